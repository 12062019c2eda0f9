/*
 * Loads the current user's alerts and deletes single alerts through the API service, reporting
 * each outcome to the attached NewsView. Both requests check connectivity first, show a shared
 * loader, run on an IO thread and deliver on the main thread. There the loader is dismissed before
 * the view is told of success or failure. A response counts as success only when its code equals
 * BaseApi.HTTP_STATUS_CODE_200; any other code passes the server's details text to onFailed.
 * unSuscribe disposes whichever subscriptions are still live.
 */
package com.velnorix.Features.news;

import androidx.appcompat.app.AlertDialog;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Alert.AlertListResponse;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewsPresenter extends BasePresenter<NewsView> {
    NewsFragment frag;
    SweepDialog_Blue loader;
    CallbackWrapper<AlertListResponse> obAlert;
    CallbackWrapper<BaseResponse> obDeleteAlert;
    public NewsPresenter(NewsFragment frag) {
        this.frag = frag;
        // A single loader dialog, created against the fragment's activity, is reused by both
        // requests.
        loader = new SweepDialog_Blue(frag.getActivity());
    }
    public void getResponseList() {
        // With no connection the method returns before any request, so neither onSuccess nor
        // onFailed reaches the view.
        if (NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            loader.show();
        } else {
            frag.showErrorMessage(frag.getActivity().getString(R.string.no_internet_connection));
            return;
        }

        ApiServices api = PetCareApplication.getApiService();
        String userID = (new PreferenceManager(PetCareApplication.getGlobalContext())).getPrefKeyUserId();

        // Each call replaces the stored subscription, so unSuscribe can dispose only the most
        // recent list request.
        obAlert = api.getAlertList(BaseApi.headerMapAuth(), userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<AlertListResponse>(frag.getActivity()) {
                    @Override
                    protected void onSuccess(AlertListResponse response) {
                        loader.dismiss();
                        if (response.getResponsecode()==BaseApi.HTTP_STATUS_CODE_200) {
                            getView().onSuccess(response.getAlertList());
                        } else
                            getView().onFailed(response.getResponsedetails());
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                        // The error strings passed in are ignored, and the view always gets the
                        // generic went-wrong message.
                        getView().onFailed(frag.getActivity().getString(R.string.msg_went_wrong));
                    }
                });
    }

    public void deleteAlert(String alert_id, int pos) {
        if (NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            loader.show();
        } else {
            frag.showErrorMessage(frag.getActivity().getString(R.string.no_internet_connection));
            return;
        }
        ApiServices api = PetCareApplication.getApiService();
        String userID = (new PreferenceManager(PetCareApplication.getGlobalContext())).getPrefKeyUserId();

        obDeleteAlert = api.deleteAlert(BaseApi.headerMapAuth(), userID,alert_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<BaseResponse>(frag.getActivity()) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        loader.dismiss();
                        if (response.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // pos is handed back unchanged, so the view removes the row that was
                            // tapped.
                            getView().onSuccessDelete(response.getResponsedetails(),pos);
                        } else
                            getView().onFailed(response.getResponsedetails());
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                        getView().onFailed(frag.getActivity().getString(R.string.msg_went_wrong));
                    }
                });

    }

    /**
     * Nothing is sent unless the user confirms. Yes runs deleteAlert with the captured id and
     * position, while No only closes the dialog.
     */
    public void OpenDeleteDialog(String alert_id, int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(frag.getActivity());
        alertDialog.setMessage(R.string.delete_alert);
        alertDialog.setPositiveButton("Yes", (dialog, which) -> deleteAlert(alert_id,pos));

        alertDialog.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        alertDialog.create().show();
    }

    /**
     * Checks isDisposed first, so calling this repeatedly, or before any request, does nothing
     * extra.
     */
    public void unSuscribe() {
        if (obDeleteAlert != null && !obDeleteAlert.isDisposed()) {
            obDeleteAlert.dispose();
        }
        if (obAlert != null && !obAlert.isDisposed()) {
            obAlert.dispose();
        }
    }
}
