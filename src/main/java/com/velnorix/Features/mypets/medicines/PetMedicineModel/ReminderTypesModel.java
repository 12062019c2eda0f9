/*
 * Holds one reminder type as Gson maps it from JSON: an id, a name and a colour code. The Java
 * names differ from the JSON keys id, name and color_code, so the annotations alone link each key
 * to its field. Each field starts as an empty string, which is what a missing key leaves behind.
 */
package com.velnorix.Features.mypets.medicines.PetMedicineModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReminderTypesModel implements Serializable {

    @SerializedName("id")
    String reminder_type_id="";
    @SerializedName("name")
    String reminder_type_name="";
    @SerializedName("color_code")
    String reminder_type_color_code="";

    public String getReminder_type_id() {
        return reminder_type_id;
    }

    public void setReminder_type_id(String reminder_type_id) {
        this.reminder_type_id = reminder_type_id;
    }

    public String getReminder_type_name() {
        return reminder_type_name;
    }

    public void setReminder_type_name(String reminder_type_name) {
        this.reminder_type_name = reminder_type_name;
    }

    public String getReminder_type_color_code() {
        return reminder_type_color_code;
    }

    public void setReminder_type_color_code(String reminder_type_color_code) {
        this.reminder_type_color_code = reminder_type_color_code;
    }
}
