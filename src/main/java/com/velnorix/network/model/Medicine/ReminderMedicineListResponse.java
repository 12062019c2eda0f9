/*
 * Response for reminder medicines: Gson maps the "medicine_list" array to ReminderMediceModel
 * items, reached through getList and setList.
 */
package com.velnorix.network.model.Medicine;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderMediceModel;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class ReminderMedicineListResponse extends BaseResponse {
    /**
     * Null rather than an empty list when the key is absent.
     */
    @SerializedName("medicine_list")
    private List<ReminderMediceModel> list;

    public List<ReminderMediceModel> getList() {
        return list;
    }

    public void setList(List<ReminderMediceModel> list) {
        this.list = list;
    }
}
