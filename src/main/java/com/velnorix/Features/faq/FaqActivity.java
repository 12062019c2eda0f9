/*
 * Tabbed FAQ screen: each category becomes one ViewPager page holding a FaqFragment, plus one tab
 * with a custom label view. onCreate finds the views, then asks the presenter for the FAQ data,
 * which arrives through setUserData. That call replaces categoryList and rebuilds the adapter,
 * tabs and tab listener. The inner PagerAdapter reads categoryList directly, so the list must be
 * filled before setUpViewPager runs. A selected tab gets white text on the selected background; an
 * unselected tab gets the primary color on the unselected background.
 */
package com.velnorix.Features.faq;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.model.Faq.FaqCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends BaseActivity<FaqPresenter> implements FaqView, View.OnClickListener {
    private FaqPresenter mPresenter;
    private View clParent;
    private Context mContext;

    TextView tv_titleHome;
    ImageView ivBack;
    TabLayout tab_layout;
    ViewPager vpFaq;

    PagerAdapter pagerAdapter;
    /**
     * Shared by the activity and PagerAdapter; its size drives the page count, the tab count and
     * the offscreen limit.
     */
    List<FaqCategoryModel> categoryList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        initView();
        setClicks();
        // Needs mPresenter, which is assigned only in onPresenterCreated, to be set by the time
        // this line runs.
        mPresenter.getFaqDetails();
    }

    @Override
    public FaqPresenter addPresenter() {
        return new FaqPresenter(this);
    }

    @Override
    public View addView() {
        return clParent;
    }

    @Override
    public void onPresenterCreated(FaqPresenter presenter) {
        mPresenter = presenter;
        mPresenter.attachView(this);
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }


    private void initView() {
        mContext = this;
        clParent = (View) findViewById(R.id.clParent);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_titleHome = (TextView) findViewById(R.id.tv_titleHome);
        tv_titleHome.setText("");

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        vpFaq = (ViewPager) findViewById(R.id.vpFaq);
    }


    public void setClicks() {
        ivBack.setOnClickListener(this);

    }

    /**
     * Clears the list and copies the entries in, rather than keeping the caller's list, so later
     * changes to that list do not reach the pager.
     */
    public void setUserData(List<FaqCategoryModel> contactModel) {
        categoryList.clear();
        categoryList.addAll(contactModel);
        setUpViewPager();
    }



    public void showErrorMessage(String msg) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void setUpViewPager() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), mContext);
        vpFaq.setAdapter(pagerAdapter);
        // Keeps every category page alive, so swiping never destroys a FaqFragment and its list.
        // ViewPager raises any value below 1 to its default, which is the case for an empty list.
        vpFaq.setOffscreenPageLimit(categoryList.size());
        tab_layout.setupWithViewPager(vpFaq);

        // setupWithViewPager creates one tab per page from getPageTitle. Each tab then gets an
        // inflated faq_tab_view, so the styling methods below can find tvTabText and llTab.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
        // The listener is added after setupWithViewPager has already selected the first tab, so
        // that first selection is not reported here; the posted block below styles it.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setOnSelectedView(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setunSelectedView(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both steps are posted to the main thread's queue; they then select page 0 and style its
        // tab. They are skipped for an empty list, which has no first page or tab.
        if (categoryList.size() > 0) {
            vpFaq.post(new Runnable() {
                @Override
                public void run() {
                    vpFaq.setCurrentItem(0);
                }
            });
            tab_layout.post(new Runnable() {
                @Override
                public void run() {
                    setOnSelectedView(tab_layout.getTabAt(0));
                }
            });
        }
    }

    /**
     * Styles a tab as selected through its custom view. A null tab, or a tab without a custom
     * view, is left unchanged. The custom view must contain tvTabText and llTab.
     */
    public void setOnSelectedView(TabLayout.Tab tab) {
        if (tab != null) {
            View viewSelectedTab = tab.getCustomView();
            if (viewSelectedTab != null) {
                TextView tvtablabel = viewSelectedTab.findViewById(R.id.tvTabText);
                View llTab = viewSelectedTab.findViewById(R.id.llTab);
                tvtablabel.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                llTab.setBackgroundResource(R.drawable.shape_faq_tab_selected);
            }
        }
    }

    public void setunSelectedView(TabLayout.Tab tab) {
        if (tab != null) {
            View viewUnselectedTab = tab.getCustomView();
            if (viewUnselectedTab != null) {
                TextView tvtablabel = viewUnselectedTab.findViewById(R.id.tvTabText);
                View llTab = viewUnselectedTab.findViewById(R.id.llTab);
                tvtablabel.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                llTab.setBackgroundResource(R.drawable.shape_faq_tab_unselected);
            }
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls getItem
     * only for positions that have no fragment there yet.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        Context context;

        PagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            context = ctx;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the category's id, name and question list; FaqFragment carries the list in
            // its arguments as JSON.
            return FaqFragment.newInstance(categoryList.get(position).getCat_id(),categoryList.get(position).getCat_name(),categoryList.get(position).getFaq_list());
        }

        @Override
        public CharSequence getPageTitle(int i) {

            return categoryList.get(i).getCat_name();
        }

        View getTabView(int position) {
            // Inflated with no parent, so TabLayout supplies the layout params when setCustomView
            // attaches it.
            View v = LayoutInflater.from(mContext).inflate(R.layout.faq_tab_view, null);
            TextView tv = (TextView) v.findViewById(R.id.tvTabText);
            View llTab = v.findViewById(R.id.llTab);
            tv.setText(categoryList.get(position).getCat_name());
            return v;
        }

    }
}
