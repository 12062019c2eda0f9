/*
 * Lists the callbacks the pet details screen implements: navigation methods that mirror the
 * presenter's fragment helpers, and result methods that PetDetailsPresenter calls on the main
 * thread with parsed pet details, species and breeds with the weight unit, and reminder lists.
 */
package com.velnorix.Features.mypets.petdetails;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Features.addpet.model.SpeciesModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;
import com.velnorix.Features.mypets.mypetmodel.HealthModel;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;

import java.util.ArrayList;
import java.util.List;

public interface PetDetailsView {

    void changeActivity(Class class_name);

    void addFragment(BaseFragment fragment, boolean animation);

    void changeFragment(BaseFragment fragment);

    void changeFragmentWithOutBackStack(BaseFragment fragment);

    void popFragment();

    void OnSuccess(MypetModel petDetails, List<MedicineModel> medicines_list, HealthModel healthDetails);

    void OnFaild();

    void OnSuccessSpeciesList(ArrayList<SpeciesModel> species_breeds, String unit);

    /**
     * Called for a request with a non-empty reminder date; OnsuccessAllRemionder is called instead
     * when the date is empty.
     */
    void Onsuccess(List<MedicineModel> medicine_list, List<ReminderTypesModel> reminder_type_list);

    void OnsuccessAllRemionder(List<MedicineModel> medicine_list);
}
