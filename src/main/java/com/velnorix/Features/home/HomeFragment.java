/*
 * Home screen that lists the user's pets, earned badges and today's reminders, and opens a bottom
 * sheet for choosing pets to walk. initView asks HomePresenter for the pet list and the reminder
 * list. OnSuccess and OnFail, the pet callbacks, then both request badges, which come back in
 * onSuccessGameLevel, while onGetReminderList builds the medicine rows. OnSuccess shows the first
 * pet and derives petsEligibleForWalk, keeping only pets whose species id is "1". onItemClick_pet
 * maps the shown pet to its index in that list so the walk dialog preselects it, and taps in the
 * dialog toggle ids in selectedPetsForWalk, which the start button hands to the walk screen.
 */
package com.velnorix.Features.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.game.GameActivity;
import com.velnorix.Features.game.model.Level;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.MedicineModel;
import com.velnorix.Features.mypets.medicines.PetMedicineModel.ReminderTypesModel;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.Features.profile.model.BadgeListModel;
import com.velnorix.Features.resources.ResourceFragment;
import com.velnorix.Features.vet.VetFragment;
import com.velnorix.R;
import com.velnorix.utils.ActivityTransactionManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_White;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the presenter's view and as the click listener for three adapters: walk dialog pets,
 * home pets and upcoming awards.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements View.OnClickListener,
        HomeView, StartWalkDialogAdapter.onPetSelectedListener, HomePetsAdapter.onPetSelectedListener_pet,
        HomeUpcomingAwardAdapter.onPetSelectedListener_award {
    private static final String TAG = HomeFragment.class.getName();

    private TextView tv_home;
    HomePresenter homePresenter;
    AppCompatTextView tv_petname;
    View llay_start_walk;
    RecyclerView rv_home_pets, rv_upcoming_award;
    HomePetsAdapter homePetsAdapter;
    HomeUpcomingAwardAdapter homeAwardAdapter;
    AppCompatTextView tv_no_pets_home;
    LinearLayout llay_pet_detail;
    ArrayList<MypetModel> arr_pet_list;
    ArrayList<Level> arr_award_list;
    ArrayList<MypetModel> petsEligibleForWalk;
    SweepDialog_White loader;
    ImageView iv_type_dot, iv_gender_dot, iv_breed_dot;
    AppCompatTextView tv_pet_type, tv_pet_gender, tv_pet_breed;
    TextView todays_reminder_tv, tv_pet_name, tv_category_name, tv_medicine_name, tvMedicineDesc;
    AppCompatTextView quiz_awards_tv;
    AppCompatTextView my_vet_tv;
    AppCompatTextView resources_tv;
    AppCompatTextView quiz_time_tv;
    AppCompatTextView start_a_walk_tv;
    ResourceFragment resourceFragment;
    VetFragment vetFragment;
    LinearLayout llMedicineRowParent;
    LayoutInflater layoutInflater;
    ImageView ivMedicineImg;
    /**
     * Stays -1 in this class; initView only logs it.
     */
    int SELECTED_PET_FOR_WALK = -1;
    /**
     * Pet ids toggled in the walk dialog. onResume and each opening of the dialog replace the
     * list, so every opening starts with only the preselected pet chosen.
     */
    ArrayList<String> selectedPetsForWalk = new ArrayList<>();

    /**
     * Set by onItemClick_pet even when arr_pet_list is empty.
     */
    int pet_selected_pos = 0;
    /**
     * Index into petsEligibleForWalk, not arr_pet_list, and 0 when the shown pet is not eligible.
     * With pets [cat, dog], showing the dog gives an eligible list of [dog] and position 0.
     */
    int selectedPetPositionForWalk = 0;
    List<MedicineModel> medicineModels = new ArrayList<>();
    ArrayList<ReminderTypesModel> reminderTypes = new ArrayList<>();
    /**
     * Null unless the host is a FragmentHolderActivity; it is handed to OpenStartWalkActivity as
     * the launching activity.
     */
    private FragmentHolderActivity BaseActivity;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void getFragmentActivityReference(Activity baseActivity) {
        if (baseActivity instanceof FragmentHolderActivity) {
            this.BaseActivity = (FragmentHolderActivity) baseActivity;
        }
    }

    @Override
    protected void setToolBarTilte() {
        // Blanks the toolbar title on the home screen, and does nothing when the host is some
        // other activity.
        if (BaseActivity != null && BaseActivity instanceof FragmentHolderActivity) {
            BaseActivity.setToolbarTitle("");
        }
    }


    @Override
    public HomePresenter addPresenter() {
        return new HomePresenter(this);
    }

    /**
     * initView calls homePresenter, so this must have run before onViewCreated.
     */
    @Override
    public void onPresenterCreated(HomePresenter presenter) {

        this.homePresenter = presenter;
        homePresenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView comes first because onClickView attaches listeners to the views it finds.
        initView(view);
        onClickView();
    }

    private void initView(View view) {

        Log.e("SELECTED DOG", String.valueOf(SELECTED_PET_FOR_WALK));

        tv_home = (TextView) view.findViewById(R.id.tv_home);
        tv_petname = (AppCompatTextView) view.findViewById(R.id.tv_petname);
        llay_start_walk = (View) view.findViewById(R.id.llay_start_walk);
        rv_home_pets = (RecyclerView) view.findViewById(R.id.rv_home_pets);
        rv_upcoming_award = (RecyclerView) view.findViewById(R.id.rv_upcoming_award);
        tv_no_pets_home = (AppCompatTextView) view.findViewById(R.id.tv_no_pets_home);
        llay_pet_detail = (LinearLayout) view.findViewById(R.id.llay_pet_detail);
        tv_pet_type = (AppCompatTextView) view.findViewById(R.id.tv_pet_type);
        tv_pet_gender = (AppCompatTextView) view.findViewById(R.id.tv_pet_gender);
        tv_pet_breed = (AppCompatTextView) view.findViewById(R.id.tv_pet_breed);
        iv_type_dot = (ImageView) view.findViewById(R.id.iv_type_dot);
        iv_gender_dot = (ImageView) view.findViewById(R.id.iv_gender_dot);
        iv_breed_dot = (ImageView) view.findViewById(R.id.iv_breed_dot);
        todays_reminder_tv = (TextView) view.findViewById(R.id.todays_reminder_tv);
        quiz_awards_tv = (AppCompatTextView) view.findViewById(R.id.quiz_awards_tv);
        my_vet_tv = (AppCompatTextView) view.findViewById(R.id.my_vet_tv);
        resources_tv = (AppCompatTextView) view.findViewById(R.id.resources_tv);
        quiz_time_tv = (AppCompatTextView) view.findViewById(R.id.quiz_time_tv);
        start_a_walk_tv = (AppCompatTextView) view.findViewById(R.id.start_a_walk_tv);
        resourceFragment = ResourceFragment.newInstance();
        vetFragment = VetFragment.newInstance();
        llMedicineRowParent = (LinearLayout) view.findViewById(R.id.llMedicineRowParent);
        // These lists are created before the presenter requests below, because the callbacks read
        // and write them.
        arr_pet_list = new ArrayList<>();
        arr_award_list = new ArrayList<>();
        petsEligibleForWalk = new ArrayList<>();
        loader = new SweepDialog_White(getActivity());

        // Requests the pet list; both its success and failure callbacks then ask for the badge
        // list.
        homePresenter.Pet_lis();
        callMedicineListAPI();
    }

    private void onClickView() {
        llay_start_walk.setOnClickListener(this);
        my_vet_tv.setOnClickListener(this);
        resources_tv.setOnClickListener(this);
        quiz_time_tv.setOnClickListener(this);
        start_a_walk_tv.setOnClickListener(this);
    }

    /**
     * Builds a new sheet and adapter on every call, filled from the current petsEligibleForWalk.
     */
    private void showStartWalkDialog() {
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity(),R.style.SheetDialog);
        View view = (getActivity().getLayoutInflater()).inflate(R.layout.dialog_startwalk, null);
        sheetDialog.setContentView(view);

        TextView startWalkButton = (TextView) view.findViewById(R.id.tvStartWalkButton);
        RecyclerView petListView = (RecyclerView) view.findViewById(R.id.rvPetList);
        petListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        StartWalkDialogAdapter petListAdapter = new StartWalkDialogAdapter(getActivity(),this);
        petListView.setAdapter(petListAdapter);
        petListAdapter.refreshAdapter(petsEligibleForWalk);
        // Cleared before defaultSelected, so ids toggled in an earlier opening don't carry over.
        selectedPetsForWalk = new ArrayList<>();
        petListAdapter.defaultSelected(selectedPetPositionForWalk);
        // Scrolls the horizontal list so the preselected pet is in view; the layout manager was
        // set a few lines above, so it is not null here.
        Objects.requireNonNull(petListView.getLayoutManager()).scrollToPosition(selectedPetPositionForWalk);

        startWalkButton.setOnClickListener(view1 -> {
            // With nothing selected the sheet stays open and only a toast is shown.
            if (!selectedPetsForWalk.isEmpty()) {
                sheetDialog.dismiss();
                ActivityTransactionManager.OpenStartWalkActivity(BaseActivity, selectedPetsForWalk, true);
            } else {
                showErrorMessage("Please select pet to start walk");
            }
        });

        sheetDialog.show();

    }


    /**
     * The reminders come back through onGetReminderList, which calls setMedicineRow.
     */
    void callMedicineListAPI() {
        homePresenter.Reminder_lis();
    }


    /**
     * Rebuilds the reminder rows from medicineModels, inflating one row per reminder but attaching
     * only those dated today.
     */
    private void setMedicineRow() {

        layoutInflater = getLayoutInflater();
        // Clearing first keeps repeated calls from stacking duplicate rows.
        llMedicineRowParent.removeAllViews();

        if (!medicineModels.isEmpty()) {

            int totalRows = medicineModels.size() <= 2 ? medicineModels.size() : 2;
            totalRows = medicineModels.size();

            for (int i = 0; i < totalRows; i++) {

                MedicineModel medicineModel = medicineModels.get(i);
                View view = layoutInflater.inflate(R.layout.row_petdetails_medicine2, llMedicineRowParent, false);
                // These fields are reassigned for each row, so after the loop they point at the
                // views of the last inflated row.
                tv_pet_name = view.findViewById(R.id.tv_pet_name);
                tv_category_name = view.findViewById(R.id.tv_category_name);
                tvMedicineDesc = view.findViewById(R.id.tvMedicineDesc);
                tv_medicine_name = view.findViewById(R.id.tv_medicine_name);
                ivMedicineImg = view.findViewById(R.id.ivMedicineImg);

                // Selecting the text views lets long names scroll when the row layout uses marquee
                // ellipsizing.
                tv_pet_name.setHorizontallyScrolling(true);
                tv_pet_name.setSelected(true);
                tv_category_name.setHorizontallyScrolling(true);
                tv_category_name.setSelected(true);

                // The switch matches exact, case-sensitive strings, while the checks below ignore
                // case, so a differently cased type gets the default icon here. A null type throws
                // NullPointerException.
                switch (medicineModels.get(i).getReminder_type()) {
                    case "Vaccination reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_injection_icon_svg);
                        break;
                    case "Flea and/or Tick Control reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_icon_parasite_svg);
                        break;
                    case "Repeat treatment reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_medicines_box_svg);
                        break;
                    case "Worm Control reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_icon_parasite_svg);
                        break;
                    case "General reminder":
                        ivMedicineImg.setImageResource(R.drawable.ic_medicines_box_svg);
                        break;
                    default:
                        ivMedicineImg.setImageResource(R.drawable.ic_medicines_icon_svg);
                }

                tv_pet_name.setText(medicineModel.getPet_name());
                tv_category_name.setText(medicineModels.get(i).getReminder_type());
                // The flea/tick, worm and vaccination types show getMedicine_name; every other
                // type shows getMedeication_name.
                if (medicineModels.get(i).getReminder_type().equalsIgnoreCase("Flea and/or Tick Control reminder")||
                        medicineModels.get(i).getReminder_type().equalsIgnoreCase("Worm Control reminder")||
                        medicineModels.get(i).getReminder_type().equalsIgnoreCase("Vaccination reminder")){
                    tv_medicine_name.setText(medicineModels.get(i).getMedicine_name());
                }else{
                    tv_medicine_name.setText(medicineModels.get(i).getMedeication_name());
                }

                // For repeat treatments the description lists the daily times. The comma-separated
                // value is split, each part is passed to Utility.getFormatedTime with the patterns
                // HH:mm:ss and hh:mm a, and the results are joined with commas again. If the value
                // is empty, tvMedicineDesc keeps the layout's text.
                if (medicineModels.get(i).getReminder_type()
                        .equalsIgnoreCase("Repeat treatment reminder")){

                    if (!medicineModels.get(i).getFrequency_per_day_time().equalsIgnoreCase("")) {
                        String[] timeList = medicineModels.get(i).getFrequency_per_day_time().split(",");
                        String formatedDateTime = "";
                        for (int x = 0; x < timeList.length; x++) {
                            if (x == 0)
                                formatedDateTime = Utility.getFormatedTime(timeList[x], "HH:mm:ss", "hh:mm a");
                            else
                                formatedDateTime += "," + Utility.getFormatedTime(timeList[x], "HH:mm:ss", "hh:mm a");
                        }
                        tvMedicineDesc.setText(formatedDateTime);
                    }
                }else {
                    medicineModels.get(i).getReminder_time().equalsIgnoreCase("00:00:00");
                }

                // only reminders due today are shown
                String todays_day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // Locale.US keeps the date string in ASCII digits whatever the device locale is.
                // The reminder date must use the same yyyy-MM-dd form, or the row is built but
                // never added.
                if (todays_day.trim().equalsIgnoreCase( medicineModels.get(i).getReminder_date())){
                    llMedicineRowParent.addView(view);
                }
                Log.d("dateTypeChk", medicineModels.get(0).getReminder_date() + "  \n" + todays_day );

            }
        }
    }

    /**
     * A new adapter is created on each call. A row tap opens the pet's details by id, and
     * selection events come back through onItemClick_pet because this fragment is passed as the
     * listener.
     */
    public void setViewInPetlist(ArrayList<MypetModel> pet_list) {

        rv_home_pets.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        homePetsAdapter = new HomePetsAdapter(getActivity(),this);
        homePetsAdapter.setOnPetClickListener(new HomePetsAdapter.OnPetClickListener() {
            @Override
            public void onClickPet(MypetModel petModel) {
                ActivityTransactionManager.OpenPetDetailsActivity(getActivity(), petModel.getPet_id());
            }
        });
        rv_home_pets.setAdapter(homePetsAdapter);
        homePetsAdapter.refreshAdapter(pet_list);

    }

    /**
     * Also builds a new adapter on each call; award taps go to onItemClick_award.
     */
    public void setViewInPetAwardlist(ArrayList<BadgeListModel> award_list) {

        rv_upcoming_award.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        homeAwardAdapter = new HomeUpcomingAwardAdapter(getActivity(),this);
        rv_upcoming_award.setAdapter(homeAwardAdapter);
        rv_upcoming_award.setNestedScrollingEnabled(false);
        homeAwardAdapter.refreshAdapter(award_list);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // This entry needs a network connection and at least one pet eligible for a walk.
            // start_a_walk_tv below needs no connection, but it does need an eligible pet.
            case R.id.llay_start_walk:
                if(!NetworkUtil.checkConnection((PetCareApplication.getGlobalContext()))) {
                    showErrorMessage(getActivity().getString(R.string.no_internet_connection));
                    return;
                }
                // When no pet is eligible, the tap does nothing and shows no message.
                if(petsEligibleForWalk.size() > 0) {
                    showStartWalkDialog();
                }
                break;
            // The quiz opens as a separate activity, while vet and resources replace fragments in
            // the holder.
            case R.id.quiz_time_tv:
                startActivity(new Intent(getActivity(), GameActivity.class ));

                break;

            case R.id.my_vet_tv:
                // vetFragment and resourceFragment are created once in initView, so each tap
                // replaces the same instance back in.
                replaceFragment(vetFragment, true);
                break;
            case R.id.resources_tv:
                replaceFragment(resourceFragment, true);
                break;
            case R.id.start_a_walk_tv:
                if (petsEligibleForWalk.size() > 0) {
                    showStartWalkDialog();
                }
                break;

        }
    }

    /**
     * Toggles an id in or out. The contains check keeps duplicates out, and remove(Object) removes
     * the String id rather than an index.
     */
    @Override
    public void onItemClick(String itemId) {

        if (selectedPetsForWalk.contains(itemId)) {
            selectedPetsForWalk.remove(itemId);
        } else {
            selectedPetsForWalk.add(itemId);
        }
    }

    /**
     * pos must be a valid index into arr_pet_list whenever the list is not empty. Each dot is
     * shown only when its value is non-null and not blank after trimming.
     */
    @Override
    public void onItemClick_pet(int pos) {
        if (!arr_pet_list.isEmpty()) {
            tv_petname.setText(arr_pet_list.get(pos).getPet_name());
            if (arr_pet_list.get(pos).getPet_species() != null &&
                    !arr_pet_list.get(pos).getPet_species().trim().equalsIgnoreCase(""))
                iv_type_dot.setVisibility(View.VISIBLE);
            else
                iv_type_dot.setVisibility(View.GONE);

            if (arr_pet_list.get(pos).getPet_gender() != null &&
                    !arr_pet_list.get(pos).getPet_gender().trim().equalsIgnoreCase(""))
                iv_gender_dot.setVisibility(View.VISIBLE);
            else
                iv_gender_dot.setVisibility(View.GONE);

            if (arr_pet_list.get(pos).getPet_breed() != null &&
                    !arr_pet_list.get(pos).getPet_breed().trim().equalsIgnoreCase(""))
                iv_breed_dot.setVisibility(View.VISIBLE);
            else
                iv_breed_dot.setVisibility(View.GONE);

            tv_pet_type.setText(arr_pet_list.get(pos).getPet_species());
            tv_pet_gender.setText(arr_pet_list.get(pos).getPet_gender());
            tv_pet_breed.setText(arr_pet_list.get(pos).getPet_breed());
            // For example, with pets [cat A, dog B, dog C], showing C (pos 2) against an eligible
            // list [B, C] gives 1. Showing A gives 0, so the dialog preselects B.
            selectedPetPositionForWalk = this.getPosition(arr_pet_list.get(pos), petsEligibleForWalk);

        }

        pet_selected_pos = pos;

    }

    @Override
    public void OnSuccess(List<MypetModel> petlist) {

        if (petlist != null && !petlist.isEmpty()) {

            rv_home_pets.setVisibility(View.VISIBLE);
            tv_no_pets_home.setVisibility(View.GONE);
            arr_pet_list.clear();
            arr_pet_list.addAll(petlist);
            // Sets the first pet's clicked flag, matching the details that onItemClick_pet(0)
            // shows.
            arr_pet_list.get(0).setIsclicked(true);
            setViewInPetlist(arr_pet_list);
            onItemClick_pet(0);
            // A new list replaces the old one, so repeated responses don't stack pets.
            petsEligibleForWalk = new ArrayList<>();
            petsEligibleForWalk.addAll(getPetsEligibleForWalk(arr_pet_list));

        } else {
            // A null or empty response hides the list and details, but arr_pet_list and
            // petsEligibleForWalk keep their earlier contents.
            llay_pet_detail.setVisibility(View.GONE);
            rv_home_pets.setVisibility(View.GONE);
            tv_no_pets_home.setVisibility(View.VISIBLE);
        }

        // The badge request runs whether or not pets were found, and OnFail requests it as well.
        Objects.requireNonNull(presenter).badgeEarnedList();

    }

    @Override
    public void OnFail(String msg) {
        Objects.requireNonNull(presenter).badgeEarnedList();
        Toaster.INSTANCE.msgShortBottom(getActivity(), "" + msg);

    }

    @Override
    public void onSuccessGameLevel(ArrayList<BadgeListModel> badgeList) {
        arr_award_list.clear();

        // An empty badge list hides the heading, and the award RecyclerView keeps whatever adapter
        // it already had.
        if (badgeList.size() > 0) {
            quiz_awards_tv.setVisibility(View.VISIBLE);
            setViewInPetAwardlist(badgeList);
        } else {
            quiz_awards_tv.setVisibility(View.GONE);
        }


    }

    @Override
    public void OnGameLevelFail(String msg) {

        Toaster.INSTANCE.msgShortBottom(getActivity(), "" + msg);

    }

    @Override
    public void onItemClick_award(int pos) {

    }


    @Override
    public void onGetReminderList(List<MedicineModel> medicineModels, List<ReminderTypesModel> reminderTypes) {
        // The parameter shadows the field, hence this.medicineModels. An empty response hides the
        // heading but leaves the earlier rows and the stored list untouched.
        if (medicineModels.size() > 0) {
            todays_reminder_tv.setVisibility(View.VISIBLE);
            this.medicineModels.clear();
            this.medicineModels.addAll(medicineModels);
            setMedicineRow();

        } else {
            todays_reminder_tv.setVisibility(View.GONE);
        }
    }




    /**
     * The tag is the fragment's simple class name, used both for lookup and for the back stack
     * entry. The host activity must contain R.id.fram_fragment_holder.
     */
    public void replaceFragment(BaseFragment fragment, boolean addToBackstack) {
        String fragTag = fragment.getClass().getSimpleName();
        Fragment preFrag = getActivity().getSupportFragmentManager().findFragmentByTag(fragTag);

        // If a fragment with this tag is already visible, nothing happens, so repeated taps don't
        // stack transactions.
        if (preFrag != null && preFrag.isVisible())
            return;

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The four animations are for enter, exit, pop enter and pop exit, so going back fades as
        // well.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);

        if (addToBackstack)
            transaction.addToBackStack(fragTag);

        transaction.replace(R.id.fram_fragment_holder, fragment, fragTag);
        transaction.commit();
    }

    @Override
    public void showProgressLoading() {
    }

    @Override
    public void hideProgressLoading() {
    }

    public void showErrorMessage(String msg) {
        Toaster.INSTANCE.msgShortBottom(getActivity(), "" + msg);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        homePresenter.Oususcribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen, such as coming back from the walk screen, starts with an
        // empty selection.
        selectedPetsForWalk = new ArrayList<>();
    }

    /**
     * Keeps the pets whose species id equals "1", ignoring case, in their original order. A null
     * species id throws NullPointerException.
     */
    public ArrayList<MypetModel> getPetsEligibleForWalk(ArrayList<MypetModel> list) {
        ArrayList<MypetModel> dogsEligibleForWalk = new ArrayList<>();
        for (MypetModel mypetModel : list) {
            if (mypetModel.getPet_species_id().equalsIgnoreCase("1")) {
                dogsEligibleForWalk.add(mypetModel);
            }
        }
        return dogsEligibleForWalk;
    }

    //get selected dogs position from dogs listing eligible for walk
    public int getPosition(MypetModel selectedPet, ArrayList<MypetModel> listEligibleForWalk) {

        // Returns 0 both for a match at index 0 and for no match. Ids are compared ignoring case,
        // and the first match wins.
        int selectedPosition = 0;
        if (listEligibleForWalk == null || listEligibleForWalk.isEmpty()) {
            return selectedPosition;
        }
        for (int i = 0; i < listEligibleForWalk.size(); i++) {
            MypetModel mypetModel = listEligibleForWalk.get(i);
            if (mypetModel.getPet_id().equalsIgnoreCase(selectedPet.getPet_id())) {
                selectedPosition = i;
                break;
            }
        }

        return selectedPosition;
    }
}
