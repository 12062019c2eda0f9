/*
 * Callbacks through which the home presenter returns pets, badges, and reminders with their types,
 * or failure text, to the home screen.
 */
package com.velnorix.Features.home;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.Features.profile.model.BadgeListModel;

import java.util.ArrayList;
import java.util.List;

public interface HomeView extends BaseView {

    void OnSuccess(List<MypetModel> petLis);

    /**
     * Receives the earned badge list from HomePresenter.badgeEarnedList.
     */
    void onSuccessGameLevel(ArrayList<BadgeListModel> gamelevels);

    void OnFail(String errorMessage);

    void onGetReminderList(List<MedicineModel> medicineList, List<ReminderTypesModel> reminderTypesModels);

    void OnGameLevelFail(String erorrmessage);
}
