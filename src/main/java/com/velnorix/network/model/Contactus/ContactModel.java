/*
 * Gson model of the support contact. Its five string fields are read only through getters. None of
 * them has a default, so each stays null when the reply leaves out its key.
 */
package com.velnorix.network.model.Contactus;

import com.google.gson.annotations.SerializedName;

/**
 * The support contact shown on the contact-us screen.
 */
public class ContactModel {

    /**
     * The Java field names are the same as the JSON keys, so the annotations only fix those names
     * against renaming.
     */
    @SerializedName("contact_company")
    private String contact_company;
    @SerializedName("contact_name")
    private String contact_name;
    @SerializedName("contact_address")
    private String contact_address;
    @SerializedName("contact_email")
    private String contact_email;
    @SerializedName("contact_phone")
    private String contact_phone;

    public String getContact_company() {
        return contact_company;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_address() {
        return contact_address;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_phone() {
        return contact_phone;
    }
}
