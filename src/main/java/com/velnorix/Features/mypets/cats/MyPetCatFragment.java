/*
 * Lists the cat pets passed in its arguments, opens a pet's details on tap and deletes a pet after
 * the user confirms. The list arrives through newInstance as a serializable argument, is read in
 * onPresenterCreated and is shown from onViewCreated by ShowNoDataMsg. That method builds the
 * adapter only when there are pets. A delete goes from the adapter's delete icon through
 * OpenDialog to the presenter. On success the row is removed from arr_pet_list and the adapter is
 * refreshed. onDestroyView cancels any pending delete request.
 */
package com.velnorix.Features.mypets.cats;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.utils.ActivityTransactionManager;

import java.util.ArrayList;

public class MyPetCatFragment extends BaseFragment<MyPetCatPresenter> implements MyPetCatView,
        MyPetsCatsAdapter.onPetSelectedListener_pet

{
    private static final String TAG = MyPetCatFragment.class.getName();
    private RecyclerView rv_cat_list;
    private FragmentHolderActivity BaseActivity;
    MyPetCatPresenter mypetPresenter;
    private TextView tv_mypet;
    AppCompatEditText et_search_video;
    MyPetsCatsAdapter myPetsCatsAdapter;
    /**
     * Adapter positions index into this list both for opening details and for deleting, so it must
     * match the adapter's order. It starts empty so ShowNoDataMsg works when no arguments were
     * given.
     */
    private ArrayList<MypetModel> arr_pet_list = new ArrayList<>();
    AppCompatTextView tv_no_pets;

    public MyPetCatFragment() {
        // Required empty public constructor
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }


    /**
     * The list is stored under the "pet_cat_list" key, the same key onPresenterCreated reads back.
     */
    public static MyPetCatFragment newInstance(ArrayList<MypetModel> list) {

        MyPetCatFragment fragment = new MyPetCatFragment();
        Bundle args = new Bundle();
        args.putSerializable("pet_cat_list", list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_mypets_cat;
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
    public MyPetCatPresenter addPresenter() {
        return new MyPetCatPresenter(this);
    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void showProgressLoading() {

    }


    @Override
    public void onPresenterCreated(MyPetCatPresenter presenter) {
        mypetPresenter = presenter;
        mypetPresenter.attachView(this);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            arr_pet_list = (ArrayList<MypetModel>) bundle.getSerializable("pet_cat_list");
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // Must run after initView, because it uses tv_no_pets and rv_cat_list.
        ShowNoDataMsg();

    }

    private void initView(View view) {

        rv_cat_list = view.findViewById(R.id.rv_cat_list);
        tv_no_pets = view.findViewById(R.id.tv_no_pets);
        et_search_video = view.findViewById(R.id.et_search_video);

    }

    /**
     * Each call builds a new layout manager and a new adapter, then fills the adapter with a copy
     * of pet_list's contents.
     */
    public void setViewInPetlist(ArrayList<MypetModel> pet_list) {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_cat_list.setLayoutManager(mLayoutManager);
        myPetsCatsAdapter = new MyPetsCatsAdapter(getActivity(), this);
        rv_cat_list.setAdapter(myPetsCatsAdapter);

        myPetsCatsAdapter.refreshAdapter(pet_list);

    }

    @Override
    public void onItemClick_pet(int pos) {
        // pos comes from the adapter's bound position and indexes arr_pet_list directly.
        ActivityTransactionManager.OpenPetDetailsActivity(getActivity(),arr_pet_list.get(pos).getPet_id());

    }

    @Override
    public void onDeleteItem(int pos) {
        OpenDialog(pos);
    }
    /**
     * Nothing is deleted until the user taps Yes; the pet id is looked up at that moment from
     * arr_pet_list.
     */
    public void OpenDialog(int pos){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        builder.setMessage(R.string.delete_msg);
        builder.setTitle(R.string.delete_title);


        builder.setPositiveButton("Yes", (dialog, which) -> {
            presenter.Delete_Pet(arr_pet_list.get(pos).getPet_id(),pos);
        });
        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });


        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void OnsuccessDelete(String msg,int pos) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
        arr_pet_list.remove(pos);
        myPetsCatsAdapter.refreshAdapter(arr_pet_list);
        ShowNoDataMsg();
    }

    public void showErrorMessage(String message) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDestroyView() {
        // The pending delete is cancelled before the view is torn down, so its callbacks do not
        // run against removed views.
        presenter.Unsuscribe();
        super.onDestroyView();
    }

    /**
     * A null or empty list shows the no-pets message; otherwise the message is hidden and the list
     * is bound.
     */
    public void ShowNoDataMsg() {

        if (arr_pet_list == null || arr_pet_list.isEmpty()) {
            tv_no_pets.setVisibility(View.VISIBLE);
        } else {
            tv_no_pets.setVisibility(View.GONE);
            setViewInPetlist(arr_pet_list);
        }
    }
}
