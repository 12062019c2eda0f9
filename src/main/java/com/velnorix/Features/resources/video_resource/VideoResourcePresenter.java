/*
 * Fetches the current user's resources of a given type and passes the result to the attached view.
 * getResponseList checks connectivity and shows a loader. It then calls the API on an IO thread
 * with the auth headers, the stored user id and the type. The callback runs on the main thread,
 * dismisses the loader, and calls either onSuccessResource or onFailed.
 */
package com.velnorix.Features.resources.video_resource;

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

public class VideoResourcePresenter extends BasePresenter<VideoResourceView> {

    /**
     * Holds the subscription for the latest request; each call to getResponseList replaces it.
     */
    CallbackWrapper<VideoResourceResponse> obVideoResource;
    VideoResourceFragment parentFrag;
    SweepDialog_Blue loader;
    static final String youTubeUrlRegEx = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";
    static final String[] videoIdRegex = {"\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9\\-]*)"};


    public VideoResourcePresenter(VideoResourceFragment fragment) {
        parentFrag = fragment;
        // The loader is built from the fragment's activity when the presenter is constructed.
        loader = new SweepDialog_Blue(parentFrag.getActivity());

    }

    public void getResponseList(String type) {

        // With no connection it shows a message and returns before the loader is shown, so nothing
        // needs dismissing.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            parentFrag.showErrorMessage(parentFrag.getActivity().getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices mapiService = PetCareApplication.getApiService();

        PreferenceManager mPreferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
        String userid = mPreferenceManager.getPrefKeyUserId();
        obVideoResource = mapiService.getVideoResourceDetails(BaseApi.headerMapAuth(),
                userid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<VideoResourceResponse>(parentFrag.getActivity()) {
                    @Override
                    protected void onSuccess(VideoResourceResponse _profileModel) {
                        loader.dismiss();
                        // A parsed body can still carry a non-200 responsecode; in that case the
                        // server's responsedetails text is shown instead of a list.
                        if (_profileModel.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            getView().onSuccessResource(_profileModel.getResourceList());
                        } else
                            getView().onFailed(_profileModel.getResponsedetails());
                    }

                    @Override
                    protected void onError(String... message) {
                        loader.dismiss();
                        getView().onFailed(parentFrag.getActivity().getString(R.string.msg_went_wrong));
                    }
                });
    }


}
