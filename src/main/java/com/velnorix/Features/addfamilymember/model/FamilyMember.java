package com.velnorix.Features.addfamilymember.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One family member of the owner's account. Serializable so it can go into the edit screen's
 * Intent.
 */
public class FamilyMember implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("username")
    private String userName;
    @SerializedName("profile_image")
    private String profile_image;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfile_image() {
        return profile_image;
    }
}
