/*
 * Handles the network side of the add/edit medicine reminder screen. addEditReminder checks
 * connectivity, validates the form through validateUI, then posts the reminder. getReminderList
 * fetches the medicine entries for one reminder. Both requests show the shared loader, run on an
 * IO thread through RxJava and come back on the main thread, where the loader is dismissed. The
 * result then goes to the AddMedicineView, or to the activity's error toast when the body's
 * response code is not 200. getCalendarId looks up a device calendar ID through the Calendar
 * provider.
 */
package com.velnorix.Features.mypets.medicines;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Medicine.AddMedicineResponse;
import com.velnorix.network.model.Medicine.ReminderMedicineListResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddMedicinePresenter extends BasePresenter<AddMedicineView> {

    /**
     * Owning activity, used for error toasts, string resources and as the context given to each
     * CallbackWrapper.
     */
    AddMedicineActivity baseactivity;
    /**
     * One loader per presenter, shared by both requests; every success and error callback
     * dismisses it.
     */
    SweepDialog_White loader;

    /**
     * The subscriptions are kept in public fields, so code holding the presenter can reach them
     * after the call has returned.
     */
    public CallbackWrapper<AddMedicineResponse> addEditReminderResponseDisposableObserver;
    public CallbackWrapper<ReminderMedicineListResponse> medicineListResponseDisposableObserver;




    /**
     * Package-private constructor; the loader dialog is bound to the same activity the presenter
     * reports to.
     */
    AddMedicinePresenter(AddMedicineActivity baseactivity) {
        this.baseactivity = baseactivity;
        loader = new SweepDialog_White(baseactivity);
    }


    /**
     * Every argument is passed to the request unchanged, apart from productType (empty becomes
     * "0") and timeZoneId (trimmed); pet_name is not read here.
     */
    public void addEditReminder(String pet_name, String reminder_type, String reminder_id, String reminder_typeID, String petID,
                                String currentDate, String currentTime, String productType,
                                int duration, String medicationName, String noOfDaysRun, String frequencyPerDay,String timeZoneId) {


        Log.d("timeFchk",""+frequencyPerDay);
        Log.d("timeFchkRd",""+currentTime);

        // Connectivity is checked before validation, so an offline user sees the no-internet
        // message even when the form is incomplete, and no loader is shown.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            baseactivity.showErrorMessage(baseactivity.getString(R.string.no_internet_connection));
            return;
        }

        // validateUI sends its own messages to the view, so a false result only needs to stop
        // here.
        boolean b = validateUI(reminder_type, reminder_typeID, currentDate,
                productType, duration, medicationName, currentTime, noOfDaysRun, frequencyPerDay);
        if (!b) return;


        // The loader appears only after both early returns, so those paths never leave a dialog
        // open.
        loader.show();
        ApiServices apiservices = PetCareApplication.getApiService();
        String userId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        // Only reminder types whose validation does not check the product, such as "General
        // reminder", can reach this point with an empty productType; the server then receives "0".
        if (productType.equalsIgnoreCase("")) {
            productType = "0";
        }

        // The request runs on the IO scheduler and its callbacks arrive on the main thread, which
        // the loader and view calls require.
        addEditReminderResponseDisposableObserver = apiservices.reminder_add_edit(BaseApi.headerMapAuth(),
                userId, reminder_typeID, petID, currentDate, productType, duration, medicationName, noOfDaysRun,
                frequencyPerDay, currentTime, timeZoneId.trim(), reminder_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<AddMedicineResponse>(baseactivity) {
                    @Override
                    protected void onSuccess(final AddMedicineResponse baseresponse) {
                        Log.e("Response", "" + baseresponse.getResponsecode());

                        loader.dismiss();
                        // This checks the code inside the response body: a delivered response
                        // carrying any other code shows the server's message instead of calling
                        // Onsuccess.
                        if (baseresponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            getView().Onsuccess(baseresponse.getResponsedetails());

                            if (!reminder_id.equalsIgnoreCase("")){
                            }

                        } else {
                            baseactivity.showErrorMessage(baseresponse.getMessage());
                        }

                    }

                    @Override
                    protected void onError(final String... errortype) {
                        // Every error type gets the same generic text, sent through the view's
                        // Onfaild rather than the activity toast.
                        loader.dismiss();
                        getView().Onfaild(baseactivity.getString(R.string.msg_went_wrong));
                    }
                });

    }


    /**
     * view and reminder_id are not used by the request; they are handed back unchanged in
     * OnsuccessMedicineList, so the caller receives them along with the list.
     */
    public void getReminderList(View view,String reminder_id,String pet_id) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            baseactivity.showErrorMessage(baseactivity.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices apiservices = PetCareApplication.getApiService();
       medicineListResponseDisposableObserver = apiservices.get_reminder_medicine_list(BaseApi.headerMapAuth(), pet_id,reminder_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<ReminderMedicineListResponse>(baseactivity) {
                    @Override
                    protected void onSuccess(final ReminderMedicineListResponse baseresponse) {
                        Log.e("Response", "" + baseresponse.getResponsecode());

                        loader.dismiss();
                        if (baseresponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // Raw ArrayList cast, so the element type of the returned list is not
                            // checked here.
                            getView().OnsuccessMedicineList(reminder_id,view, (ArrayList) baseresponse.getList());
                        } else {
                            baseactivity.showErrorMessage(baseresponse.getMessage());
                        }

                    }

                    @Override
                    protected void onError(final String... errortype) {
                        loader.dismiss();
                        getView().Onfaild(baseactivity.getString(R.string.msg_went_wrong));
                    }
                });

    }


    /**
     * Returns true only when no check failed. The common checks stop at the first empty field, and
     * each reminder type then runs its own chain, which also stops at its first gap. Example: an
     * empty date with "Vaccination reminder" and an empty productType sends two Onfaild messages
     * and returns false. A reminder_type matching none of the five names gets only the common
     * checks.
     */
    public boolean validateUI(String reminder_type, String reminder_typeID, String currentDate, String productType,
                              int duration, String medicationName, String currentTime,
                              String noOfDaysRun, String frequencyPerDay) {

        boolean isValidate = true;
        if (reminder_typeID.isEmpty()) {
            getView().Onfaild("Please select reminder type");
            isValidate = false;
        } else if (currentDate.isEmpty()) {
            getView().Onfaild("Please choose a reminder date");
            isValidate = false;
        }

        // Type-specific checks run even when the checks above have failed
        if (reminder_type.equalsIgnoreCase("Flea and/or Tick Control reminder")) {
            // Type names match case-insensitively. Flea/tick and worm control both need a product
            // and a duration above zero, so a duration of 0 counts as not entered.
            if (productType.isEmpty()) {
                getView().Onfaild("Please select product");
                isValidate = false;
            } else if (duration <= 0) {
                getView().Onfaild("Please enter duration");
                isValidate = false;
            }

        } else if (reminder_type.equalsIgnoreCase("Worm Control reminder")) {
            if (productType.isEmpty()) {
                getView().Onfaild("Please select product");
                isValidate = false;
            } else if (duration <= 0) {
                getView().Onfaild("Please enter duration");
                isValidate = false;
            }

        } else if (reminder_type.equalsIgnoreCase("Vaccination reminder")) {
            // Vaccination reminders need only a product; duration is not checked.
            if (productType.isEmpty()) {
                getView().Onfaild("Please select product");
                isValidate = false;
            }

        } else if (reminder_type.equalsIgnoreCase("General reminder")) {

            // General and repeat treatment reminders need a medication name instead of a product.
            // General reminders also need a time; repeat treatment reminders also need a day count
            // and a daily frequency.
            if (medicationName.isEmpty()) {
                getView().Onfaild("Please enter medication name");
                isValidate = false;
            } else if (currentTime.isEmpty()) {
                getView().Onfaild("Please select reminder time");
                isValidate = false;
            }

        } else if (reminder_type.equalsIgnoreCase("Repeat treatment reminder")) {
            if (medicationName.isEmpty()) {
                getView().Onfaild("Please enter medication name");
                isValidate = false;
            } else if (noOfDaysRun.isEmpty()) {
                getView().Onfaild("Please enter no. of days");
                isValidate = false;
            } else if (frequencyPerDay.isEmpty()) {
                getView().Onfaild("Please select frequency per day");
                isValidate = false;
            }

        }

        return isValidate;

    }


    /**
     * Calendar read permission must already be granted; the annotation silences the lint warning
     * only, not the runtime check.
     */
    @SuppressLint("MissingPermission")
    private Long getCalendarId(Context context) {
        final String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Calendars._ID,                           // 0
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME          // 1
        };

        // First query: visible primary calendars, lowest _ID first.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, EVENT_PROJECTION, CalendarContract.Calendars.VISIBLE + " = 1 AND " + CalendarContract.Calendars.IS_PRIMARY + "=1", null, CalendarContract.Calendars._ID + " ASC");
        // When no visible calendar is primary, the query falls back to any visible calendar; a
        // null cursor skips both this step and the read below.
        if (cursor != null && cursor.getCount() <= 0) {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, EVENT_PROJECTION, CalendarContract.Calendars.VISIBLE + " = 1", null, CalendarContract.Calendars._ID + " ASC");
        }
        // Only the first row is read, so the lowest matching _ID wins; a null cursor or no rows
        // gives null.
        if (cursor != null && cursor.moveToFirst()) {
            final int nameColumn = cursor.getColumnIndex(EVENT_PROJECTION[1]);
            final int idColumn = cursor.getColumnIndex(EVENT_PROJECTION[0]);

            String calName = cursor.getString(nameColumn);
            String calID = cursor.getString(idColumn);
            Log.d("Local calendar details", "Calendar name " + calName + " Calendar ID =" + calID);
            cursor.close();
            // _ID is read as a string and parsed into a Long.
            return Long.valueOf(calID);
        }
        return null;
    }




}
