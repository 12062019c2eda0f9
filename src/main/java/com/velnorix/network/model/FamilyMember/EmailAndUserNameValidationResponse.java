/*
 * Reply to an email or username check, where Gson copies "is_exist" into isExist as text.
 */
package com.velnorix.network.model.FamilyMember;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

public class EmailAndUserNameValidationResponse extends BaseResponse {

    /**
     * Starts as "", so an absent key leaves an empty string rather than null.
     */
    @SerializedName("is_exist")
    String isExist = "";

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }
}
