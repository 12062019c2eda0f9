package com.velnorix.Base;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.utils.dialog.DefaultDialog;
import com.velnorix.utils.dialog.DefaultDialogImpl;

/**
 * The app's Application (manifest android:name). It keeps the application context for code that
 * has no Activity at hand, the one API client and the confirmation dialog helper, and initialises
 * Firebase and Picasso at start.
 */
public class PetCareApplication extends Application {

    private static PetCareApplication instance;
    private static ApiServices apiServices;
    private static DefaultDialog defaultDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built again on first use in each process start, so it follows the base URL setting
        // of that run.
        apiServices = null;
        // Options come from the google_app_id, gcm_defaultSenderId, project_id and
        // google_api_key string resources.
        FirebaseApp.initializeApp(this);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // Picasso keeps one instance per class loader; a second Application in the same
            // JVM (a test run) keeps using the first.
        }
    }

    public static Context getGlobalContext() {
        return instance.getApplicationContext();
    }

    public static ApiServices getApiService() {
        if (apiServices == null) {
            apiServices = BaseApi.createRetrofit(getGlobalContext()).create(ApiServices.class);
        }
        return apiServices;
    }

    public static DefaultDialog getDefaultDialog() {
        if (defaultDialog == null) {
            defaultDialog = new DefaultDialogImpl();
        }
        return defaultDialog;
    }
}
