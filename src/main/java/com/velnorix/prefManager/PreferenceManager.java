/*
 * Keeps the signed-in user's profile, login flag, token, support contact details and messaging id
 * as single key/value entries through the getString, setString, getBoolean, setBoolean and
 * clearPreferenceKey helpers inherited from AbsPrefs. Each getter reads the same key its matching
 * setter writes, and falls back to a fixed default when nothing is stored.
 * clearUserPreferenceGroup removes every key declared in the class at once. The order of set and
 * get calls only matters in that a getter sees whatever was last written under its key.
 */
package com.velnorix.prefManager;

import android.content.Context;

public class PreferenceManager extends AbsPrefs {
    /**
     * Each constant's string value is the key the data is stored under, so changing a value leaves
     * data saved under the old string unreachable through these getters.
     */
    private static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    private static final String PREF_KEY_VET_ID = "PREF_KEY_VET_ID";
    private static final String PREF_KEY_USER_EMAIL = "PREF_KEY_USER_EMAIL";
    private static final String PREF_KEY_USER_FIRST_NAME = "PREF_KEY_USER_FIRST_NAME";
    private static final String PREF_KEY_USER_LAST_NAME = "PREF_KEY_USER_LAST_NAME";
    private static final String PREF_KEY_USER_MOBILE_NUMBER = "PREF_KEY_USER_MOBILE_NUMBER";
    private static final String PREF_KEY_USER_PIC = "PREF_KEY_USER_PIC";
    private static final String PREF_KEY_USER_ADDRESS1 = "PREF_KEY_USER_ADDRESS1";
    private static final String PREF_KEY_USER_ADDRESS2 = "PREF_KEY_USER_ADDRESS2";
    private static final String PREF_KEY_USER_CountryID = "PREF_KEY_USER_CountryID";
    private static final String PREF_KEY_USER_StateID = "PREF_KEY_USER_StateID";
    private static final String PREF_KEY_USER_CityID = "PREF_KEY_USER_CityID";

    private static final String PREF_KEY_USER_CITY = "PREF_KEY_USER_CITY";

    private static final String PREF_KEY_USER_POSTCODE = "PREF_KEY_USER_POSTCODE";
    private static final String PREF_IS_LOGGED_IN = "PREF_IS_LOGGED_IN";
    private static final String PREF_KEY_TOKEN = "PREF_KEY_TOKEN";
    private static final String PREF_KEY_TOKEN_TYPE = "PREF_KEY_TOKEN_TYPE";
    /**
     * The five support-contact constants store under strings beginning "PREF_KEY_CONTACT_",
     * without "SUPPORT", so the stored key does not match the constant's name.
     */
    private static final String PREF_KEY_SUPPORT_CONTACT_COMPANY_NAME = "PREF_KEY_CONTACT_COMPANY_NAME";
    private static final String PREF_KEY_SUPPORT_CONTACT_NAME = "PREF_KEY_CONTACT_NAME";
    private static final String PREF_KEY_SUPPORT_CONTACT_ADDRESS = "PREF_KEY_CONTACT_ADDRESS";
    private static final String PREF_KEY_SUPPORT_CONTACT_EMAIL = "PREF_KEY_CONTACT_EMAIL";
    private static final String PREF_KEY_SUPPORT_CONTACT_PHONE = "PREF_KEY_CONTACT_PHONE";

    private static final String PREF_KEY_FCM_ID = "PREF_KEY_FCM_ID";
    private static final String PREF_KEY_USER_PIC_SMALL = "PREF_KEY_USER_PIC_SMALL";
    private static final String PREF_KEY_USER_ROLL_ID = "PREF_KEY_USER_ROLL_ID";
    private static final String PREF_KEY_USER_STATE="PREF_KEY_USER_STATE";



    public PreferenceManager(Context context) {
        super(context);
    }

