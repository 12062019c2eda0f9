/*
 * Response carrying two independent arrays: "items_list" becomes MedicineModel items and
 * "reminder_types" becomes ReminderTypesModel items, both read by Gson in one pass.
 */
package com.velnorix.network.model.Medicine;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class MedicineResponse extends BaseResponse {

    /**
     * Either list can be null on its own when its key is missing, since neither field has an
     * initial value.
     */
    @SerializedName("items_list")
    private List<MedicineModel> list;

    @SerializedName("reminder_types")
    private List<ReminderTypesModel> reminder_type_list;


    public List<MedicineModel> getList() {
        return list;
    }

    public void setList(List<MedicineModel> list) {
        this.list = list;
    }

    public List<ReminderTypesModel> getReminder_type_list() {
        return reminder_type_list;
    }

    public void setReminder_type_list(List<ReminderTypesModel> reminder_type_list) {
        this.reminder_type_list = reminder_type_list;
    }
}
