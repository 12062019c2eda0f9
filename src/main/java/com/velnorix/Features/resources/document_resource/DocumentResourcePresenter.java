/*
 * Fetches the resource list of a given type for the signed-in user and hands it to the document
 * fragment. It checks connectivity first and stops with a toast when offline. Otherwise it shows
 * the loader and calls getVideoResourceDetails with the auth headers, the stored user id and the
 * type. The call runs on the io scheduler and its result is observed on the main thread. Both
 * callbacks drop the result when the fragment is detached. Otherwise the result goes to
 * onSuccessResource when the response code is 200, or to onFailed with a message.
 */
package com.velnorix.Features.resources.document_resource;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Resource.VideoResourceResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DocumentResourcePresenter extends BasePresenter<DocumentResourceView> {
    DocumentResourceFragment docfrag;
    SweepDialog_Blue loader;

    CallbackWrapper<VideoResourceResponse> obVideoResource;

    public DocumentResourcePresenter(DocumentResourceFragment documentResourceFragment) {
        this.docfrag = documentResourceFragment;
        // The loader is built from whatever activity the fragment has at construction time.
        loader = new SweepDialog_Blue(docfrag.getActivity());
    }


    public void getResponseList(String resourceType) {
        // Offline: the error shows and the method returns before the loader is shown, so no dialog
        // is left open.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            docfrag.showErrorMessage(docfrag.getActivity().getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices service = PetCareApplication.getApiService();
        PreferenceManager prefManager = new PreferenceManager(PetCareApplication.getGlobalContext());
        String userId = prefManager.getPrefKeyUserId();

        // subscribeWith returns the callback itself. Each call overwrites the reference held from
        // the previous request.
        obVideoResource = service.getVideoResourceDetails(BaseApi.headerMapAuth(), userId,resourceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<VideoResourceResponse>(docfrag.getActivity()) {

                    @Override
                    protected void onSuccess(VideoResourceResponse response) {
                        // A detached fragment means the result is dropped; the loader is not
                        // dismissed on this path.
                        if (!docfrag.isAdded() || docfrag.getActivity() == null) {
                            return;
                        }
                        // While the screen is still attached, the loader is dismissed first on every path.
                        loader.dismiss();
                        // A code of 200 delivers the list. Any other code sends the server's
                        // response details text as the error.
                        if (response.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {

                            getView().onSuccessResource(response.getResourceList());
                        } else {

                            getView().onFailed(response.getResponsedetails());
                        }

                    }

                    @Override
                    protected void onError(String... stringResId) {
                        if (!docfrag.isAdded() || docfrag.getActivity() == null) {
                            return;
                        }
                        loader.dismiss();
                        // The error arguments are ignored and a generic message is shown.
                        getView().onFailed(docfrag.getActivity().getString(R.string.msg_went_wrong));
                    }
                });
    }
}
