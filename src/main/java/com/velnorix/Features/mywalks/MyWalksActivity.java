/*
 * Screen that lists the user's recorded walks. It builds a vertical list backed by MyWalksAdapter,
 * asks MyWalksPresenter for the walks on every resume, and keeps its own copy of the walks in step
 * with the adapter's copy. The presenter reports back through the MyWalksView callbacks. Row taps
 * arrive through WalkListener as adapter positions, and these index the activity's copy to open
 * details, open the pet profile, share, or confirm a delete. The presenter reference is only set
 * in onPresenterCreated, so the API, delete and share calls depend on that having run first;
 * onDestroy disposes of pending requests.
 */
package com.velnorix.Features.mywalks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mywalks.MyWalkDetails.MyWalkDetailsActivity;
import com.velnorix.Features.mywalks.model.MyWalksModel;
import com.velnorix.R;
import com.velnorix.utils.ActivityTransactionManager;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MyWalksActivity extends BaseActivity<MyWalksPresenter> implements MyWalksView, View.OnClickListener
        , MyWalksAdapter.WalkListener {

    private View parentView;
    private ImageView ivBack;
    private AppCompatTextView tv_titleMywalk;
    private RecyclerView rv_my_walks_list;
    private MyWalksAdapter myWalksAdapter;
    private MyWalksPresenter mypresenter = null;
    /**
     * Mirror of the adapter's list. Adapter positions are used as indexes here, so both lists must
     * gain and lose the same items in the same order.
     */
    private ArrayList<MyWalksModel> arr_list_my_walks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywalks);
        ChangeStatusbarColor();
        initView();
        // Onsuccess hands results straight to the adapter, so the adapter must exist before
        // onResume requests the list.
        setViewInPetlist();
        setClicks();
    }

    public void callAPIMyWalkList() {
        mypresenter.walkList();
    }

    public void initView() {
        // addView returns this view, so it stays null until initView has run.
        this.parentView = (View) findViewById(R.id.parent_view);
        this.rv_my_walks_list = (RecyclerView) findViewById(R.id.rv_my_walks_list);

        this.ivBack = (ImageView) findViewById((int) R.id.ivBack);

        this.tv_titleMywalk = (AppCompatTextView) findViewById(R.id.tv_titleMywalk);
        arr_list_my_walks = new ArrayList<>();

        this.tv_titleMywalk.setText(getResources().getString(R.string.pageTitleMywalk));
    }

    public void setClicks() {
        this.ivBack.setOnClickListener(this);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back from the details screen reloads the list from the
        // server.
        callAPIMyWalkList();
        super.onResume();
    }

    public void ChangeStatusbarColor() {

        Window window = getWindow();
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent flag is cleared and system bar drawing enabled so that
            // setStatusBarColor takes effect; any failure is only logged.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.green_));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewInPetlist() {
        rv_my_walks_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        myWalksAdapter = new MyWalksAdapter(this, this);
        rv_my_walks_list.setAdapter(myWalksAdapter);
    }

    public void showErrorMessage(String msg) {
        Toaster.INSTANCE.msgShortBottom(PetCareApplication.getGlobalContext(), msg);
    }

    public void Onfaild(String msg) {

    }

    @Override
    public void Onsuccess(List<MyWalksModel> list) {
        // Replaces instead of appending, so repeated resumes don't duplicate rows; the adapter
        // then copies the same contents into its own list.
        arr_list_my_walks.clear();
        arr_list_my_walks.addAll(list);
        myWalksAdapter.refreshAdapter(arr_list_my_walks);
    }


    @Override
    public void OnsuccessDelete(String msg, int pos) {
        Toaster.INSTANCE.msgShortBottom(PetCareApplication.getGlobalContext(), msg);
        // Removes the same index here and then in the adapter, so the two stay aligned. pos is the
        // position captured when the delete was requested.
        arr_list_my_walks.remove(pos);
        myWalksAdapter.deleteView(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the list and delete requests so their callbacks stop reaching this finished
        // screen.
        mypresenter.unsubscribe();
    }

    @Override
    public void showProgressLoading() {
    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public MyWalksPresenter addPresenter() {
        return new MyWalksPresenter(this);
    }

    @Override
    public View addView() {
        return parentView;
    }

    @Override
    public void onPresenterCreated(MyWalksPresenter presenter) {
        this.mypresenter = presenter;
        presenter.attachView(this);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent(this, MyWalkDetailsActivity.class);
        // The model goes into the intent as an extra, under the key the details screen reads.
        intent.putExtra("BUNDLE_PET_WALK_DETAILS", arr_list_my_walks.get(pos));
        startActivity(intent);
    }

    @Override
    public void onItemDelete(int pos) {
        try {
            // Only the walk id and the position go to the presenter, which asks for confirmation
            // before deleting. pos is carried through so OnsuccessDelete can remove the matching
            // row.
            mypresenter.OpenDialog(arr_list_my_walks.get(pos).getMywalk_id(), pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemShare(int pos) {
        // The stored distance is parsed as a double, passed through Utility.metersToMiles, and
        // formatted to two decimals, so 1.2345 becomes "1.23". String.format uses the default
        // locale, so the separator can be a comma. A non-numeric distance makes parseDouble throw.
        String distance = "" + String.format("%.2f",
                Utility.metersToMiles(Double.parseDouble(arr_list_my_walks.get(pos).getTotal_walk_distance())))+" mils";
        mypresenter.shareItem(arr_list_my_walks.get(pos).getMap_image_url(),arr_list_my_walks.get(pos).getPet_name(),arr_list_my_walks.get(pos).getWalk_date(),distance);
    }

    /**
     * pet details, by id
     */
    @Override
    public void onItemClickOnProfile(int pos) {
        ActivityTransactionManager.OpenPetDetailsActivity(this,arr_list_my_walks.get(pos).getPet_id());
    }
}
