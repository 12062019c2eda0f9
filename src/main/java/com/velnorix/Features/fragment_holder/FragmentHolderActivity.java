/*
 * Hosts the app's main screen: a side drawer, a bottom bar of five tabs and a frame whose fragment
 * is swapped by a FragmentHolderPresenter. onCreate builds one instance of each tab fragment, then
 * wires the presenter, drawer, views and click listeners in that order, and opens on the home tab.
 * Tab taps go through onClick, which restyles the bar with selectTabView and hands the fragment to
 * the presenter. A back-stack listener restyles the bar again after a pop, so the bar follows the
 * fragment shown. onResume deletes pet walk polyline rows whose polyline is empty and queues
 * ServiceWalkCompletedTask for the rest.
 */
package com.velnorix.Features.fragment_holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.addfamilymember.FamilyMembersActivity;
import com.velnorix.Features.addpet.AddAPetActivity;
import com.velnorix.Features.contactus.ContactUsActivity;
import com.velnorix.Features.faq.FaqActivity;
import com.velnorix.Features.game.GameActivity;
import com.velnorix.Features.home.HomeFragment;
import com.velnorix.Features.home.ServiceWalkCompletedTask;
import com.velnorix.Features.login.LoginActivity;
import com.velnorix.Features.mydevices.MyDevicesActivity;
import com.velnorix.Features.mypets.MyPetFragment;
import com.velnorix.Features.mywalks.MyWalksActivity;
import com.velnorix.Features.news.NewsFragment;
import com.velnorix.Features.profile.ProfileActivity;
import com.velnorix.Features.resources.ResourceFragment;
import com.velnorix.Features.vet.VetFragment;
import com.velnorix.R;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_location_info.PetLocationPolyline;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.Toaster;

import java.util.List;