    /**
     * Removes each of the 26 keys declared above, the login flag and token included. Afterwards
     * getIsLoggedIn returns false and every string getter returns its default. A key added to this
     * class must also be added here, or its value will outlive this call.
     */
    public void clearUserPreferenceGroup() {
        clearPreferenceKey(PREF_IS_LOGGED_IN);
        clearPreferenceKey(PREF_KEY_USER_ID);
        clearPreferenceKey(PREF_KEY_VET_ID);
        clearPreferenceKey(PREF_KEY_USER_EMAIL);
        clearPreferenceKey(PREF_KEY_USER_FIRST_NAME);
        clearPreferenceKey(PREF_KEY_USER_LAST_NAME);
        clearPreferenceKey(PREF_KEY_USER_MOBILE_NUMBER);
        clearPreferenceKey(PREF_KEY_USER_PIC);
        clearPreferenceKey(PREF_KEY_USER_PIC_SMALL);
        clearPreferenceKey(PREF_KEY_USER_ADDRESS1);
        clearPreferenceKey(PREF_KEY_USER_ADDRESS2);
        clearPreferenceKey(PREF_KEY_USER_CountryID);
        clearPreferenceKey(PREF_KEY_USER_StateID);
        clearPreferenceKey(PREF_KEY_USER_CityID);
        clearPreferenceKey(PREF_KEY_USER_POSTCODE);
        clearPreferenceKey(PREF_KEY_TOKEN);
        clearPreferenceKey(PREF_KEY_TOKEN_TYPE);

        clearPreferenceKey(PREF_KEY_SUPPORT_CONTACT_COMPANY_NAME);
        clearPreferenceKey(PREF_KEY_SUPPORT_CONTACT_NAME);
        clearPreferenceKey(PREF_KEY_SUPPORT_CONTACT_ADDRESS);
        clearPreferenceKey(PREF_KEY_SUPPORT_CONTACT_EMAIL);
        clearPreferenceKey(PREF_KEY_SUPPORT_CONTACT_PHONE);

        clearPreferenceKey(PREF_KEY_FCM_ID);
        clearPreferenceKey(PREF_KEY_USER_ROLL_ID);

        clearPreferenceKey(PREF_KEY_USER_STATE);
        clearPreferenceKey(PREF_KEY_USER_CITY);



    }

    public void setPrefKeySupportContactCompanyName(String Key) {
        setString(PREF_KEY_SUPPORT_CONTACT_COMPANY_NAME, Key);
    }

    /**
     * The support-contact getters return an empty string when their key has never been set or has
     * been cleared.
     */
    public String getPrefKeySupportContactCompanyName() {
        return getString(PREF_KEY_SUPPORT_CONTACT_COMPANY_NAME, "");
    }

    /**
     * Falls back to an empty string, like the id, token and email getters further down.
     */
    public String getPrefKeyUserRollId() {
        return getString(PREF_KEY_USER_ROLL_ID, "");
    }

    public void setPrefKeyUserRollId(String Key) {
        setString(PREF_KEY_USER_ROLL_ID, Key);
    }


    public void setPrefKeySupportContactName(String Key) {
        setString(PREF_KEY_SUPPORT_CONTACT_NAME, Key);
    }
    public String getPrefKeySupportContactName() {
        return getString(PREF_KEY_SUPPORT_CONTACT_NAME, "");
    }


    public void setPrefKeySupportContactAddress(String Key) {
        setString(PREF_KEY_SUPPORT_CONTACT_ADDRESS, Key);
    }

    public String getPrefKeySupportContactAddress() {
        return getString(PREF_KEY_SUPPORT_CONTACT_ADDRESS, "");
    }

    public void setPrefKeySupportContactEmail(String Key) {
        setString(PREF_KEY_SUPPORT_CONTACT_EMAIL, Key);
    }
    public String getPrefKeySupportContactEmail() {
        return getString(PREF_KEY_SUPPORT_CONTACT_EMAIL, "");
    }


    public void setPrefKeySupportContactPhone(String Key) {
        setString(PREF_KEY_SUPPORT_CONTACT_PHONE, Key);
    }
    public String getPrefKeySupportContactPhone() {
        return getString(PREF_KEY_SUPPORT_CONTACT_PHONE, "");
    }


    public void setPrefKeyUserFirstName(String prefKeyFcmId) {
        setString(PREF_KEY_USER_FIRST_NAME, prefKeyFcmId);
    }

    /**
     * Falls back to a single apostrophe, not an empty string, when nothing is stored. Every
     * profile getter from here through getPrefKeyFcmId uses that same default, so a caller that
     * tests these results for emptiness will not see an unset value as empty.
     */
    public String getPrefKeyUserFirstName() {
        return getString(PREF_KEY_USER_FIRST_NAME, "'");
    }

    public void setPrefKeyUserLastName(String prefKeyFcmId) {
        setString(PREF_KEY_USER_LAST_NAME, prefKeyFcmId);
    }

    public String getPrefKeyUserLastName() {
        return getString(PREF_KEY_USER_LAST_NAME, "'");
    }

    public void setPrefKeyUserAddress1(String prefKeyFcmId) {
        setString(PREF_KEY_USER_ADDRESS1, prefKeyFcmId);
    }

    public String getPrefKeyUserAddress1() {
        return getString(PREF_KEY_USER_ADDRESS1, "'");
    }

    public void setPrefKeyUserAddress2(String prefKeyFcmId) {
        setString(PREF_KEY_USER_ADDRESS2, prefKeyFcmId);
    }

    public String getPrefKeyUserAddress2() {
        return getString(PREF_KEY_USER_ADDRESS2, "'");
    }


