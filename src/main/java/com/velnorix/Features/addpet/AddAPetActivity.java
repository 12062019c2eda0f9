/*
 * Hosts the add-a-pet flow. It shows the pet information fragment first and switches to the
 * insurance fragment either through the skip button or through OpenInsurence_withdata, which
 * passes pet details in a bundle. Every fragment navigation method is forwarded to an
 * AddPetPresenter, so initPresenter must run before openPetInfo in onCreate. A back press pops the
 * fragment back stack while more than one entry remains and finishes the activity otherwise.
 */
package com.velnorix.Features.addpet;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Features.addpet.insurance_information.InsuranceFragment;
import com.velnorix.Features.addpet.pet_information.PetInfoFragment;
import com.velnorix.R;

public class AddAPetActivity extends AppCompatActivity implements AddPetView, View.OnClickListener {


    FrameLayout flay_add_pet;
    AppCompatTextView tv_titleAddPet;
    ImageView ivBack;
    private AppCompatTextView tv_skip_step;

    /**
     * Both fragments are created once in onCreate and reused, so arguments set on insurencefrag
     * stay with that single instance.
     */
    PetInfoFragment petinfofrag;
   InsuranceFragment insurencefrag;
    private AddPetPresenter viewPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_a_pet);
        initPresenter();
        intView();
        setClick();
        petinfofrag = PetInfoFragment.newInstance();
        insurencefrag = InsuranceFragment.newInstance();
        openPetInfo();
    }

    private void intView() {
        flay_add_pet = (FrameLayout) findViewById(R.id.flay_add_pet);
        tv_skip_step = (AppCompatTextView) findViewById(R.id.tv_skip_step);
        tv_titleAddPet = (AppCompatTextView) findViewById(R.id.tv_titleAddPet);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_titleAddPet.setText(getResources().getString(R.string.pageTitleAddapet));
    }

    private void setClick() {
        tv_skip_step.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    public void initPresenter() {
        viewPresenter = new AddPetPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tv_skip_step:
                OpenInsurenceDetails();
                break;

        }
    }

    public void openPetInfo() {

        changeFragment(petinfofrag);
    }


    public void OpenInsurenceDetails() {
        changeFragment(insurencefrag);
    }

    /**
     * The arguments are set before the fragment is shown, because InsuranceFragment reads them in
     * onViewCreated.
     */
    public void OpenInsurence_withdata(Bundle arguments) {
        insurencefrag.setArguments(arguments);
        changeFragment(insurencefrag);
    }

    /**
     * When false, the button is set to GONE, so it also gives up its layout space rather than just
     * turning invisible.
     */
    public void ShowSkipBtn(boolean show_status) {
        if (show_status) {
            tv_skip_step.setVisibility(View.VISIBLE);
        } else {
            tv_skip_step.setVisibility(View.GONE);
        }
    }

    @Override
    public void addFragment(BaseFragment baseFragment, boolean isFadeInEntrance) {
        // The presenter always receives false here, whatever value isFadeInEntrance has.
        viewPresenter.addFragment(baseFragment, false);
    }

    @Override
    public void changeFragment(BaseFragment baseFragment) {
        viewPresenter.changeFragment(baseFragment);
    }


    @Override
    public void changeFragmentWithOutBackStack(BaseFragment baseFragment) {
        viewPresenter.changeFragmentWithOutBackStack(baseFragment);
    }

    @Override
    public void popFragment() {
        viewPresenter.popFragment();
    }


    @Override
    public void changeActivity(Class activityIntent) {
        viewPresenter.changeActivity(activityIntent);
    }

    /**
     * Left empty, so no loading indicator is shown from this activity.
     */
    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void onBackPressed() {
        // With two entries (pet info, then insurance), back pops to pet info. With one entry, back
        // finishes the activity instead of popping that last fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popFragment();
        } else {
            finish();
        }
    }

}
