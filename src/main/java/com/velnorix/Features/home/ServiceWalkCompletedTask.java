/*
 * Uploads locally stored walk records to the server in the background, one after another, and
 * deletes each record's local rows once the server accepts it. enqueueWork packs the user id and
 * the walk list, as JSON, into an intent; onHandleWork unpacks them on the job's worker thread and
 * starts the chain in uploadWalkDetails. Each upload blocks that thread until its answer arrives,
 * and the next walk is sent from inside the answer handler. The job ends only when the list is
 * used up, the connection drops or a request fails.
 */
package com.velnorix.Features.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_location_info.PetLocationPolyline;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.model.LogWalk.LogWalkResponse;
import com.velnorix.utils.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ServiceWalkCompletedTask extends JobIntentService {
    /**
     * ARG_USER_ID carries the value enqueueWork receives as task_id, which onHandleWork reads back
     * as the user id.
     */
    public static final String ARG_USER_ID = "ARG_TASK_ID",
            ARG_MEDIA_ID_LIST = "ARG_MEDIA_ID_LIST";
    public DisposableObserver<LogWalkResponse> logWalkResponseCallbackWrapper;

    /**
     * JobIntentService requires the same job id every time work is enqueued for this class.
     */
    static final int JOB_ID = 11000;
    public static void enqueueWork(Context context, String task_id, List<PetLocationPolyline> petLocationPolylineList) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        bundle.putString(ARG_USER_ID, task_id);
        // The list travels as one JSON string in the bundle, and onHandleWork parses it back.
        bundle.putString(ARG_MEDIA_ID_LIST, gson.toJson(petLocationPolylineList));
        Intent intent = new Intent(context, ServiceWalkCompletedTask.class);
        intent.putExtras(bundle);  // add the bundle here
        enqueueWork(context, ServiceWalkCompletedTask.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent.getExtras() != null) {
            String jsonString = intent.getExtras().getString(ARG_MEDIA_ID_LIST);
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so Gson builds PetLocationPolyline objects
            // instead of generic maps.
            java.lang.reflect.Type type = new TypeToken<List<PetLocationPolyline>>() {
            }.getType();
            List<PetLocationPolyline> myModelList = gson.fromJson(jsonString, type);
            String user_id = intent.getExtras().getString(ARG_USER_ID);
            uploadWalkDetails(user_id, myModelList);
        }
    }

    // Uploads the first walk in the list, then continues with the rest
    private void uploadWalkDetails(String user_id, List<PetLocationPolyline> petlocationlist) {
        // An empty list ends the chain. A missing connection also ends it, leaving the remaining
        // walks stored for a later job.
        if (petlocationlist.size() > 0) {
            if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                return;
            }
            PetLocationPolyline locationPolyline = petlocationlist.get(0);
            ApiServices apiService = PetCareApplication.getApiService();
            // Strips the first and last character of pet_id and splits the rest as List.toString
            // joins it. For example, "[4, 7]" becomes {"4","7"}.
            String[] petIdArr = locationPolyline.getPet_id().substring(1, locationPolyline.getPet_id().length() - 1).split(", ");

            logWalkResponseCallbackWrapper = new DisposableObserver<LogWalkResponse>() {
                @Override
                public void onNext(LogWalkResponse newTask) {
                    if (newTask.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                        // The deletes run on a new thread. Both delete calls use this
                        // walk's _id.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao()
                                        .deletePetlocation(locationPolyline.get_id());
                                AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao()
                                        .deletePetlocationPolyLine(locationPolyline.get_id());
                            }
                        }).start();
                    }
                    // Removing the head before the next call moves the chain to the next
                    // walk. When the code is not 200, the walk stays stored for a later run.
                    petlocationlist.remove(0);
                    uploadWalkDetails(user_id, petlocationlist);
                }

                @Override
                public void onError(Throwable e) {
                    // An error stops the chain here: the current walk and those after it are
                    // neither deleted nor retried in this run.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            };
            // blockingSubscribe delivers the answer on this worker thread and waits for it. So
            // onHandleWork does not return, and the job is not finished, until the whole chain
            // completes. The "M" argument is sent as given.
            apiService.uploadPetWalkLog(BaseApi.headerMapAuth(), user_id,
                    petIdArr, locationPolyline.getStart_timestamp(), locationPolyline.getEnd_timestamp(),
                    locationPolyline.getPet_polyline(), locationPolyline.getDistance_covered(), "M",
                    locationPolyline.getStart_lat(),locationPolyline.getStart_long(),locationPolyline.getEnd_lat(),locationPolyline.getEnd_long())
                    .subscribeOn(Schedulers.io())
                    .blockingSubscribe(logWalkResponseCallbackWrapper);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
