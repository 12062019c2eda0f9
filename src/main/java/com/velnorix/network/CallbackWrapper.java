/*
 * Turns one Retrofit Observable stream into two screen callbacks: onSuccess with the parsed body,
 * and onError with message strings. If an HTTP error body reports responsecode 401, it clears the
 * stored user data and restarts at LoginActivity instead of reporting an error. The Activity is
 * kept so it can load strings and start that navigation.
 */
package com.velnorix.network;

import android.app.Activity;
import android.content.Intent;

import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.login.LoginActivity;
import com.velnorix.R;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.prefManager.PreferenceManager;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class CallbackWrapper<T extends BaseResponse> extends DisposableObserver<T> {

    private Activity mContext;


    public CallbackWrapper(Activity context) {
        mContext = context;
    }

    protected abstract void onSuccess(T t);

    /**
     * The first element is always the message. It is followed by the server's responsecode as text
     * only when the error body was parsed.
     */
    protected abstract void onError(String... message);

    @Override
    public void onNext(T t) {
        onSuccess(t);

    }

    @Override
    public void onError(Throwable e) {
        String errorMessage = "Something went wrong. Please try again";

        try {
            // If the Activity lookup throws, the hard-coded English fallback set just above is
            // kept.
            errorMessage = mContext.getString(R.string.msg_went_wrong);
        }catch (Exception e2){

        }

       if (e instanceof HttpException) {
            ResponseBody responseBody = ((HttpException) e).response().errorBody();
            try {
                JSONObject jsonObject = new JSONObject(responseBody.string());

                // The 401 check reads responsecode from the JSON body, not the HTTP status line.
                // Clearing the task also means onError is not called in this branch.
                if (BaseApi.HTTP_STATUS_CODE_UNAUTHENTICATED_401==(jsonObject.getInt("responsecode"))
                        ) {

                    PreferenceManager preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
                    preferenceManager.clearUserPreferenceGroup();

                    //navigate to Login page
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                    mContext.finish();

                } else {
                    onError(jsonObject.getString("response"), String.valueOf(jsonObject.getInt("responsecode")));
                }
            } catch (Exception e1) {
                onError(errorMessage);
            }

        } else if (e instanceof SocketTimeoutException) {
            onError(errorMessage);

        } else if (e instanceof IOException) {
            onError(errorMessage);

        } else {
            onError(errorMessage);

        }
    }

    @Override
    public void onComplete() {

    }
}
