/*
 * Shows the user's pets in three swipeable tabs for dogs, cats and others, using a tablet or a
 * phone layout. The presenter is attached in onPresenterCreated and asked for the pet list once in
 * initView and again in every onResume. Each successful response reaches filter_list, which
 * refills the four lists and builds a fresh pager adapter from them. The host activity is kept
 * only when it is a FragmentHolderActivity, and is used for the toolbar title and the adapter.
 */
package com.velnorix.Features.mypets;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mypets.cats.MyPetCatFragment;
import com.velnorix.Features.mypets.dogs.MyPetDogFragment;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.Features.mypets.others.MyPetOthersFragment;
import com.velnorix.R;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

/* Event -> Class to show all the Pets (with tabs)
 */
public class MyPetFragment extends BaseFragment<MyPetPresenter> implements MyPetView {
    private static final String TAG = MyPetFragment.class.getName();
    MyPetPresenter mypetPresenter;
    TabLayout TL_mypet_parent;
    ViewPager VP_mypet_parent;
    /**
     * Null when the host is not a FragmentHolderActivity; setToolBarTilte checks for that, while
     * setupViewPager passes it to the adapter as is.
     */
    private FragmentHolderActivity BaseActivity;
    private TextView tv_mypet;

    /**
     * Created in initView, then cleared and refilled by filter_list; the same instances are passed
     * to the tab fragments' newInstance.
     */
    public ArrayList<MypetModel> other_list, total_pet_list, pet_cat_list, pet_dog_list;

    public MyPetFragment() {
        // Required empty public constructor
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    public static MyPetFragment newInstance() {
        return new MyPetFragment();
    }

    @Override
    protected int getFragmentLayout() {
        // Either layout must provide the pager and tab views that initView looks up.
        if (AndroidUtility.Companion.isTablet(getActivity())){
            return R.layout.fragment_mypets_large;
        } else {
            return R.layout.fragment_mypets;
        }

    }

    @Override
    protected void getFragmentActivityReference(Activity activity) {
        if (getActivity() instanceof FragmentHolderActivity) {
            BaseActivity = (FragmentHolderActivity) getActivity();
        }
    }

    @Override
    protected void setToolBarTilte() {
        if (BaseActivity != null && BaseActivity instanceof FragmentHolderActivity) {
            BaseActivity.setToolbarTitle(getString(R.string.pageTitleMyPets));
        }
    }

    @Override
    public MyPetPresenter addPresenter() {
        return new MyPetPresenter(this);
    }

    @Override
    public void onPresenterCreated(MyPetPresenter presenter) {
        mypetPresenter = presenter;
        // initView calls Pet_lis on this presenter, so it must already be set by then.
        mypetPresenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        tv_mypet = v.findViewById(R.id.tv_mypet);
        TL_mypet_parent = v.findViewById(R.id.TL_mypet_parent);
        VP_mypet_parent = v.findViewById(R.id.VP_mypet_parent);
        // A limit of 3 keeps the pages on both sides of the current one alive, so all three tabs
        // stay created while swiping.
        VP_mypet_parent.setOffscreenPageLimit(3);
        TL_mypet_parent.setupWithViewPager(VP_mypet_parent);
        initPagerClickListener();
        // The lists exist before the first request, since filter_list clears them when a response
        // arrives.
        total_pet_list = new ArrayList<>();
        pet_dog_list = new ArrayList<>();
        pet_cat_list = new ArrayList<>();
        other_list = new ArrayList<>();

        // On first display onResume also runs after this, so the list is requested once with true
        // and once with false.
        mypetPresenter.Pet_lis(true); /* For doing an API call */
    }


    /**
     * Event -> Custom Adapter to maintin the tab layouts at pets page
     */
    private void setupViewPager() {
        // A new adapter is built on every successful response, replacing the tabs; fragments are
        // added in dog, cat, others order to match tab positions 0, 1 and 2.
        MypetsPagerAdapter adapter = new MypetsPagerAdapter(BaseActivity, getChildFragmentManager());
        adapter.addFragment(MyPetDogFragment.newInstance(pet_dog_list), getString(R.string.my_pets_header_1));
        adapter.addFragment(MyPetCatFragment.newInstance(pet_cat_list), getString(R.string.my_pets_header_2));
        adapter.addFragment(MyPetOthersFragment.newInstance(other_list),
                getString(R.string.my_pets_header_3));

        VP_mypet_parent.setAdapter(adapter);
    }

    /**
     * @method initPagerClickListener
     * Event -> Listener for each tab click action
     */

    private void initPagerClickListener() {
        setCurrentItem(0);  // first time used for initialization
        VP_mypet_parent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Re-selects the page the pager already moved to; setCurrentItem ignores positions
                // other than 0, 1 and 2.
                setCurrentItem(position);
            }
        });
    }

    /**
     * @param position
     * @method setCurrentItem
     * Event -> Switch to corresponding page when the tab is selected
     */
    private void setCurrentItem(int position) {
        switch (position) {
            case 0:
                VP_mypet_parent.setCurrentItem(0);
                break;
            case 1:
                VP_mypet_parent.setCurrentItem(1);
                break;
            case 2:
                VP_mypet_parent.setCurrentItem(2);
                break;
        }

    }

    @Override
    public void OnSuccess(List<MypetModel> allpetslist) {
        Log.e("Petlist_array_size", String.valueOf(allpetslist.size()));
        filter_list(allpetslist);
    }

    @Override
    public void OnFailed() {
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    public void showErrorMessage(String msg) {
        // The empty-string prefix turns a null message into the text null.
        Toaster.INSTANCE.msgShortBottom(getActivity(), "" + msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the presenter's Unsuscribe after the base class has torn down the view.
        mypetPresenter.Unsuscribe();
    }

    /**
     * @param allpetslist
     * @method filter_list()
     * Event -> To split the pet list into dogs, cats and others
     */


    public void filter_list(List<MypetModel> allpetslist) {
        // Rebuilds all four lists from scratch, so repeated responses never pile up duplicates.
        // Species id 1 goes to dogs, 2 to cats and anything else to others, compared ignoring
        // case; each id must be non-null. Example: ids 1, 2, 5, 1 give two dogs, one cat and one
        // other out of four.
        total_pet_list.clear();
        pet_dog_list.clear();
        pet_cat_list.clear();
        other_list.clear();

        total_pet_list.addAll(allpetslist);
        for (int i = 0; i < total_pet_list.size(); i++) {
            if (total_pet_list.get(i).getPet_species_id().equalsIgnoreCase("1")) {
                pet_dog_list.add(total_pet_list.get(i));
            } else if (total_pet_list.get(i).getPet_species_id().equalsIgnoreCase("2")) {
                pet_cat_list.add(total_pet_list.get(i));
            } else {
                other_list.add(total_pet_list.get(i));
            }
        }
        Log.e("Array_total_pet", String.valueOf(total_pet_list.size()));
        Log.e("Array_pet_dog", String.valueOf(pet_dog_list.size()));
        Log.e("Array_cat_dog", String.valueOf(pet_cat_list.size()));
        Log.e("Array_others", String.valueOf(other_list.size()));
        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes, passing false, unlike the first call in
        // initView.
        mypetPresenter.Pet_lis(false);
    }
}
