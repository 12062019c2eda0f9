/*
 * Loads the home screen's data from the server (the user's pets, upcoming game levels, earned
 * badges and today's reminders) and passes results or error text back to the home fragment. Each
 * loader checks connectivity first, reads the user id from preferences, sends the request on an
 * I/O thread and handles the answer on the main thread. Pet and reminder loads show a shared
 * loading dialog and dismiss it when the answer arrives. Each request's observer is kept in a
 * field so Oususcribe can cancel any that are still running.
 */
package com.velnorix.Features.home;

import android.util.Log;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Game.GamelevelResponse;
import com.velnorix.network.model.Medicine.MedicineResponse;
import com.velnorix.network.model.Pets.PetList;
import com.velnorix.network.model.Profile.BadgeListResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * Fragment used for the activity, string resources and some results; other results go through
     * getView().
     */
    public HomeFragment baseview;
    public CallbackWrapper<GamelevelResponse> gamelevelObserver;
    public CallbackWrapper<PetList> getPetListDisposableObserver;
    public CallbackWrapper<MedicineResponse> petReminderResponseDisposableObserver;
    public CallbackWrapper<BadgeListResponse> badgeDisposableObserver;
    /**
     * One dialog shared by Pet_lis and Reminder_lis, built on the activity the fragment had when
     * the presenter was constructed.
     */
    SweepDialog_Blue loader;

    public HomePresenter(HomeFragment baseview) {
        this.baseview = baseview;
        loader = new SweepDialog_Blue(baseview.getActivity());
    }


    //---------------Method for call get Pet list api----------------------
    public void Pet_lis() {
        try {

            // Without a connection the user sees a message, and neither the loader nor the request
            // is started.
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                baseview.showErrorMessage(baseview.getActivity().getString(R.string.no_internet_connection));
                return;
            }
            loader.show();

            // SimpleDateFormat is not thread-safe, so it is kept local to each call. The request
            // carries today's date as year-month-day with ASCII digits.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String EMPTY_FIELD = dateFormat.format(new Date());

            ApiServices apiService = PetCareApplication.getApiService();
            String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
            // The request sends the auth headers, the stored user id and today's date.
            getPetListDisposableObserver = apiService.getPetList(BaseApi.headerMapAuth(), user_id, EMPTY_FIELD)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<PetList>(baseview.getActivity()) {
                        @Override
                        protected void onSuccess(PetList newTask) {
                            loader.dismiss();
                            Log.e("Response", "" + newTask.getResponsedetails());
                            // Only a response code of 200 reaches OnSuccess; any other code just
                            // closes the loader with no message.
                            if (newTask.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().OnSuccess(newTask.getAllpetslist());
                            }
                        }

                        @Override
                        protected void onError(String... e) {
                            loader.dismiss();
                            getView().OnFail(baseview.getActivity().getString(R.string.msg_went_wrong));
                        }
                    });

        } catch (Exception es) {
            es.printStackTrace();
        }
    }


    //--------------get game levels--------------
    public void getUpcomingGameLevels() {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            baseview.showErrorMessage(baseview.getString(R.string.no_internet_connection));
            return;
        }

        ApiServices apiService = PetCareApplication.getApiService();
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        // No loader is shown for this request. A non-200 code passes the server's detail text to
        // OnGameLevelFail, and failures show a generic message through the fragment.
        gamelevelObserver = apiService.getUpcomingGameLevels(BaseApi.headerMapAuth(), user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<GamelevelResponse>(baseview.getActivity()) {
                    @Override
                    protected void onSuccess(GamelevelResponse newTask) {
                        if (newTask.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            newTask.getLevel_list();
                        } else {
                            getView().OnGameLevelFail(newTask.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... e) {
                        baseview.showErrorMessage(baseview.getString(R.string.msg_went_wrong));
                    }
                });

    }

    //-------------------badge list------------
    public void badgeEarnedList() {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            baseview.showErrorMessage(baseview.getString(R.string.no_internet_connection));
            return;
        }
        try {
            ApiServices apiService = PetCareApplication.getApiService();
            String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
            // A 200 response hands the badge data list to the view's onSuccessGameLevel; any other
            // code shows the server's detail text.
            badgeDisposableObserver = apiService.getBadgeList(BaseApi.headerMapAuth(), user_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<BadgeListResponse>(baseview.getActivity()) {
                        @Override
                        protected void onSuccess(BadgeListResponse newTask) {
                            if (newTask.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().onSuccessGameLevel(newTask.getDataList());
                            } else {
                                baseview.showErrorMessage(newTask.getResponsedetails());
                            }
                        }

                        @Override
                        protected void onError(String... e) {
                            baseview.showErrorMessage(baseview.getString(R.string.msg_went_wrong));
                        }
                    });
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    ///------------------------Dispose Handler--------------------
    public void Oususcribe() {
        if (getPetListDisposableObserver != null && !getPetListDisposableObserver.isDisposed()) {
            getPetListDisposableObserver.dispose();
        }

        if (gamelevelObserver != null && !gamelevelObserver.isDisposed()) {
            gamelevelObserver.dispose();
        }

        if (badgeDisposableObserver != null && !badgeDisposableObserver.isDisposed()) {
            badgeDisposableObserver.dispose();
        }

        if (petReminderResponseDisposableObserver != null && !petReminderResponseDisposableObserver.isDisposed()) {
            petReminderResponseDisposableObserver.dispose();
        }

    }

    //---------------Method for call get reminder list api----------------------
    public void Reminder_lis() {

        // Today's date is formatted the same way as in Pet_lis, even when the connection check
        // below returns early.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String EMPTY_FIELD = dateFormat.format(new Date());

        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            baseview.showErrorMessage(baseview.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();

        ApiServices apiService = PetCareApplication.getApiService();
        String user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        petReminderResponseDisposableObserver = apiService.reminder_list(BaseApi.headerMapAuth(), user_id, "0", EMPTY_FIELD, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<MedicineResponse>(baseview.getActivity()) {
                    @Override
                    protected void onSuccess(MedicineResponse newTask) {
                        Log.e("Response", "" + newTask.getResponsecode());
                        // The loader is closed only if it exists and is showing, so a dialog
                        // already dismissed elsewhere is left alone.
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        if (newTask.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // The fragment itself receives the reminders and their type list here,
                            // not through getView().
                            baseview.onGetReminderList(newTask.getList(), newTask.getReminder_type_list());

                        } else {
                            // Non-200 answers show the response's message field, while the other
                            // loaders use its detail text.
                            baseview.showErrorMessage(newTask.getMessage());
                        }
                    }

                    @Override
                    protected void onError(String... e) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        baseview.showErrorMessage(baseview.getString(R.string.msg_went_wrong));
                    }
                });
    }
}
