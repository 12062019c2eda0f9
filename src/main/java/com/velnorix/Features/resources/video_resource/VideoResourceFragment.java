/*
 * Screen that lists video resources, filters them as the user types, and opens a YouTube player
 * for a tapped row. onViewCreated first binds the views, hooks up the search box and asks the
 * presenter for "Video" resources, and only then creates the adapter over an empty list. The
 * presenter's reply is delivered on the main thread after that call returns, so the adapter
 * already exists when onSuccessResource refreshes it. The loading callbacks here do nothing,
 * because the presenter shows its own dialog.
 */
package com.velnorix.Features.resources.video_resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.resources.resource_model.ResourceModel;
import com.velnorix.Features.resources.video_resource.youtube_player.YoutubePlayer;
import com.velnorix.R;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;

import java.util.ArrayList;
import java.util.Locale;

public class VideoResourceFragment extends BaseFragment<VideoResourcePresenter> implements VideoResourceView, ResourceVideoAdapter.onPetSelectedListener {

    /**
     * Layout Elements
     */
    private FragmentHolderActivity BaseActivity;
    RecyclerView rv_video_resource_list;
    ResourceVideoAdapter resource_adapter;
    /**
     * This fragment's copy of the last list received from the server. It starts empty and is the
     * list the adapter is first created with.
     */
    ArrayList<ResourceModel> resource_list;
    AppCompatEditText et_search_video;

    /**
     * Class Elements
     */
    VideoResourcePresenter mypetPresenter;

    @Override
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public static VideoResourceFragment newInstance() {
        return new VideoResourceFragment();
    }


    /**
     * Keeps a typed reference only when the host is a FragmentHolderActivity; otherwise
     * BaseActivity stays null.
     */
    @Override
    protected void getFragmentActivityReference(Activity activity) {
        if (getActivity() instanceof FragmentHolderActivity)
            BaseActivity = (FragmentHolderActivity) getActivity();
    }


    @NonNull
    @Override
    public VideoResourcePresenter addPresenter() {
        return new VideoResourcePresenter(this);
    }


    /**
     * Stores the presenter and attaches this fragment as its view, so getView() in the presenter's
     * callbacks reaches onSuccessResource and onFailed.
     */
    @Override
    public void onPresenterCreated(@NonNull VideoResourcePresenter presenterObject) {
        this.mypetPresenter = presenterObject;
        mypetPresenter.attachView(this);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_video_resource;
    }

    @Override
    public void hideProgressLoading() {
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    protected void setToolBarTilte() {
    }

    @Override
    public void onItemClick(int pos) {
        String youtubeID="";
        try {
            // pos indexes the adapter's (possibly filtered) list. If extraction throws, the player
            // still starts with youtubeID left as "".
            youtubeID= Utility.getYoutubeId(resource_adapter.getItem(pos).getResource_url());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The player receives the id under the key "videoID".
        Intent intent = new Intent(getActivity(), YoutubePlayer.class);
        intent.putExtra("videoID", youtubeID);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setViewInPetlist(resource_list);
    }


    /**
     * Builds a new adapter on each call, with this fragment as the click listener, then fills it
     * with pet_ids.
     */
    public void setViewInPetlist(final ArrayList<ResourceModel> pet_ids) {

        rv_video_resource_list.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));

        resource_adapter = new ResourceVideoAdapter(getActivity(), this);
        rv_video_resource_list.setAdapter(resource_adapter);
        resource_adapter.refreshAdapter(pet_ids);
    }

    private void initView(View view) {

        rv_video_resource_list = view.findViewById(R.id.rv_video_resource_list);
        et_search_video = view.findViewById(R.id.et_search_video);
        resource_list = new ArrayList<>();
        et_search_video.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Runs after every edit. The trimmed, lowercased text goes to the adapter, so clearing
            // the box or typing only spaces restores the full list.
            @Override
            public void afterTextChanged(Editable editable) {
                String text = et_search_video.getText().toString().trim().toLowerCase(Locale.getDefault());
                resource_adapter.filter(text);

            }
        });

        // The request starts before setViewInPetlist creates the adapter; this works only because
        // the result is delivered asynchronously.
        presenter.getResponseList("Video");
    }


    /**
     * Refreshes the adapter first, then keeps its own copy in resource_list.
     */
    @Override
    public void onSuccessResource(ArrayList<ResourceModel> arrList) {
        resource_adapter.refreshAdapter(arrList);
        resource_list.clear();
        resource_list.addAll(arrList);
    }

    /**
     * A server-reported failure or a request error appears as a short toast with the given
     * message.
     */
    @Override
    public void onFailed(String msg) {
        Toaster.INSTANCE.msgShort(getActivity(), msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by the presenter when there is no connection. It shows the toast through the
     * application context rather than the fragment's activity, and "" + message turns a null
     * message into "null".
     */
    public void showErrorMessage(String message) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + message, Toast.LENGTH_SHORT).show();
    }
}