public class FragmentHolderActivity extends AppCompatActivity implements FragmentHolderView, View.OnClickListener {
    /**
     * Time in milliseconds of the last back press that reached the exit check. It is static, so it
     * outlives one instance of this activity within the process. It starts at 0, so the first
     * press always shows the toast rather than exiting.
     */
    private static long back_pressed;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ActionBarDrawerToggle mDrawerToggle;
    FragmentHolderPresenter viewContainerPresenter = null;
    AppCompatImageView ivBack, iv_side_corner_vet;
    AppCompatTextView tvBnHome, tvBnPets, tvBnNews, tvBnResource, tvBnVet, tv_titleHome;
    AppCompatTextView apptv_nav_add_a_pet, apptv_nav_logout, apptv_nav_games, apptv_nav_mywalks, apptv_nav_mydevice, apptv_nav_profile, apptv_nav_settings, apptv_nav_add_a_family_member;
    AppCompatTextView apptv_nav_contactus, apptv_nav_faq;
    LinearLayout homeTab, mypetsTab, newsTab, resourcesTab, vetTab;
    LinearLayout llay_home_contain;
    FrameLayout fram_fragment_holder;
    /**
     * One instance of each tab fragment is made in onCreate and reused on every tab tap, so a tab
     * does not get a new fragment each time it is selected.
     */
    HomeFragment homeFragment;
    MyPetFragment myPetFragment;
    NewsFragment newsFragment;
    ResourceFragment resourceFragment;
    VetFragment vetFragment;
    PreferenceManager preferences;
    AppBarLayout appbar_layout;
    private ImageView ivDrawer, ivSettings, ivBnHome, ivBnPets, ivBnNews, ivBnResource, ivBnVet, ivcornerheader, iv_heart_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. preferences must be set before initView, which reads the user
        // role id. The presenter must exist before the back-stack listener and changeFragment use
        // it. initView must run before selectTabView, which styles views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        showDebugDBAddressLogToast(this);
        homeFragment = HomeFragment.newInstance();
        myPetFragment = MyPetFragment.newInstance();
        newsFragment = NewsFragment.newInstance();
        resourceFragment = ResourceFragment.newInstance();
        vetFragment = VetFragment.newInstance();
        preferences = new PreferenceManager(PetCareApplication.getGlobalContext());
        initPresenter();
        initDrawer();
        initView();
        setClicks();
        // Styles the bar for home by hand, because the back-stack listener fires only after a
        // back-stack change and waits 200 ms.
        selectTabView(homeTab);
        changeFragment(homeFragment);
        // When the launching intent carries BUNDLE_PROFILE_INCOMPLETE set to true, the profile
        // drawer item is clicked through onClick, which closes the drawer and starts
        // ProfileActivity on top of this screen.
        if (getIntent().hasExtra("BUNDLE_PROFILE_INCOMPLETE") && getIntent().getBooleanExtra("BUNDLE_PROFILE_INCOMPLETE", false)) {
            apptv_nav_profile.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closing the drawer here means that returning from any activity started from the drawer
        // shows the content, including the family-member item, which starts its activity without
        // closing the drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        viewContainerPresenter.getContactUsDetails();
        // The user id is read on each resume, not taken from the preferences field, and is passed
        // to the walk task below.
        String get_current_user_id = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();

        List<PetLocationPolyline> petLocationPolylineList = AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao().getALLPetLocationPolyLineData();
        // Both lists are read before any row is deleted. The deletions below touch only rows with
        // an empty polyline, so the non-empty list stays valid for the enqueue call.
        List<PetLocationPolyline> petLocationPolylineList_not_emty = AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao().getPetNotEmptyLocationPolyLineData();
        // When polyline rows exist, each row whose polyline string is empty has both its pet
        // location row and its polyline row deleted, by that row's id. When there are no polyline
        // rows at all, the no-argument deletePetlocation is called instead.
        if (petLocationPolylineList.size() > 0) {
            for (int i = 0; i < petLocationPolylineList.size(); i++) {
                if (petLocationPolylineList.get(i).getPet_polyline().isEmpty()) {
                    AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao().deletePetlocation(petLocationPolylineList.get(i).get_id());
                    AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao().deletePetlocationPolyLine(petLocationPolylineList.get(i).get_id());
                }
            }
        } else {
            AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao().deletePetlocation();
        }
        // Work is queued only when at least one row has a polyline, and it gets the user id and
        // the full list of those rows.
        if (petLocationPolylineList_not_emty.size() > 0) {
            ServiceWalkCompletedTask.enqueueWork(FragmentHolderActivity.this, get_current_user_id, petLocationPolylineList_not_emty);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Next it pops a fragment if the back stack holds more
        // than one entry. Only after both does it ask for a second press to exit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                popFragment();
            } else {
                // The activity exits only if the previous press came less than 4000 ms ago. For
                // example, a press at t=10000 shows the toast and stores 10000. A press at t=12500
                // exits, since 14000 > 12500. A press at t=15000 instead shows the toast again and
                // restarts the window.
                if (back_pressed + 4000L > System.currentTimeMillis()) {
                    finish();
                    super.onBackPressed();
                } else {
                    Toaster.INSTANCE.msgShortBottom(FragmentHolderActivity.this, getString(R.string.press_again_to_exit));
                }
                // The timestamp is refreshed on both branches, so each toast opens a new 4000 ms
                // window.
                back_pressed = System.currentTimeMillis();
            }
        }
    }

    /**
     * Returns the resource id of the frame layout that holds the fragments.
     */
    public int getContainerID() {
        return R.id.fram_fragment_holder;
    }

    @Override
    public void addFragment(BaseFragment fragment, boolean isFadeInEntrance) {
        // Delegates to the presenter and passes through whether the fragment should fade in.
        viewContainerPresenter.addFragment(fragment, isFadeInEntrance);
    }

    @Override
    public void changeFragment(BaseFragment fragment) {
        // changeFragment and changeFragmentWithOutBackStack both call the presenter's
        // replaceFragment and differ only in the boolean passed, true here and false below. Tab
        // taps and onCreate use this one.
        viewContainerPresenter.replaceFragment(fragment, true);
    }

    @Override
    public void changeFragmentWithOutBackStack(BaseFragment fragment) {
        viewContainerPresenter.replaceFragment(fragment, false);
    }

    @Override
    public void popFragment() {
        viewContainerPresenter.popFragment();
    }

    @Override
    public void changeActivity(Class toActivity) {
        viewContainerPresenter.changeActivity(toActivity);
    }

    public void initPresenter() {
        // The presenter gets this activity twice plus FragmentHolderActivity.this. It is created
        // once per onCreate and is used by every navigation method, onResume and onDestroy.
        viewContainerPresenter = new FragmentHolderPresenter(this, this, FragmentHolderActivity.this);
    }

    public void initView() {
        llay_home_contain = (LinearLayout) findViewById(R.id.llay_home_contain);
        fram_fragment_holder = (FrameLayout) findViewById(R.id.fram_fragment_holder);
        appbar_layout = (AppBarLayout) findViewById(R.id.appbar_layout);
        iv_heart_icon = findViewById(R.id.iv_heart_icon);
        iv_side_corner_vet = findViewById(R.id.iv_side_corner_vet);
        ivSettings = (ImageView) findViewById(R.id.ivSettings);

        homeTab = (LinearLayout) findViewById(R.id.homeTab);
        newsTab = (LinearLayout) findViewById(R.id.newsTab);
        mypetsTab = (LinearLayout) findViewById(R.id.mypetsTab);
        resourcesTab = (LinearLayout) findViewById(R.id.resourcesTab);
        vetTab = (LinearLayout) findViewById(R.id.vetTab);
        ivDrawer = (ImageView) findViewById(R.id.ivDrawer);
        ivBack = (AppCompatImageView) findViewById(R.id.ivBack);
        ivBnHome = (ImageView) findViewById(R.id.ivBnHome);
        ivBnPets = (ImageView) findViewById(R.id.ivBnPets);
        ivBnNews = (ImageView) findViewById(R.id.ivBnNews);
        ivBnResource = (ImageView) findViewById(R.id.ivBnResource);
        ivBnVet = (ImageView) findViewById(R.id.ivBnVet);
        tvBnHome = (AppCompatTextView) findViewById(R.id.tvBnHome);
        tvBnPets = (AppCompatTextView) findViewById(R.id.tvBnPets);
        tvBnNews = (AppCompatTextView) findViewById(R.id.tvBnNews);
        tvBnResource = (AppCompatTextView) findViewById(R.id.tvBnResource);
        tvBnVet = (AppCompatTextView) findViewById(R.id.tvBnVet);
        apptv_nav_add_a_pet = (AppCompatTextView) findViewById(R.id.apptv_nav_add_a_pet);
        apptv_nav_mywalks = (AppCompatTextView) findViewById(R.id.apptv_nav_mywalks);
        apptv_nav_mydevice = (AppCompatTextView) findViewById(R.id.apptv_nav_mydevice);
        apptv_nav_settings = (AppCompatTextView) findViewById(R.id.apptv_nav_settings);
        apptv_nav_profile = (AppCompatTextView) findViewById(R.id.apptv_nav_profile);
        apptv_nav_logout = (AppCompatTextView) findViewById(R.id.apptv_nav_logout);
        apptv_nav_games = (AppCompatTextView) findViewById(R.id.apptv_nav_games);
        apptv_nav_add_a_family_member = (AppCompatTextView) findViewById(R.id.apptv_nav_add_a_family_member);
        apptv_nav_contactus = (AppCompatTextView) findViewById(R.id.apptv_nav_contactus);
        apptv_nav_faq = (AppCompatTextView) findViewById(R.id.apptv_nav_faq);
        ivcornerheader = (ImageView) findViewById(R.id.ivcornerheader);

        // Users whose role id equals "5", compared ignoring case, do not see the add-a-pet drawer
        // item. Every other role does. setAddPetVisibility can change this later.
        if (preferences.getPrefKeyUserRollId().equalsIgnoreCase("5")) {
            apptv_nav_add_a_pet.setVisibility(View.GONE);

        } else {
            apptv_nav_add_a_pet.setVisibility(View.VISIBLE);
        }

        // After each back-stack change, the handler waits 200 ms, then reads the presenter's
        // current fragment and matches its tag string exactly against the five tab fragment names
        // to highlight that tab. A null fragment, or a tag matching none of the names, leaves the
        // bar as it was. Most matched branches also switch the toolbar back to the drawer button.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> new Handler().postDelayed(() -> {
            BaseFragment fragment = viewContainerPresenter.getCurrentFragment();
            if (fragment != null) {
                if (fragment.getFragmentTag().equals("HomeFragment")) {
                    selectTabView(homeTab);
                    Showtoolbtn(false);
                } else if (fragment.getFragmentTag().equals("MyPetFragment")) {
                    selectTabView(mypetsTab);
                    Showtoolbtn(false);
                } else if (fragment.getFragmentTag().equals("NewsFragment")) {
                    selectTabView(newsTab);
                    Showtoolbtn(false);
                } else if (fragment.getFragmentTag().equals("ResourceFragment")) {
                    selectTabView(resourcesTab);
                } else if (fragment.getFragmentTag().equals("VetFragment")) {
                    selectTabView(vetTab);
                    Showtoolbtn(false);
                }
            }
        }, 200));
    }

    /**
     * Shows or hides the add-a-pet drawer item, overriding the role-based choice made in initView.
     */
    public void setAddPetVisibility(boolean isVisible) {
        if (isVisible) {
            apptv_nav_add_a_pet.setVisibility(View.VISIBLE);
        } else {
            apptv_nav_add_a_pet.setVisibility(View.GONE);
        }

    }

    /**
     * Every clickable view routes to this activity's onClick, which branches on the view id. A
     * view added here also needs a case there.
     */
    public void setClicks() {
        ivDrawer.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        mypetsTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        resourcesTab.setOnClickListener(this);
        vetTab.setOnClickListener(this);
        apptv_nav_add_a_pet.setOnClickListener(this);
        apptv_nav_mywalks.setOnClickListener(this);
        apptv_nav_mydevice.setOnClickListener(this);
        apptv_nav_settings.setOnClickListener(this);
        apptv_nav_profile.setOnClickListener(this);
        apptv_nav_logout.setOnClickListener(this);
        apptv_nav_games.setOnClickListener(this);
        apptv_nav_add_a_family_member.setOnClickListener(this);
        apptv_nav_contactus.setOnClickListener(this);
        apptv_nav_faq.setOnClickListener(this);
    }

    /**
     * Only one of the two toolbar buttons is visible at a time. Passing true shows the back arrow
     * and hides the drawer icon, and passing false does the reverse.
     */
    public void Showtoolbtn(boolean isBackShow) {
        if (isBackShow) {
            ivDrawer.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivDrawer.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the toolbar as the action bar, hides its built-in title and uses tv_titleHome for
     * titles instead. It also attaches a drawer toggle whose state is synced at once, so the
     * toolbar indicator matches the drawer's closed state.
     */
    public void initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.navigationview);
        setSupportActionBar(toolbar);
        tv_titleHome = toolbar.findViewById(R.id.tv_titleHome);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mDrawerToggle = new ActionBarDrawerToggle(FragmentHolderActivity.this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Shift the main content along with the opening drawer
                float slideX = drawerView.getWidth() * slideOffset;
                // The shift is the drawer width times the open fraction. A 300 px drawer at offset
                // 0.5 moves the content 150 px, and at offset 1 it moves the full 300 px.
                // llay_home_contain is set in initView, which runs before any slide can happen.
                llay_home_contain.setTranslationX(slideX);
            }
        };
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Chooses the styling from the id of the view passed in. The matching tab gets its select icon
     * and navTextColor, and the other four get deselect icons and commonHintColor. Home also shows
     * the corner header and heart icon on the header_1 background. Vet shows the side corner image
     * on a transparent app bar. Pets, news, resources and any other id use colorPrimary. An
     * unknown id deselects all five tabs.
     */
    public void selectTabView(View view) {
        switch (view.getId()) {
            case R.id.homeTab:
                ivBnHome.setImageResource(R.drawable.ic_tab_icon_5_select);
                ivBnPets.setImageResource(R.drawable.ic_tab_icon_4_deselect);
                ivBnNews.setImageResource(R.drawable.ic_tab_icon_3_deselect);
                ivBnResource.setImageResource(R.drawable.ic_tab_icon_2_deselect);
                ivBnVet.setImageResource(R.drawable.ic_tab_icon_1deselect);

                tvBnHome.setTextColor(getResources().getColor(R.color.navTextColor));
                tvBnPets.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnNews.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnResource.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnVet.setTextColor(getResources().getColor(R.color.commonHintColor));
                ivcornerheader.setVisibility(View.VISIBLE);
                iv_heart_icon.setVisibility(View.VISIBLE);
                iv_side_corner_vet.setVisibility(View.GONE);
                appbar_layout.setBackgroundResource(R.drawable.header_1);

                break;
            case R.id.mypetsTab:
                ivBnHome.setImageResource(R.drawable.ic_tab_icon_5_deselect);
                ivBnPets.setImageResource(R.drawable.ic_tab_icon_4_select);
                ivBnNews.setImageResource(R.drawable.ic_tab_icon_3_deselect);
                ivBnResource.setImageResource(R.drawable.ic_tab_icon_2_deselect);
                ivBnVet.setImageResource(R.drawable.ic_tab_icon_1deselect);

                tvBnHome.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnPets.setTextColor(getResources().getColor(R.color.navTextColor));
                tvBnNews.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnResource.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnVet.setTextColor(getResources().getColor(R.color.commonHintColor));
                ivcornerheader.setVisibility(View.GONE);
                iv_heart_icon.setVisibility(View.GONE);
                iv_side_corner_vet.setVisibility(View.GONE);
                appbar_layout.setBackgroundResource(R.color.colorPrimary);
                break;
            case R.id.newsTab:
                ivBnHome.setImageResource(R.drawable.ic_tab_icon_5_deselect);
                ivBnPets.setImageResource(R.drawable.ic_tab_icon_4_deselect);
                ivBnNews.setImageResource(R.drawable.ic_tab_icon_3_select);
                ivBnResource.setImageResource(R.drawable.ic_tab_icon_2_deselect);
                ivBnVet.setImageResource(R.drawable.ic_tab_icon_1deselect);

                tvBnHome.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnPets.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnNews.setTextColor(getResources().getColor(R.color.navTextColor));
                tvBnResource.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnVet.setTextColor(getResources().getColor(R.color.commonHintColor));

                ivcornerheader.setVisibility(View.GONE);
                iv_heart_icon.setVisibility(View.GONE);
                iv_side_corner_vet.setVisibility(View.GONE);
                appbar_layout.setBackgroundResource(R.color.colorPrimary);

                break;
            case R.id.resourcesTab:
                ivBnHome.setImageResource(R.drawable.ic_tab_icon_5_deselect);
                ivBnPets.setImageResource(R.drawable.ic_tab_icon_4_deselect);
                ivBnNews.setImageResource(R.drawable.ic_tab_icon_3_deselect);
                ivBnResource.setImageResource(R.drawable.ic_tab_icon_2_select);
                ivBnVet.setImageResource(R.drawable.ic_tab_icon_1deselect);
                tvBnHome.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnPets.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnNews.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnResource.setTextColor(getResources().getColor(R.color.navTextColor));
                tvBnVet.setTextColor(getResources().getColor(R.color.commonHintColor));

                ivcornerheader.setVisibility(View.GONE);
                iv_heart_icon.setVisibility(View.GONE);
                iv_side_corner_vet.setVisibility(View.GONE);
                appbar_layout.setBackgroundResource(R.color.colorPrimary);
                break;
            case R.id.vetTab:
                ivBnHome.setImageResource(R.drawable.ic_tab_icon_5_deselect);
                ivBnPets.setImageResource(R.drawable.ic_tab_icon_4_deselect);
                ivBnNews.setImageResource(R.drawable.ic_tab_icon_3_deselect);
                ivBnResource.setImageResource(R.drawable.ic_tab_icon_2_deselect);
                ivBnVet.setImageResource(R.drawable.ic_tab_icon_1_select);

                tvBnHome.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnPets.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnNews.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnResource.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnVet.setTextColor(getResources().getColor(R.color.navTextColor));

                ivcornerheader.setVisibility(View.GONE);
                iv_heart_icon.setVisibility(View.GONE);
                iv_side_corner_vet.setVisibility(View.VISIBLE);
                appbar_layout.setBackgroundResource(R.color.transparent);
                break;
            default:
                ivBnHome.setImageResource(R.drawable.ic_tab_icon_5_deselect);
                ivBnPets.setImageResource(R.drawable.ic_tab_icon_4_deselect);
                ivBnNews.setImageResource(R.drawable.ic_tab_icon_3_deselect);
                ivBnResource.setImageResource(R.drawable.ic_tab_icon_2_deselect);
                ivBnVet.setImageResource(R.drawable.ic_tab_icon_1deselect);

                tvBnHome.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnPets.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnNews.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnResource.setTextColor(getResources().getColor(R.color.commonHintColor));
                tvBnVet.setTextColor(getResources().getColor(R.color.commonHintColor));

                ivcornerheader.setVisibility(View.GONE);
                iv_heart_icon.setVisibility(View.GONE);
                iv_side_corner_vet.setVisibility(View.GONE);
                appbar_layout.setBackgroundResource(R.color.colorPrimary);
                break;
        }
    }

    public void setToolbarTitle(String title) {
        // Appending an empty string makes a null title display as the text "null" instead of
        // failing.
        tv_titleHome.setText(title + "");
    }

    @Override
    public void onClick(View v) {
        // The five tab cases share one pattern: style the bar, replace the fragment through
        // changeFragment, and show the drawer button. Drawer items mostly close the drawer first,
        // then start their activity on top of this one, so back returns here.
        switch (v.getId()) {
            case R.id.homeTab:
                selectTabView(v);
                changeFragment(homeFragment);
                Showtoolbtn(false);
                break;
            case R.id.mypetsTab:
                selectTabView(v);
                changeFragment(myPetFragment);
                Showtoolbtn(false);
                break;
            case R.id.newsTab:
                selectTabView(v);
                changeFragment(newsFragment);
                Showtoolbtn(false);
                break;
            case R.id.resourcesTab:
                selectTabView(v);
                changeFragment(resourceFragment);
                Showtoolbtn(false);
                break;
            case R.id.vetTab:
                selectTabView(v);
                changeFragment(vetFragment);
                Showtoolbtn(false);
                break;
            case R.id.ivDrawer:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.ivSettings:
                // The settings icon and the settings drawer item only show a short "Coming Soon"
                // message.
                Toaster.INSTANCE.msgShort(FragmentHolderActivity.this, "Coming Soon");
                break;
            case R.id.ivBack:
                // Routes through onBackPressed, so the back arrow follows the same drawer, pop and
                // exit rules as the system back button.
                onBackPressed();
                break;
            case R.id.apptv_nav_add_a_pet:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FragmentHolderActivity.this, AddAPetActivity.class));
                break;
            case R.id.apptv_nav_mywalks:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FragmentHolderActivity.this, MyWalksActivity.class));
                break;
            case R.id.apptv_nav_mydevice:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FragmentHolderActivity.this, MyDevicesActivity.class));
                break;
            case R.id.apptv_nav_settings:
                Toaster.INSTANCE.msgShort(FragmentHolderActivity.this, "Coming Soon");
                break;
            case R.id.apptv_nav_profile:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FragmentHolderActivity.this, ProfileActivity.class));
                break;
            case R.id.apptv_nav_logout:
                // Unlike the other items, logout closes the drawer only if it is open, then asks
                // the presenter to open its dialog.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                viewContainerPresenter.OpenDialog();
                break;
            case R.id.apptv_nav_games:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FragmentHolderActivity.this, GameActivity.class));
                break;
            case R.id.apptv_nav_add_a_family_member:
                // This item leaves the drawer open. onResume closes it when the user comes back.
                startActivity(new Intent(FragmentHolderActivity.this, FamilyMembersActivity.class));
                break;
            case R.id.apptv_nav_contactus:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FragmentHolderActivity.this, ContactUsActivity.class));
                break;
            case R.id.apptv_nav_faq:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FragmentHolderActivity.this, FaqActivity.class));
                break;
        }
    }

    /**
     * Clears the stored user preference group, then starts the login screen with NEW_TASK and
     * CLEAR_TASK so the whole task, this activity included, is replaced. The finish call also ends
     * this instance directly.
     */
    public void onLogoutSuccess() {
        new PreferenceManager(PetCareApplication.getGlobalContext()).clearUserPreferenceGroup();
        Intent setupActivity = new Intent(FragmentHolderActivity.this, LoginActivity.class);
        setupActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(setupActivity);
        finish();
    }

    public void showErrorMessage(String errorMessage) {
        // Uses the application context, and appending an empty string turns a null message into
        // the text "null".
        Toaster.INSTANCE.msgShort(PetCareApplication.getGlobalContext(), errorMessage + "");
    }

    public void forceCrash() {
        throw new RuntimeException("This is a crash");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy and once per destroy, on the presenter made in onCreate.
        viewContainerPresenter.Onsuscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static void showDebugDBAddressLogToast(Context context) {
    }

}
