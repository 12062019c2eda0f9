/*
 * Callbacks through which the medicines screen receives navigation requests and reminder results.
 * MedicinePresenter calls Onsuccess for a dated request that carries reminder types, and calls
 * OnsuccessAllRemionder for an undated one.
 */
package com.velnorix.Features.mypets.medicines;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;

import java.util.List;

public interface MedicineView {

    /*--------Common------*/
    void changeActivity(Class cls);

    void addFragment(BaseFragment Fragment, boolean isFadeInEntrance);

    void changeFragment(BaseFragment Fragment);

    void changeFragmentWithOutBackStack(BaseFragment Fragment);

    public void popFragment();

    void Onfaild();

    void Onsuccess(List<MedicineModel> list,List<ReminderTypesModel> reminder_type_list);

    void OnsuccessAllRemionder(List<MedicineModel> list);

}
