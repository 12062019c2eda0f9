/*
 * Reply to adding a medicine reminder, where Gson reads "reminder_id" into a string field.
 */
package com.velnorix.network.model.Medicine;

import com.google.gson.annotations.SerializedName;
import com.velnorix.network.model.BaseResponse;

public class AddMedicineResponse extends BaseResponse {

    /**
     * Defaults to "", which an absent key leaves in place.
     */
    @SerializedName("reminder_id")
    String reminder_id = "";

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }
}
