/*
 * Syncs a pet's step history from the device to the server through a local database, and fetches
 * health summaries. prepareTheHistoryData dedupes step records, insertDataIntoLocal stores them as
 * ActiveTime rows, getActiveTimesFromLocal reads every row for the pet back,
 * prepareActiveTimesForUpdation turns them into PetHealth items, and updatePetHealth groups them
 * per date, uploads them and deletes the uploaded rows on a 200 code. Database work runs on
 * AsyncTask background threads, with each follow-up step in onPostExecute. Network calls run on
 * the io scheduler and report on the main thread. The request subscriptions are kept in fields so
 * oususcribe can dispose them.
 */
package com.velnorix.Features.mypets;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mypets.model.PetHealth;
import com.velnorix.Features.mypets.model.PetHealthRequest;
import com.velnorix.Features.mypets.model.RawData;
import com.velnorix.Features.mypets.model.RawDataRequest;
import com.velnorix.R;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_health_info.ActiveTime;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.pethealth.HealthResponse;
import com.velnorix.network.model.pethealth.HealthResponseNew;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;
import com.belnolix.devicelib.base.protocol.entity.StepData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HealthPresenter extends BasePresenter<HealthView> {

    /**
     * baseview is stored, but results go through getView(); healthActivity supplies the loader's
     * context, string resources, error messages and the callback wrapper context.
     */
    public HealthView baseview;
    public HealthActivity healthActivity;
    private SweepDialog_Blue loader;
    /**
     * Each wrapper holds only the latest subscription of its request kind, since every call
     * overwrites the field.
     */
    private CallbackWrapper<HealthResponse> healthResponseCallbackWrapper;
    private CallbackWrapper<BaseResponse> rawDataResponseCallbackWrapper;
    private CallbackWrapper<HealthResponseNew> healthResponseCallbackWrapperNew;

    /**
     * userId is read from preferences once in the constructor and only used by the raw data
     * upload; petId keys the local rows and both uploads.
     */
    private String petId, userId;

    public HealthPresenter(HealthView baseview, HealthActivity healthActivity, String petId) {
        this.baseview = baseview;
        this.healthActivity = healthActivity;
        this.loader = new SweepDialog_Blue(this.healthActivity);
        userId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        this.petId = petId;
    }

    /**
     * Collapses step records to one entry per distinct step time and stores them, or goes straight
     * to reading existing rows when there is nothing to store. The first loop tests each step time
     * against a growing concatenation of earlier ones, so a time found anywhere inside that string
     * counts as seen; e.g. times T1, T1, T2 yield dates [T1, T2], each with the step value of its
     * first occurrence.
     */
    public void prepareTheHistoryData(List<StepData> listStep) {
        ArrayList<String> dates = new ArrayList<String>();
        ArrayList<String> datesOnly = new ArrayList<String>();
        ArrayList<Integer> datesWise = new ArrayList<Integer>();
        String tempDate = "abc";
        String tempSteps = "abc";
        for (StepData stepData : listStep) {
            if (!tempSteps.contains(stepData.getSteptime())) {
                dates.add(stepData.getSteptime());
                datesOnly.add(stepData.getMarktime());
                datesWise.add(stepData.getStepdata());
            }
            tempSteps += stepData.getSteptime();
        }
        // The second pass only acts on step times that do not contain the accumulated tempDate
        // string; a time already in dates keeps its first recorded value, and a new one is
        // appended to all three lists together.
        if (!dates.isEmpty()) {
            for (int i = 0; i < listStep.size(); i++) {
                StepData stepData = listStep.get(i);
                if (!stepData.getSteptime().contains(tempDate)) {
                    int indexFound = dates.indexOf(stepData.getSteptime());
                    if (indexFound != -1) {
                        int finalCals = datesWise.get(indexFound);
                        datesWise.set(indexFound, finalCals);
                    } else {
                        dates.add(stepData.getSteptime());
                        datesWise.add(stepData.getStepdata());
                        datesOnly.add(stepData.getMarktime());
                    }
                    tempDate += stepData.getSteptime();
                }
            }
            System.out.println("* dates-> " + dates.toString());
            System.out.println("* datesOnly-> " + datesOnly.toString());
            System.out.println("* datesWise-> " + datesWise.toString());
            // The lists are filled in lockstep because the insert indexes both by position. Mark
            // times, not step times, are passed on as the stored dates.
            if (!dates.isEmpty() && !datesWise.isEmpty() && dates.size() == datesWise.size()) {
                insertDataIntoLocal(datesOnly, datesWise);
            } else {
                getActiveTimesFromLocal();
            }
        } else {
            getActiveTimesFromLocal();
        }
    }

    /**
     * Builds one ActiveTime row per index and inserts them off the main thread; both lists must be
     * at least dates.size() long. Once the insert returns, onPostExecute reads all rows back, so
     * the new rows are uploaded together with any still stored for the pet.
     */
    private void insertDataIntoLocal(ArrayList<String> dates, ArrayList<Integer> dateWiseStepTimes) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... listStep) {
                ArrayList<ActiveTime> activeTimes = new ArrayList<>();
                for (int i = 0; i < dates.size(); i++) {
                    activeTimes.add(new ActiveTime(petId, dates.get(i), dateWiseStepTimes.get(i)));
                }
                AppDatabase database = AppDatabase.getDatabase(PetCareApplication.getGlobalContext());
                database.healthDao().insertActiveTime(activeTimes);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isDone) {
                super.onPostExecute(isDone);
                System.out.println("* data insert");
                getActiveTimesFromLocal();
            }
        }.execute();
    }

    /**
     * Loads every stored ActiveTime row for petId, which is passed in as the AsyncTask argument,
     * and hands the result on the main thread to prepareActiveTimesForUpdation, which expects an
     * ArrayList.
     */
    public void getActiveTimesFromLocal() {
        new AsyncTask<String, Void, List<ActiveTime>>() {
            @Override
            protected List<ActiveTime> doInBackground(String... strings) {
                AppDatabase database = AppDatabase.getDatabase(PetCareApplication.getGlobalContext());
                return database.healthDao().getActiveTimes(strings[0]);
            }

            @Override
            protected void onPostExecute(List<ActiveTime> activeTimes) {
                super.onPostExecute(activeTimes);
                System.out.println("* active times-> " + activeTimes.toString());
                prepareActiveTimesForUpdation((ArrayList<ActiveTime>) activeTimes);
            }
        }.execute(petId);
    }

    /**
     * Deletes the given rows one by one by _id in the background; it is only called after the
     * server confirmed the upload with code 200, and nothing runs when it finishes.
     */
    private void deleteActiveTimesFromLocal(ArrayList<ActiveTime> activeTimes) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... listStep) {

                for (ActiveTime getLocalPetHealth : activeTimes) {
                    AppDatabase database = AppDatabase.getDatabase(PetCareApplication.getGlobalContext());
                    database.healthDao().deletePetHealth(getLocalPetHealth.get_id());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Copies each row's stored value into activity_count and its date into syncDate, keeping the
     * order the query returned, since updatePetHealth groups only adjacent equal dates. An empty
     * list reports updateDeviceStatus(false, 7), the same status as a successful upload. Any
     * exception is printed and swallowed.
     */
    private void prepareActiveTimesForUpdation(ArrayList<ActiveTime> activeTimes) {
        if (!activeTimes.isEmpty()) {
            try {
                ArrayList<PetHealth> listActivityCount = new ArrayList<>();
                for (int i = 0; i < activeTimes.size(); i++) {
                    PetHealth pt = new PetHealth();
                    pt.setActivity_count(activeTimes.get(i).getActiveTime());
                    pt.setSyncDate(activeTimes.get(i).getDate());
                    listActivityCount.add(pt);
                }
                updatePetHealth(listActivityCount, activeTimes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getView().updateDeviceStatus(false, 7);
        }
    }

    /**
     * Requests health data with today's date as yyyy-MM-dd with ASCII digits. Without a
     * connection only a message is shown; a response code other than 200 just closes the loader.
     */
    public void getPetHealthNew(String petId, Boolean isDeviceSyn) {

        try {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                healthActivity.showErrorMessage(healthActivity.getString(R.string.no_internet_connection));
                return;
            }
            // The loader is shown only after the connection check, so the early return has nothing
            // to dismiss.
            loader.show();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentDateandTime = sdf.format(new Date());
            // The petId parameter, not the field, is sent; isDeviceSyn is only passed through to
            // the view along with a 200 response.
            healthResponseCallbackWrapperNew = PetCareApplication.getApiService().getPetHealth(BaseApi.headerMapAuth(),
                    petId, currentDateandTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<HealthResponseNew>(healthActivity) {

                        @Override
                        protected void onSuccess(HealthResponseNew healthResponse) {
                            loader.dismiss();
                            if (healthResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                getView().onSuccessfullyHealthResponseNew(healthResponse, isDeviceSyn);
                            }
                        }

                        @Override
                        protected void onError(String... msg) {
                            loader.dismiss();
                            getView().onFailedResponse(healthActivity.getString(R.string.msg_went_wrong));
                        }
                    });
        } catch (Exception e) {
            // If building the request throws, the loader is dismissed here because no callback
            // will run.
            e.printStackTrace();
            loader.dismiss();

        }
    }

    /**
     * Uploads one PetHealth summary per run of equal sync dates and, on code 200, deletes the
     * uploaded activeTimes rows. listActivityCount must be non-empty because its first date seeds
     * the grouping; an empty list throws inside the try and is only printed. Without a connection,
     * neither a status update nor a request is made.
     */
    public void updatePetHealth(ArrayList<PetHealth> listActivityCount, ArrayList<ActiveTime> activeTimes) {
        try {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                healthActivity.showErrorMessage(healthActivity.getString(R.string.no_internet_connection));
                return;
            }
            PetHealthRequest petHealthRequest = new PetHealthRequest();
            petHealthRequest.setPetId(petId);
            ArrayList<PetHealth> optimizeListHelathSync = new ArrayList<>();
            PetHealth copyPetType = new PetHealth();
            // Each date is compared only with the current run's date, so a date that reappears
            // after another one starts a second group, and groups count entries, not their values.
            // Example: dates A, A, B with counts 50, 10, 0 give A{activity 1, non-activity 1, rest
            // 0} and B{0, 0, 1}.
            String copyDate = listActivityCount.get(0).getSyncDate();
            int copyActivity = 0;
            int copyNonActivity = 0;
            int copyRest = 0;
            int activityCount;
            // Groups entries per sync date into active (>= 40), low-activity and rest counts
            for (int i = 0; i < listActivityCount.size(); i++) {
                activityCount = listActivityCount.get(i).getActivity_count();
                if (copyDate.equalsIgnoreCase(listActivityCount.get(i).getSyncDate())) {
                    if (activityCount >= 40) {
                        copyActivity = copyActivity + 1;
                    } else if (activityCount < 40 && activityCount != 0) {
                        copyNonActivity = copyNonActivity + 1;
                    } else if (activityCount == 0) {
                        copyRest = copyRest + 1;
                    }
                    // The last entry closes its run here, because no later date change will emit
                    // it.
                    if (i == listActivityCount.size() - 1) {
                        copyPetType.setActivity_count(copyActivity);
                        copyPetType.setNon_activity_count(copyNonActivity);
                        copyPetType.setRest_count(copyRest);
                        copyPetType.setSyncDate(listActivityCount.get(i).getSyncDate());
                        optimizeListHelathSync.add(copyPetType);
                        copyPetType = new PetHealth();
                    }
                } else {
                    // A new date emits the finished run under its own date, then restarts the
                    // counters with only the current entry.
                    copyPetType.setActivity_count(copyActivity);
                    copyPetType.setNon_activity_count(copyNonActivity);
                    copyPetType.setRest_count(copyRest);
                    copyPetType.setSyncDate(copyDate);
                    optimizeListHelathSync.add(copyPetType);
                    copyPetType = new PetHealth();
                    copyDate = listActivityCount.get(i).getSyncDate();
                    if (activityCount >= 40) {
                        copyNonActivity = 0;
                        copyRest = 0;
                        copyActivity = 1;
                    } else if (activityCount < 40 && activityCount != 0) {
                        copyActivity = 0;
                        copyRest = 0;
                        copyNonActivity = 1;
                    } else {
                        copyActivity = 0;
                        copyNonActivity = 0;
                        if (activityCount == 0) {
                            copyRest = 1;
                        } else {
                            copyRest = 0;
                        }
                    }
                    // When the date changes on the last entry, that one-entry run is emitted
                    // immediately as well.
                    if (i == listActivityCount.size() - 1) {
                        copyPetType.setActivity_count(copyActivity);
                        copyPetType.setNon_activity_count(copyNonActivity);
                        copyPetType.setRest_count(copyRest);
                        copyPetType.setSyncDate(listActivityCount.get(i).getSyncDate());
                        optimizeListHelathSync.add(copyPetType);
                        copyPetType = new PetHealth();
                    }
                }
            }
            petHealthRequest.setPetHealths(optimizeListHelathSync);
            Gson gson = new Gson();
            System.out.println("*data array-> " + petHealthRequest.toString());
            // The loader appears only once the payload is built; the request is serialized with
            // Gson and reparsed into a JsonObject for the API call.
            loader.show();
            healthResponseCallbackWrapper = PetCareApplication.getApiService().updateHealth(BaseApi.headerMapAuth(), new JsonParser().parse(gson.toJson(petHealthRequest)).getAsJsonObject())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<HealthResponse>(healthActivity) {

                        @Override
                        protected void onSuccess(HealthResponse healthResponse) {
                            loader.dismiss();
                            if (healthResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                                // Rows are deleted only after a 200 code; on other codes or errors
                                // they stay stored and are read again by the next
                                // getActiveTimesFromLocal.
                                deleteActiveTimesFromLocal(activeTimes);
                                getView().updateDeviceStatus(false, 7);
                            } else {
                                getView().updateDeviceStatus(true, 8);
                            }
                        }

                        @Override
                        protected void onError(String... msg) {
                            loader.dismiss();
                            // Errors report the same (true, 8) status as a non-200 code and also
                            // show a generic failure message.
                            getView().updateDeviceStatus(true, 8);
                            getView().onFailedResponse(healthActivity.getString(R.string.msg_went_wrong));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads every step record field for field as RawData with userId, petId and device type
     * android. There is no connection check or loader, and both callbacks are empty, so the result
     * is never reported.
     */
    public void sendRawDataToServer(List<StepData> listStep) {
        try {
            ArrayList<RawData> listData = new ArrayList<>();
            for (StepData stepData : listStep) {
                RawData rawData = new RawData(stepData.getSteptime(),
                        stepData.getStepdata(), stepData.getCaloriedata(),
                        stepData.getMarktime()
                        , stepData.getUtctime());
                listData.add(rawData);
            }
            RawDataRequest rawDataRequest = new RawDataRequest();
            rawDataRequest.setUser_id(userId);
            rawDataRequest.setPet_id(petId);
            rawDataRequest.setDevice_type("android");
            rawDataRequest.setRawData(listData);
            Gson gson = new Gson();
            rawDataResponseCallbackWrapper = PetCareApplication.getApiService().sendRawData(BaseApi.headerMapAuth(),
                    new JsonParser().parse(gson.toJson(rawDataRequest)).getAsJsonObject())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<BaseResponse>(healthActivity) {

                        @Override
                        protected void onSuccess(BaseResponse healthResponse) {
                        }

                        @Override
                        protected void onError(String... msg) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes each stored subscription that exists and is still live; a field stays null until
     * its request is first made, hence the null checks.
     */
    public void oususcribe() {
        if (healthResponseCallbackWrapper != null && !healthResponseCallbackWrapper.isDisposed()) {
            healthResponseCallbackWrapper.dispose();
        }
        if (healthResponseCallbackWrapperNew != null && !healthResponseCallbackWrapperNew.isDisposed()) {
            healthResponseCallbackWrapperNew.dispose();
        }
        if (rawDataResponseCallbackWrapper != null && !rawDataResponseCallbackWrapper.isDisposed()) {
            rawDataResponseCallbackWrapper.dispose();
        }
    }
}
