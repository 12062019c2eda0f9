/*
 * Shows the dog records handed in through the fragment arguments as a list, or an empty-state
 * label when there are none. newInstance stores the list in the arguments, and onPresenterCreated
 * reads it back into arr_pet_list, the list the adapter copies and whose indices the row callbacks
 * use. Tapping a row opens pet details by pet id. Delete asks for confirmation and then hands the
 * id and position to the presenter. On success, OnsuccessDelete removes the entry and redraws both
 * the list and the label, and onDestroyView has the presenter drop any pending request.
 */
package com.velnorix.Features.mypets.dogs;

import android.app.Activity;
import android.content.Intent;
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

public class MyPetDogFragment extends BaseFragment<MyPetDogPresenter>implements MyPetDogView,MyPetsDogsAdapter.onPetSelectedListener_pet {


    private static final String TAG = MyPetDogFragment.class.getName();
    /**
     * Assigned only when the host activity is a FragmentHolderActivity; otherwise it stays null.
     */
    private FragmentHolderActivity BaseActivity;
    private RecyclerView rv_dog_list;
    private TextView tv_mypet;
    AppCompatTextView tv_no_pets;
    MyPetsDogsAdapter myPetsDogsAdapter;
    /**
     * Row positions reported by the adapter index into this list, and a successful delete removes
     * from it, so it must stay in the same order as the adapter's copy.
     */
    private ArrayList<MypetModel> arr_pet_list;
    MyPetDogPresenter mypetPresenter;

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * The list is stored as a Serializable under "pet_dog_list", the same key that
     * onPresenterCreated reads.
     */
    public static MyPetDogFragment newInstance(ArrayList<MypetModel> list) {
        MyPetDogFragment dogFragment = new MyPetDogFragment();
        Bundle args = new Bundle();
        args.putSerializable("pet_dog_list", list);
        dogFragment.setArguments(args);
        return dogFragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_mypets_dog;
    }

    @Override
    protected void getFragmentActivityReference(Activity activity) {
        // Checks getActivity() rather than the activity parameter.
        if (getActivity() instanceof FragmentHolderActivity) {
            this.BaseActivity = (FragmentHolderActivity) getActivity();
        }
    }


    @Override
    public MyPetDogPresenter addPresenter() {
        return new MyPetDogPresenter(MyPetDogFragment.this);
    }

    @Override
    public void onPresenterCreated(MyPetDogPresenter _presenter) {
        this.mypetPresenter=_presenter;
        _presenter.attachView(this);
        // The empty default covers a fragment created without arguments. If the bundle lacks the
        // key, the cast yields null, and ShowNoDataMsg treats null as no pets.
        arr_pet_list   = new ArrayList<>();
        if (getArguments() != null) {
            arr_pet_list  = (ArrayList<MypetModel>) getArguments().getSerializable("pet_dog_list");
        }
    }

    @Override
    protected void setToolBarTilte() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // ShowNoDataMsg both sets the label visibility and builds the list when there are entries.
        ShowNoDataMsg();
    }


    private void initView(View view) {
        rv_dog_list =(RecyclerView)view.findViewById(R.id.rv_dog_list);
        tv_no_pets =(AppCompatTextView)view.findViewById(R.id.tv_no_pets);
    }

    /**
     * Each call creates a new layout manager and a new adapter, so a second call replaces the
     * earlier adapter instead of reusing it. refreshAdapter copies pet_list into the adapter's own
     * list.
     */
    public void setViewInPetlist(ArrayList<MypetModel> pet_list){
        rv_dog_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        myPetsDogsAdapter =new MyPetsDogsAdapter(getActivity(),this);
        rv_dog_list.setAdapter(myPetsDogsAdapter);
        myPetsDogsAdapter.refreshAdapter(pet_list);
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void onItemClick_pet(int pos) {
        // pos comes from the adapter and is used as an index into arr_pet_list to look up the pet
        // id that the details screen receives.
        ActivityTransactionManager.OpenPetDetailsActivity(getActivity(),arr_pet_list.get(pos).getPet_id());
    }

    @Override
    public void onDeleteItem(int pos) {
      OpenDialog(pos);
    }

    @Override
    public void onClickedHealth(int position) {

    }
    /**
     * Only the positive button deletes. The pet id is looked up from arr_pet_list when "Yes" is
     * tapped, not when the dialog opens.
     */
    public void OpenDialog(int pos) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.delete_msg);
        dialog.setTitle(R.string.delete_title);
        dialog.setPositiveButton("Yes",
                (dialog2, which) -> {
                    presenter.Delete_Pet(arr_pet_list.get(pos).getPet_id(),pos);
                });
        dialog.setNegativeButton("No",
                (dialog3, which) -> dialog3.dismiss());
        AlertDialog alert = dialog.create();
        alert.show();
    }
    public  void showErrorMessage(String error_msg){
        // The "" + prefix turns a null message into the text "null" instead of failing inside
        // makeText.
        Toast.makeText(PetCareApplication.getGlobalContext(), ""+error_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnsuccessDelete(String msg, int pos) {
        Toast.makeText(PetCareApplication.getGlobalContext(), ""+msg, Toast.LENGTH_SHORT).show();
        arr_pet_list.remove(pos);
        myPetsDogsAdapter.refreshAdapter(arr_pet_list);
      ShowNoDataMsg();
    }

    @Override
    public void onDestroyView() {
        // Disposing before the view is destroyed stops a late delete response from calling back
        // into this fragment's views.
        presenter.Unsuscribe();
        super.onDestroyView();
    }
    public  void  ShowNoDataMsg(){
        // A null list and an empty list both count as having no pets.
        if (null != arr_pet_list && !arr_pet_list.isEmpty()) {
            tv_no_pets.setVisibility(View.GONE);
            setViewInPetlist(arr_pet_list);

        }else {
            tv_no_pets.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
