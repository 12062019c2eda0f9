/*
 * Callbacks the add/edit medicine presenter uses to hand save results, a reminder's medicine list
 * and failure messages back to the screen.
 */
package com.velnorix.Features.mypets.medicines;

import android.view.View;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderMediceModel;

import java.util.ArrayList;

public interface AddMedicineView extends BaseView {
    void Onsuccess(String message);
    void OnsuccessMedicineList(String reminder_id,View view,ArrayList<ReminderMediceModel> list);
    void Onfaild(String message);
}
