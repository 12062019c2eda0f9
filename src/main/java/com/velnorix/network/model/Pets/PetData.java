/*
 * Serializable payload describing one pet. Gson reads "pet_details" into a MypetModel, "medicines"
 * into a list of MedicineModel and "health" into a HealthModel. Each part is filled independently,
 * so any of them can be null when its key is absent.
 */
package com.velnorix.network.model.Pets;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.mypetmodel.HealthModel;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;

import java.io.Serializable;
import java.util.List;

public class PetData implements Serializable {

    @SerializedName("pet_details")
     MypetModel pet_details;

    /**
     * The field name medicines_list differs from the "medicines" key, and only the annotation
     * links them.
     */
    @SerializedName("medicines")
     List<MedicineModel> medicines_list;

    @SerializedName("health")
     HealthModel health_details;


    public MypetModel getPet_details() {
        return pet_details;
    }

    public void setPet_details(MypetModel pet_details) {
        this.pet_details = pet_details;
    }

    public List<MedicineModel> getMedicines_list() {
        return medicines_list;
    }

    public void setMedicines_list(List<MedicineModel> medicines_list) {
        this.medicines_list = medicines_list;
    }

    public HealthModel getHealth_details() {
        return health_details;
    }

    public void setHealth_details(HealthModel health_details) {
        this.health_details = health_details;
    }
}
