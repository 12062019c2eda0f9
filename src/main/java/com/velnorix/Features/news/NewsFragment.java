/*
 * Lists alerts by wiring a RecyclerView adapter, pull-to-refresh and an empty-state text to a
 * presenter that loads and deletes alerts. On view creation it builds the adapter and asks the
 * presenter for the list. Results come back through the NewsView callbacks, which stop the refresh
 * spinner and swap between the list and the empty text. Deletion runs from the adapter tap to
 * onItemDelete, then to the presenter's confirmation dialog and request, and finally to
 * onSuccessDelete. That last step removes the same index from this fragment's list and from the
 * adapter's copy.
 */
package com.velnorix.Features.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.news.model.AlertModel;
import com.velnorix.R;
import com.velnorix.utils.Toaster;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment<NewsPresenter> implements NewsView,AlertListAdapter.CallbackListener {
    private static final String TAG = NewsFragment.class.getName();

    private TextView tv_news;
    private RecyclerView rv_news_list;
    private SwipeRefreshLayout srl;



    /**
     * Set only when the host activity is a FragmentHolderActivity; otherwise it stays null and no
     * toolbar title is set.
     */
    private FragmentHolderActivity BaseActivity;
    /**
     * Mirrors the adapter's rows index for index, so positions reported by the adapter can look up
     * alert ids here.
     */
    ArrayList<AlertModel> alertModelList;
    AlertListAdapter adapter;
    NewsPresenter newsPresenter;

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Override
    protected void getFragmentActivityReference(Activity activity) {
        if (activity instanceof FragmentHolderActivity) {
            BaseActivity = (FragmentHolderActivity) (activity);
        }
    }

    @Override
    protected void setToolBarTilte() {
        if (BaseActivity != null && BaseActivity instanceof FragmentHolderActivity) {
            ((FragmentHolderActivity) BaseActivity).setToolbarTitle(getString(R.string.pageTitleNews));
        }

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_news;
    }

    @Override
    public NewsPresenter addPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    public void onPresenterCreated(NewsPresenter presenter) {
        newsPresenter=presenter;
        presenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        attachListener();
    }

    private void initView(View view) {
        tv_news=view.findViewById(R.id.tv_news);
        rv_news_list=view.findViewById(R.id.rv_news_list);
        srl=view.findViewById(R.id.srl);
        // The list and adapter are created before the first request, so the success callback
        // always has somewhere to put the data.
        alertModelList=new ArrayList<>();
        setViewInPetlist();
        presenter.getResponseList();
    }
    private void attachListener() {

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh() {
                // onSuccess and onFailed turn this spinner off.
                srl.setRefreshing(true);
                presenter.getResponseList();
            }
        });
    }

    @Override
    public void onSuccess(ArrayList<AlertModel> alertList) {
        srl.setRefreshing(false);
        refreshData(alertList);
    }

    private void setViewInPetlist() {

        rv_news_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new AlertListAdapter(BaseActivity, this);
        rv_news_list.setAdapter(adapter);
    }
    private void refreshData(ArrayList<AlertModel> alertList) {
        // On null or empty results the adapter keeps whatever rows it already had, but the list is
        // hidden and the empty text is shown.
        if (alertList!=null && !alertList.isEmpty()) {
            rv_news_list.setVisibility(View.VISIBLE);
            tv_news.setVisibility(View.GONE);
            // Refilled in place rather than replaced, keeping this list aligned with the adapter's
            // copy.
            alertModelList.clear();
            alertModelList.addAll(alertList);
            adapter.refreshAdapter(alertModelList);
        } else {
            rv_news_list.setVisibility(View.GONE);
            tv_news.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(String msg) {
        srl.setRefreshing(false);
        Toaster.INSTANCE.msgShort(getActivity(), msg);
    }

    @Override
    public void onSuccessDelete(String msg,int pos) {
        Toaster.INSTANCE.msgShort(getActivity(), msg);
        // Removes the index from both lists so they stay aligned. pos is the position captured
        // when the delete control was tapped.
        alertModelList.remove(pos);
        adapter.deleteView(pos);

        // Recomputes the empty state after each delete; for example, deleting the only remaining
        // row leaves size 0 and shows the empty text.
        if(alertModelList.size()==0){
            rv_news_list.setVisibility(View.GONE);
            tv_news.setVisibility(View.VISIBLE);
        }else{
            rv_news_list.setVisibility(View.VISIBLE);
            tv_news.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(int position) {

    }
    public void showErrorMessage(String msg) {
        Toaster.INSTANCE.msgShort(PetCareApplication.getGlobalContext(), "" + msg);
    }

    @Override
    public void onItemDelete(int pos) {
        // Looks up the alert id by adapter position, which works because alertModelList and the
        // adapter hold the same rows in the same order.
        presenter.OpenDeleteDialog(alertModelList.get(pos).getAlert_id(),pos);
    }
}
