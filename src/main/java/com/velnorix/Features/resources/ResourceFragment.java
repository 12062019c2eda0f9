/*
 * Shows the resources screen as a two-tab pager, with a video resource page and a document
 * resource page, linked to a TabLayout. The base fragment supplies the hooks: getFragmentLayout
 * gives the layout, addPresenter builds the presenter, and onPresenterCreated attaches this view
 * to it. onViewCreated runs initView, which configures the pager, installs the adapter and then
 * attaches a page-change listener. BaseActivity is captured in getFragmentActivityReference. Both
 * the toolbar title and the pager adapter read it.
 */
package com.velnorix.Features.resources;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.resources.document_resource.DocumentResourceFragment;
import com.velnorix.Features.resources.resource_model.ResourceModel;
import com.velnorix.Features.resources.video_resource.ResourceVideoAdapter;
import com.velnorix.Features.resources.video_resource.VideoResourceFragment;
import com.velnorix.R;

import java.util.ArrayList;

public class ResourceFragment extends BaseFragment<ResourcePresenter> implements ResourceView {
    private static final String TAG = ResourceFragment.class.getName();

    ResourcePresenter resourcePresenter;
    /**
     * Null unless the host activity is a FragmentHolderActivity; setToolBarTilte skips the title
     * in that case and setupViewPager passes the null on to the adapter.
     */
    private FragmentHolderActivity BaseActivity;

    private android.widget.TextView tv_resources;
    TabLayout TL_resource_parent;
    ViewPager VP_resource_parent;

    @Override
    public String getFragmentTag() {
        return (getClass().getSimpleName());
    }

    public static ResourceFragment newInstance() {
        return (new ResourceFragment());
    }


    @Override
    protected void getFragmentActivityReference(Activity activity) {
        // Any other host leaves the field unchanged, so it stays null.
        if (activity instanceof FragmentHolderActivity) {
            BaseActivity = (FragmentHolderActivity) activity;
        }
    }

    @Override
    protected void setToolBarTilte() {
        // The title is set only when a holder activity was captured.
        if ((BaseActivity != null) && (BaseActivity instanceof FragmentHolderActivity)) {
            BaseActivity.setToolbarTitle(getString(R.string.pageTitleResources));
        }
    }

    @Override
    public ResourcePresenter addPresenter() {
        return new ResourcePresenter();
    }

    @Override
    public void onPresenterCreated(ResourcePresenter presenter) {
        resourcePresenter = presenter;
        // Links the presenter back to this fragment as its ResourceView.
        presenter.attachView(this);
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        tv_resources = view.findViewById(R.id.tv_resources);

        TL_resource_parent = view.findViewById(R.id.TL_resource_parent);
        VP_resource_parent = view.findViewById(R.id.VP_resource_parent);
        // A limit of 2 keeps up to two pages on each side alive, so with two tabs both child
        // fragments stay created while the user switches between them.
        VP_resource_parent.setOffscreenPageLimit(2);
        // This is linked before setupViewPager installs the adapter; TabLayout listens for the
        // pager's adapter change and builds its tabs when the adapter is set.
        TL_resource_parent.setupWithViewPager(VP_resource_parent);
        setupViewPager();

        resource_list = new ArrayList<>();

        initPagerClickListener();


    }

    private void setupViewPager() {
        // The child fragment manager makes this fragment the owner of the tab fragments.
        ResourcePagerAdapter adapter = new ResourcePagerAdapter(BaseActivity, getChildFragmentManager());
        // The order of addFragment fixes the page indexes: video is 0 and document is 1, which are
        // the two cases setCurrentItem handles.
        adapter.addFragment(VideoResourceFragment.newInstance(), getString(R.string.resource_header_1));
        adapter.addFragment(DocumentResourceFragment.newInstance(), getString(R.string.resource_header_2));
        VP_resource_parent.setAdapter(adapter);
    }


    private void initPagerClickListener() {

        // Starts on the video page before the listener is attached.
        setCurrentItem(0);
        VP_resource_parent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Re-selects the page the user just landed on; positions other than 0 or 1 fall
                // through setCurrentItem untouched.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setCurrentItem(int position) {

        switch (position) {

            case 0:
                VP_resource_parent.setCurrentItem(0);
                break;

            case 1:
                VP_resource_parent.setCurrentItem(1);
                break;


        }
    }
    /**
     * Set to a fresh empty list each time initView runs.
     */
    ArrayList<ResourceModel> resource_list;
    RecyclerView rv_resource_list;
    ResourceVideoAdapter resource_adapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_resource;
    }

}
