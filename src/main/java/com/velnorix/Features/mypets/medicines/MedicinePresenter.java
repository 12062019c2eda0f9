/*
 * Drives the medicines and reminders screen. It navigates between fragments inside the activity's
 * fram_fragment_holder container, makes two network calls and does one local database read.
 * Reminder_lis and deleteReminder each check connectivity first, then run an ApiServices RxJava
 * request on the io scheduler and switch back to the main thread. Results go to the MedicineView
 * or to the MedicineActivity, and a shared SweepDialog_Blue loader is shown while requests run.
 * OpenDeleteDialog asks the user to confirm before deleteReminder is called. Both CallbackWrapper
 * subscriptions are stored in public fields that other code can reach.
 */
package com.velnorix.Features.mypets.medicines;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_reminder_info.PetReminders;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.Medicine.MedicineResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The presenter is built with the view, the hosting activity and the MedicineActivity; the
 * MedicineActivity supplies error display, the delete callback and the loader's context.
 */
public class MedicinePresenter {

    public MedicineView baseview;
    public AppCompatActivity activity;
    /**
     * One loader dialog is shared by both requests, and their success and error paths dismiss it.
     */
    SweepDialog_Blue loader;
    MedicineActivity baseactivity;
    /**
     * Holds the subscription of the latest reminder-list request; each call to Reminder_lis
     * overwrites it.
     */
    public CallbackWrapper<MedicineResponse> petReminderResponseDisposableObserver;
    public CallbackWrapper<BaseResponse> deleteReminder;

    public MedicinePresenter(MedicineView baseview, AppCompatActivity activity, MedicineActivity baseactivity) {
        this.baseview = baseview;
        this.activity = activity;
        this.baseactivity = baseactivity;
        loader = new SweepDialog_Blue(baseactivity);
    }

    /**
     * Assigned on each addFragment call; the other navigation methods query the activity's manager
     * directly.
     */
    private FragmentManager fragmentManager = null;

    /**
     * Starts cls with no extras; overridePendingTransition(0, 0) suppresses the window transition
     * animation.
     */
    void changeActivity(Class cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Adds the fragment on top of the container's current content instead of replacing it, tagged
     * and back-stacked under the fragment's simple class name. It uses fades when isFadeInEntrance
     * is true and otherwise slides right to left. A null Boolean throws on unboxing and, like any
     * exception here, is only printed.
     */
    void addFragment(BaseFragment Fragment, Boolean isFadeInEntrance) {
        try {
            String backStateName = Fragment.getClass().getSimpleName();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(backStateName);
            fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isFadeInEntrance) {
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            }

            ft.add(R.id.fram_fragment_holder, Fragment, backStateName);
            ft.addToBackStack(backStateName);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the container content only when no fragment with the same class-name tag exists, so
     * asking again for the same fragment class does nothing. A null argument is ignored, and the
     * back-stack entry lets popFragment return to the previous screen.
     */
    void changeFragment(BaseFragment Fragment) {
        if (null != Fragment) {
            String backStateName = Fragment.getClass().getSimpleName();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(backStateName);
            if (null == fragment) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.fram_fragment_holder, Fragment, backStateName);
                ft.addToBackStack(backStateName);
                ft.commit();
            }
        }
    }

