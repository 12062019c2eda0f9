package com.velnorix.Features.vet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The owner's vet practice. Serializable so it can go to the chat screen in a Bundle. Latitude
 * and longitude arrive as text.
 */
public class VetDetailsModel implements Serializable {

    @SerializedName("mobile_number")
    private String mobileNumber;
    /**
     * The out-of-hours number; empty when the practice has none.
     */
    @SerializedName("mobile_number_1")
    private String mobileNumber1;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("email")
    private String email;
    @SerializedName("company_intro")
    private String companyIntro;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("company_logo")
    private String companyLogo;
    @SerializedName("company_video")
    private String companyVideo;
    @SerializedName("profile_image")
    private String profileImage;
    /**
     * Whether the practice offers the live chat.
     */
    @SerializedName("option_chat")
    private boolean optionChat;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMobileNumber1() {
        return mobileNumber1;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getEmail() {
        return email;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyVideo() {
        return companyVideo;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public boolean getOptionChat() {
        return optionChat;
    }
}