    public void setPrefKeyUserState(String state) {
        setString(PREF_KEY_USER_STATE, state);
    }

    public String getPrefKeyUserState() {
        return getString(PREF_KEY_USER_STATE, "'");
    }


    public void setPrefKeyUserCity(String city) {
        setString(PREF_KEY_USER_CITY, city);
    }

    public String getPrefKeyUserCity() {
        return getString(PREF_KEY_USER_CITY, "'");
    }


    /**
     * Country, state and city ids are stored as strings under their own keys, separate from the
     * free-text state and city values above.
     */
    public void setPREF_KEY_USER_CountryID(String prefKeyFcmId) {
        setString(PREF_KEY_USER_CountryID, prefKeyFcmId);
    }

    public String getPREF_KEY_USER_CountryID() {
        return getString(PREF_KEY_USER_CountryID, "'");
    }

    public void setPREF_KEY_USER_StateID(String prefKeyFcmId) {
        setString(PREF_KEY_USER_StateID, prefKeyFcmId);
    }

    public String getPREF_KEY_USER_StateID() {
        return getString(PREF_KEY_USER_StateID, "'");
    }

    public void setPREF_KEY_USER_CityID(String prefKeyFcmId) {
        setString(PREF_KEY_USER_CityID, prefKeyFcmId);
    }

    public String getPREF_KEY_USER_CityID() {
        return getString(PREF_KEY_USER_CityID, "'");
    }

    public void setPrefKeyUserPostcode(String prefKeyFcmId) {
        setString(PREF_KEY_USER_POSTCODE, prefKeyFcmId);
    }

    public String getPrefKeyUserPostcode() {
        return getString(PREF_KEY_USER_POSTCODE, "'");
    }

    public void setPrefKeyUserMobileNumber(String prefKeyFcmId) {
        setString(PREF_KEY_USER_MOBILE_NUMBER, prefKeyFcmId);
    }

    public String getPrefKeyUserMobileNumber() {
        return getString(PREF_KEY_USER_MOBILE_NUMBER, "'");
    }


    public void setPrefKeyUserPic(String prefKeyFcmId) {
        setString(PREF_KEY_USER_PIC, prefKeyFcmId);
    }

    public String getPrefKeyUserPic() {
        return getString(PREF_KEY_USER_PIC, "'");
    }


    public void setPrefKeyUserPicSmall(String prefKeyFcmId) {
        setString(PREF_KEY_USER_PIC_SMALL, prefKeyFcmId);
    }
    public String getPrefKeyUserPicSmall() {
        return getString(PREF_KEY_USER_PIC_SMALL, "'");
    }

    public void setPrefKeyFcmId(String prefKeyFcmId) {
        setString(PREF_KEY_FCM_ID, prefKeyFcmId);
    }

    public String getPrefKeyFcmId() {
        return getString(PREF_KEY_FCM_ID, "'");
    }

    /**
     * Only the flag is stored. Nothing here checks or stores the token, so the flag and the token
     * are written and read independently.
     */
    public void setIsLoggedIn(boolean status) {
        setBoolean(PREF_IS_LOGGED_IN, status);
    }

    /**
     * Returns false if the flag was never written or if clearUserPreferenceGroup has run.
     */
    public boolean getIsLoggedIn() {
        return getBoolean(PREF_IS_LOGGED_IN, false);
    }

    public void setPrefKeyUserId(String prefKeyUserId) {
        setString(PREF_KEY_USER_ID, prefKeyUserId);
    }

    public String getPrefKeyUserId() {
        return getString(PREF_KEY_USER_ID, "");
    }

    public void setPrefKeyVetId(String prefKeyVetId) {
        setString(PREF_KEY_VET_ID, prefKeyVetId);
    }

    public String getPrefKeyVetId() {
        return getString(PREF_KEY_VET_ID, "");
    }

    /**
     * The token and its type sit under two separate keys, and each one must be set on its own;
     * clearUserPreferenceGroup removes both.
     */
    public void setPrefKeyToken(String prefKeyToken) {
        setString(PREF_KEY_TOKEN, prefKeyToken);
    }

    public String getPrefKeyToken() {
        return getString(PREF_KEY_TOKEN, "");
    }

    public void setPrefKeyTokenType(String prefKeyTokenType) {
        setString(PREF_KEY_TOKEN_TYPE, prefKeyTokenType);
    }

    public String getPrefKeyTokenType() {
        return getString(PREF_KEY_TOKEN_TYPE, "");
    }

    public void setPrefKeyUserEmail(String prefKeyUserEmail) {
        setString(PREF_KEY_USER_EMAIL, prefKeyUserEmail);
    }

    public String getPrefKeyUserEmail() {
        return getString(PREF_KEY_USER_EMAIL, "");
    }

}
