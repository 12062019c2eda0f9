/*
 * Shows a scrollable list of pets handed in through the fragment arguments, or a "no pets" message
 * when there are none. It also opens a pet's details on tap and deletes a pet after the user
 * confirms. onPresenterCreated reads the list from the arguments, and onViewCreated then binds the
 * views and builds the adapter through ShowNoDataMsg. A delete request goes from the adapter to a
 * confirmation dialog and then to the presenter. The row is dropped from arr_pet_list only when
 * the presenter calls back OnsuccessDelete with the same position.
 */
package com.velnorix.Features.mypets.others;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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

public class MyPetOthersFragment extends BaseFragment<MyPetOthersPresenter> implements MyPetOthersView,
        MyPetsOthersAdapter.onPetSelectedListener_pet {
    private static final String TAG = MyPetOthersFragment.class.getName();

    @Override
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    private FragmentHolderActivity BaseActivity;

    private TextView tv_mypet;

    private RecyclerView rv_other_list;
    /**
     * Starts empty, so the no-data message shows when the fragment has no arguments; it can become
     * null if the arguments lack the list key.
     */
    private ArrayList<MypetModel> arr_pet_list = new ArrayList<>();
    MyPetsOthersAdapter myPetsDogsAdapter;
    MyPetOthersPresenter mypetPresenter;
    AppCompatTextView tv_no_pets;

    /**
     * The list is stored under "pet_others_list", the same key onPresenterCreated reads, so the
     * two keys must stay identical.
     */
    public static MyPetOthersFragment newInstance(ArrayList<MypetModel> pet_list) {
        MyPetOthersFragment fragment = new MyPetOthersFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pet_others_list",pet_list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getFragmentActivityReference(Activity activity) {
        if (getActivity() instanceof FragmentHolderActivity) {
            BaseActivity = (FragmentHolderActivity) getActivity();
        }
    }

    @Override
    public MyPetOthersPresenter addPresenter() {
        return new MyPetOthersPresenter(this);
    }

    @Override
    public void onPresenterCreated(MyPetOthersPresenter lPresenter) {
        mypetPresenter = lPresenter;
        mypetPresenter.attachView(this);
        Bundle getBundles = getArguments();
        if (getBundles != null) {
            // Unchecked cast of whatever was stored under the key; a missing key yields null,
            // which ShowNoDataMsg treats like an empty list.
            arr_pet_list = ((ArrayList<MypetModel>) getBundles.getSerializable("pet_others_list"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before ShowNoDataMsg, because ShowNoDataMsg uses tv_no_pets and
        // rv_other_list.
        initView(view);
        ShowNoDataMsg();
    }

    private void initView(View view) {
        rv_other_list = view.findViewById(R.id.rv_other_list);
        tv_no_pets = view.findViewById(R.id.tv_no_pets);
    }

    /**
     * Each call builds a fresh layout manager and adapter and loads the given list, so every
     * non-empty check in ShowNoDataMsg rebinds the whole RecyclerView.
     */
    public void setViewInPetlist(ArrayList<MypetModel> pet_list) {
        rv_other_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        myPetsDogsAdapter = new MyPetsOthersAdapter(getActivity(), this);
        rv_other_list.setAdapter(myPetsDogsAdapter);
        myPetsDogsAdapter.refreshAdapter(pet_list);

    }


    @Override
    protected void setToolBarTilte() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_mypets_other;
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void onItemClick_pet(int pos) {
        // pos indexes arr_pet_list directly, which works because the adapter was loaded with the
        // same items in the same order.
        ActivityTransactionManager.OpenPetDetailsActivity(getActivity(), arr_pet_list.get(pos).getPet_id());
    }

    @Override
    public void onDeleteItem(int pos) {
        OpenDialog(pos);
    }


    /**
     * Nothing is removed here; the positive button only sends the pet id and the row position to
     * the presenter, and the list changes later in OnsuccessDelete.
     */
    public void OpenDialog(final int pos){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(R.string.delete_msg);
        builder1.setTitle(R.string.delete_title);
        builder1.setPositiveButton(
                "Yes",
                (dialog, id) -> {
                    presenter.Delete_Pet(arr_pet_list.get(pos).getPet_id(),pos);
                });
        builder1.setNegativeButton(
                "No",
                (dialog, id) -> dialog.dismiss());

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
    @Override
    public void OnsuccessDelete(String msg,int pos) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
        ///delete item
        arr_pet_list.remove(pos);
        myPetsDogsAdapter.refreshAdapter(arr_pet_list);
        // Also rebuilds the adapter when pets remain, because ShowNoDataMsg calls setViewInPetlist
        // in that case.
        ShowNoDataMsg();
    }

    public void showErrorMessage(String message) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDestroyView() {
        // Disposes any delete still in flight before the views go away, so its callback cannot
        // reach the destroyed views.
        presenter.Unsuscribe();
        super.onDestroyView();
    }
    public void ShowNoDataMsg(){
        // A null or empty list only shows the message and sets no adapter; after the last pet is
        // deleted, the refreshAdapter call above has already cleared the rows.
        if (arr_pet_list == null || arr_pet_list.isEmpty()) {
            tv_no_pets.setVisibility(View.VISIBLE);
        } else {
            tv_no_pets.setVisibility(View.GONE);
            setViewInPetlist(arr_pet_list);
        }
    }
}