    /**
     * Uses the same tag guard as changeFragment, but the fragment is added without a tag and its
     * back-stack entry has no name.
     */
    void changeFragmentWithOutBackStack(BaseFragment Fragment) {

        String backStateName = Fragment.getClass().getSimpleName();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(backStateName);
        if (null == fragment) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            ft.replace(R.id.fram_fragment_holder, Fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Skips the transaction only when a fragment with this class-name tag is currently visible, so
     * one that is tagged but hidden is replaced again. When isAddToBackStack is false, back
     * navigation cannot restore the previous fragment.
     */
    public void replaceFragment(BaseFragment Fragment, boolean isAddToBackStack) {
        String backStateName = Fragment.getClass().getSimpleName();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(backStateName);
        if (null != fragment && fragment.isVisible()) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        if (isAddToBackStack) {
            ft.addToBackStack(backStateName);
        }
        ft.replace(R.id.fram_fragment_holder, Fragment, backStateName);
        ft.commit();
    }

    /**
     * Hides the keyboard first so it does not stay open over the previous fragment; popBackStack
     * applies the change asynchronously.
     */
    public void popFragment() {
        AndroidUtility.Companion.hideSoftKeyboard(activity);
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns whatever fragment occupies fram_fragment_holder, or null when it is empty.
     */
    public Fragment getCurrentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fram_fragment_holder);
    }


    /*-------------------------Pet Reminder List---------------------------*/
    public void Reminder_lis(String pet_id,String reminder_date,String for_month) {
        // reminder_date picks the mode. A non-empty date shows the loader and delivers the list
        // plus reminder types through Onsuccess. An empty date loads without the loader and
        // delivers through OnsuccessAllRemionder. When offline, only an error message is shown and
        // no request is made.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext()))
        {
            this.baseactivity.showErrorMessage(this.baseactivity.getString(R.string.no_internet_connection));
            return;
        }
        // reminder_date must not be null because equalsIgnoreCase is called on it; for example, ""
        // fetches all reminders with no loader.
        if (!reminder_date.equalsIgnoreCase("")) {
            this.loader.show();
        }

        ApiServices walkApiServices = PetCareApplication.getApiService();
        // The user id comes from stored preferences and is sent together with the pet, date and
        // month filters.
        String userId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        // Network work runs on the io scheduler and callbacks run on the main thread, so the view
        // and dialogs can be touched inside onSuccess and onError.
        petReminderResponseDisposableObserver = walkApiServices.reminder_list(BaseApi.headerMapAuth(), userId,pet_id,reminder_date,for_month).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new CallbackWrapper<MedicineResponse>(this.baseactivity) {
                    @Override
                    protected void onSuccess(MedicineResponse medicineResponse) {
                        Log.e("Response",""+medicineResponse.getResponsecode());
                        // Guarded because the loader is only shown for dated requests.
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        // A delivered response can still carry a non-200 responsecode, in which
                        // case its own message is shown and the view is not updated.
                        if (medicineResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            if (!reminder_date.isEmpty()) {
                                baseview.Onsuccess(medicineResponse.getList(),medicineResponse.getReminder_type_list());
                            } else {
                                baseview.OnsuccessAllRemionder(medicineResponse.getList());
                            }

                        } else {
                            baseactivity.showErrorMessage(medicineResponse.getMessage());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        baseactivity.showErrorMessage(baseactivity.getString(R.string.msg_went_wrong));
                    }

                });

    }


    /**
     * pos is passed through untouched and handed back to MedicineActivity.deleteReminder on
     * success. Because the loader is always shown here, both callbacks dismiss it without
     * checking.
     */
    public void deleteReminder(String pet_reminder_id, int pos) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            baseactivity.showErrorMessage(baseactivity.getString(R.string.no_internet_connection));
            return;
        }

        loader.show();

        ApiServices walkApiServices = PetCareApplication.getApiService();
        new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();

        // The subscription is kept in deleteReminder; starting a second delete before the first
        // finishes replaces the reference.
        deleteReminder = walkApiServices.deleteReminder(pet_reminder_id,BaseApi.headerMapAuth()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new CallbackWrapper<BaseResponse>(this.baseactivity)
                {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        loader.dismiss();
                        Log.e("Response",""+baseResponse.getResponsedetails());
                        // On success the server's responsedetails text is forwarded together with
                        // pos; otherwise that same text is shown as the error.
                        if (baseResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            baseactivity.deleteReminder(baseResponse.getResponsedetails(),pos);
                        } else {
                            baseactivity.showErrorMessage(baseResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                        baseactivity.showErrorMessage(baseactivity.getResources().getString(R.string.msg_went_wrong));
                    }
                });

    }


    /**
     * Nothing is deleted until the user taps Yes, and No only dismisses the dialog. walkID is the
     * reminder id passed to deleteReminder.
     */
    public void OpenDeleteDialog(String walkID, int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(baseactivity);
        builder.setMessage(R.string.delete_reminder);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            deleteReminder(walkID, pos);
        });

        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }




    /**
     * Reads every stored PetReminders row from the local database off the main thread. It prints
     * the count and shows the list in a Toast, and nothing happens on error.
     */
    public void getAllreminder() {

        AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petReminderDao().getAllReminder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<PetReminders>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PetReminders> reminderList) {
                        System.out.println("The reminder value" + reminderList.size());
                        Toast.makeText(PetCareApplication.getGlobalContext(), "The reminder value" + reminderList.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });


    }
}
