/*
 * Gson model of the signed-in owner's profile: ids, name, contact details, address, token and
 * role, all as strings and read only through getters. The class has no constructor of its own, so
 * Gson creates it with the default one. Field initialisers therefore run, and any key absent from
 * the reply keeps its initial value. An explicit JSON null still overwrites that value with null.
 */
package com.velnorix.network.model.Login;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in owner's profile, the "data" of the login and update-profile replies. The fields
 * the login flow tests with isEmpty() start as "", so a missing key reads as empty.
 */
public class UserData {

    @SerializedName("user_id")
    private String user_id;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    /**
     * With the default of "", a missing mobile_number key gives an empty string rather than null.
     * isEmpty() then needs no null check unless the reply sends null explicitly.
     */
    @SerializedName("mobile_number")
    private String mobile_number = "";
    /**
     * The full-size and small profile images come as separate keys. Neither has a default, so
     * either may be null.
     */
    @SerializedName("profile_image")
    private String profile_image;
    @SerializedName("profile_image_small")
    private String profile_image_small;
    @SerializedName("e_mail")
    private String e_mail;
    @SerializedName("vet_id")
    private String vet_id;
    @SerializedName("address_1")
    private String address_1;
    @SerializedName("address_2")
    private String address_2;
    @SerializedName("city_name")
    private String city_name;
    @SerializedName("state_name")
    private String state_name;
    /**
     * country_id, city_id, state_id and post_code share the "" default, so a missing key reads as
     * empty.
     */
    @SerializedName("country_id")
    private String country_id = "";
    @SerializedName("city_id")
    private String city_id = "";
    @SerializedName("state_id")
    private String state_id = "";
    @SerializedName("post_code")
    private String post_code = "";
    /**
     * token and token_type have no default, so both are null when the reply carries no token.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("token_type")
    private String token_type;
    @SerializedName("role_id")
    private String role_id;
    /**
     * "1" while the account still holds a temporary password that must be changed.
     */
    @SerializedName("temp_password")
    private String tempPassword;

    public String getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getProfile_image_small() {
        return profile_image_small;
    }

    public String getE_mail() {
        return e_mail;
    }

    public String getVet_id() {
        return vet_id;
    }

    public String getAddress_1() {
        return address_1;
    }

    public String getAddress_2() {
        return address_2;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getState_id() {
        return state_id;
    }

    public String getPost_code() {
        return post_code;
    }

    public String getToken() {
        return token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRole_id() {
        return role_id;
    }

    /**
     * This getter returns null when the key is missing, so "1".equals(getTempPassword()) gives the
     * flag check without a null test.
     */
    public String getTempPassword() {
        return tempPassword;
    }
}
