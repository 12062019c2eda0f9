/*
 * Shows a vet's contact details, opening hours, company intro, chat reply time and map location,
 * and turns taps into a dial, navigation, chat, email, text expand or video action. onViewCreated
 * binds the views, and initview then asks the presenter to fetch the details. The presenter
 * answers through successVetDetails, which fills the views with setVetData, keeps the model for
 * the chat and video taps, and then requests the map. onMapReady centres and marks the map only
 * when the coordinates parsed, and it is the only place staticlatlng gets set. Until the map is
 * ready with a valid location, the navigation tap does nothing.
 */
package com.velnorix.Features.vet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import at.blogc.android.views.ExpandableTextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.resources.video_resource.youtube_player.YoutubePlayer;
import com.velnorix.Features.vet.model.VetSettings;
import com.velnorix.R;
import com.velnorix.utils.ActivityTransactionManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.Utility;
import com.velnorix.widgets.MySupportMapFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VetFragment extends BaseFragment<VetPresenter> implements VetView, OnMapReadyCallback  , View.OnClickListener{

    MySupportMapFragment mySupportMapFragment;
    private static final String TAG = VetFragment.class.getName();
    NestedScrollView nsvParent;
    VetPresenter vetPresenter;
    LinearLayout llVetOpeningHours;
    LinearLayout llStartNavigation;
    LinearLayout llStartChat;
    TextView tvVetPhoneNumber;
    TextView tvVetemergencyPhoneNumber;
    AppCompatTextView tv_vet_email;
    AppCompatTextView tv_company_name;
    AppCompatTextView tv_more_less;
    ExpandableTextView etv_company_information;
    TextView tvVetTitle;
    TextView tv_chat_status;
    AppCompatTextView tv_respond_time;
    LinearLayout llayOutsidehours;
    LinearLayout ll_watch_video;
    ImageView vet_logo;
    ImageView iv_vet_brand;
    ImageView iv_chat_indicator;

    TextView tvVetAddress;
    private FragmentHolderActivity BaseActivity;



    CardView cvCallVet;
    CardView cvCallVet_emergency;
    LayoutInflater layoutInflater;
    TextView tvOpeninhHourText;
    private GoogleMap mMap;
    /**
     * Null until onMapReady runs with parsed coordinates; onClick checks it and skips navigation
     * while it is null.
     */
    LatLng staticlatlng;
    /**
     * Set by successVetDetails; the chat and video taps read it, so before a successful fetch it
     * is still null.
     */
    private VetDetailsModel vetDetailsModel;
    /**
     * These stay 0.0 until setVetData parses the coordinates. If parsing fails, the map is not
     * moved and no marker is added.
     */
    double LAT = 0.0;
    double LONG = 0.0;
    /**
     * Set back to false at the start of each parse in setVetData, so a later bad location clears
     * an earlier good one.
     */
    boolean hasLocation = false;


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_vet;
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    public static VetFragment newInstance() {
        return new VetFragment();
    }

    @Override
    protected void getFragmentActivityReference(Activity mBaseActivity) {
        // Keeps the host only when it is a FragmentHolderActivity; any other host leaves
        // BaseActivity null, so setToolBarTilte skips the title.
        if (mBaseActivity instanceof FragmentHolderActivity) {
            this.BaseActivity = (FragmentHolderActivity) mBaseActivity;
        }
    }

    @Override
    protected void setToolBarTilte() {
        if (BaseActivity != null && BaseActivity instanceof FragmentHolderActivity) {
            ((FragmentHolderActivity) BaseActivity).setToolbarTitle(getString(R.string.pageTitleVet));
        }
    }

    @Override
    public VetPresenter addPresenter() {
        return new VetPresenter(VetFragment.this);
    }

    @Override
    public void onPresenterCreated(VetPresenter presenter) {
        // initview calls getVetDetails on this field, so it must be set here before onViewCreated
        // runs.
        this.vetPresenter = presenter;
        this.vetPresenter.attachView(this);
    }

    @Override
    public void hideProgressLoading() {
    }

    @Override
    public void showProgressLoading() {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before click listeners are set, because setclicks dereferences them.
        initview(view);
        setclicks();
    }

    @Override
    public void onDestroyView() {
        // Disposes a details request still in flight, so its callback does not reach a gone view.
        vetPresenter.Unsuscribe();
        super.onDestroyView();
    }

    public void initview(View v) {
        nsvParent = (NestedScrollView) v.findViewById(R.id.nsvParent);
        llVetOpeningHours = (LinearLayout) v.findViewById(R.id.llVetOpeningHours);
        llStartNavigation = (LinearLayout) v.findViewById(R.id.llStartNavigation);
        llStartChat = (LinearLayout) v.findViewById(R.id.llStartChat);
        tvVetPhoneNumber = (TextView) v.findViewById(R.id.tvVetPhoneNumber);
        tvVetemergencyPhoneNumber = (TextView) v.findViewById(R.id.tvVetemergencyPhoneNumber);
        tv_vet_email = (AppCompatTextView) v.findViewById(R.id.tv_vet_email);
        tv_company_name = (AppCompatTextView) v.findViewById(R.id.tv_company_name);
        tv_more_less = (AppCompatTextView) v.findViewById(R.id.tv_more_less);
        etv_company_information = (ExpandableTextView) v.findViewById(R.id.etv_company_information);
        tvVetTitle = (TextView) v.findViewById(R.id.tvVetTitle);
        tv_chat_status = (TextView) v.findViewById(R.id.tv_chat_status);
        tv_respond_time = (AppCompatTextView) v.findViewById(R.id.tv_respond_time);
        llayOutsidehours = (LinearLayout) v.findViewById(R.id.llayOutsidehours);
        ll_watch_video = (LinearLayout) v.findViewById(R.id.ll_watch_video);
        vet_logo = (ImageView) v.findViewById(R.id.vet_logo);
        iv_vet_brand = (ImageView) v.findViewById(R.id.iv_vet_brand);
        iv_chat_indicator = (ImageView) v.findViewById(R.id.iv_chat_indicator);
        tvVetAddress = (TextView) v.findViewById(R.id.tvVetAddress);
        cvCallVet = (CardView) v.findViewById(R.id.cvCallVet);
        cvCallVet_emergency = (CardView) v.findViewById(R.id.cvCallVet_emergency);
        // Expand and collapse take one second with an overshoot, so the intro briefly runs past
        // its final height.
        etv_company_information.setAnimationDuration(1000L);
        etv_company_information.setInterpolator(new OvershootInterpolator());
        // Issued only after every view is found, because the success callback writes straight into
        // them.
        vetPresenter.getVetDetails();
    }

    public void setclicks() {
    // Each view registered here has a matching case in onClick.
    cvCallVet.setOnClickListener(this);
    cvCallVet_emergency.setOnClickListener(this);
    llStartNavigation.setOnClickListener(this);
    llStartChat.setOnClickListener(this);
    tv_vet_email.setOnClickListener(this);
    tv_more_less.setOnClickListener(this);
    ll_watch_video.setOnClickListener(this);
    }

    /**
     * Update The Vet data to UI
     *
     * @param vetDetails
     * @param vetOpeingHours
     */
    private void setVetData(VetDetailsModel vetDetails
            , ArrayList<VetOpeingHours> vetOpeingHours, VetSettings vetSettings) {
        // Any exception aborts the rest of this block, and it is only logged. The coordinates are
        // parsed in their own block, so a bad latitude or longitude leaves the other fields set.
        try {


            tvVetPhoneNumber.setText(vetDetails.getMobileNumber());
            // The out-of-hours block appears only when a second number exists; a null or empty
            // value hides it with GONE, which frees its space.
            if (!TextUtils.isEmpty(vetDetails.getMobileNumber1())) {
                llayOutsidehours.setVisibility(View.VISIBLE);
                tvVetemergencyPhoneNumber.setText(vetDetails.getMobileNumber1());
            } else {
                llayOutsidehours.setVisibility(View.GONE);
            }
            String latitude = vetDetails.getLatitude();
            String longitude = vetDetails.getLongitude();
            hasLocation = false;
            try {
                LAT = Double.parseDouble(latitude);
                LONG = Double.parseDouble(longitude);
                hasLocation = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            tv_vet_email.setText(vetDetails.getEmail());
            etv_company_information.setText(vetDetails.getCompanyIntro());
            Log.d("lineCountChk",etv_company_information.getLineCount()+"");
            // Hides the more/less toggle when the reported line count is below two; the toggle is
            // never shown again here once hidden.
            if (etv_company_information.getLineCount()<2){
                tv_more_less.setVisibility(View.GONE);
            }
            tv_company_name.setText(vetDetails.getCompanyName());
            // Enabled state and background both follow getOptionChat: green selector when chat is
            // offered, grey shape when it is not.
            llStartChat.setEnabled(vetDetails.getOptionChat());
            llStartChat.setBackground(vetDetails.getOptionChat() ? getResources().getDrawable(R.drawable.selector_green_button_rounded_corner) : getResources().getDrawable(R.drawable.shape_grey_rectangle_rounded_corner));

            Picasso.get().load(vetDetails.getCompanyLogo()).resize(150, 150).placeholder(R.drawable.ic_user_icon).into(iv_vet_brand);
            // Clears old rows first, so a repeated success does not add a second copy of the
            // hours.
            llVetOpeningHours.removeAllViews();
            layoutInflater = this.getLayoutInflater();
            for (int i = 0; i < vetOpeingHours.size(); i++) {
                // Inflated with attachToRoot false so the row takes the container's layout params
                // and is added explicitly below.
                View view = layoutInflater.inflate(R.layout.row_opening_hours, llVetOpeningHours, false);
                tvOpeninhHourText = (TextView) view.findViewById(R.id.tvOpeninhHourText);
                tvOpeninhHourText.setText(vetOpeingHours.get(i).getTime());
                llVetOpeningHours.addView(view);

            }

            // An empty reply time leaves tv_respond_time as laid out.
            if(!vetSettings.getLive_chat_response_time().equalsIgnoreCase(""))
            {
            String split[] = vetSettings.getLive_chat_response_time().split(" ");

            System.out.println("*length->" + " " + split[0].length());
            // The text before the first space sets the unit: "2 hours" gives "2 hours" and "1
            // hour" gives "1 hour". A first word that is not a number throws, and the outer catch
            // only logs it.
            tv_respond_time.setText(String.format(getString(R.string.respond_time),(Integer.parseInt(split[0]) > 1) ? split[0]+" hours" : split[0]+" hour"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * call vet on mobile number
     *
     * @param vetMobile
     */
    private void callVet(String vetMobile) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", vetMobile, null)));
    }

    /**
     * launches google nevigation for vet location
     *
     * @param dest
     */
    private void startNavigation(LatLng dest) {
        // Builds a maps directions URL with the destination as "lat,lng", for example
        // destination=52.5,13.4, and opens it with whatever app handles the link.
        Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + dest.latitude + "," + dest.longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivity(mapIntent);
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        // Concatenating with "" shows a null message as the text "null" instead of throwing.
        Toast.makeText(BaseActivity,""+errorMsg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void successVetDetails(VetDetailsModel vetDetails, ArrayList<VetOpeingHours> vetOpeingHours, VetSettings vetSettings) {
        // setVetData must run before initMap, because onMapReady reads hasLocation, LAT and LONG
        // that it sets.
        setVetData(vetDetails, vetOpeingHours,vetSettings);
        vetDetailsModel=vetDetails;
        initMap();

    }


    /**
     * Initilize google map view
     */

    private void initMap() {
        try {
            mySupportMapFragment = (MySupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mySupportMapFragment.getMapAsync(this);
            if (mySupportMapFragment != null) {
                // When the map fragment's listener fires, the scroll view is told not to intercept
                // touches, so drags pan the map instead of scrolling the page.
                mySupportMapFragment.setListener(() -> nsvParent.requestDisallowInterceptTouchEvent(true));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without parsed coordinates the map keeps its default camera, no marker is added and
        // staticlatlng stays null.
        if (!hasLocation) {
            return;
        }
        staticlatlng = new LatLng(LAT, LONG);
        changeMapCameraPosition(staticlatlng);

    }
    /**
     * Move the map camera to the vet location at zoom level 16 and add a marker there
     * @param latLng
     */
    private void changeMapCameraPosition(LatLng latLng) {
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        mMap.animateCamera(location);
        // The marker icon comes from a drawable turned into a bitmap, and is placed at the same
        // point the camera moves to.
        Bitmap carMarkerBitmap = Utility.getNormalMarkerBitmap(getActivity(), R.drawable.ic_nevigation_blue_svg);
        mMap.addMarker(new MarkerOptions()
                .position(latLng).icon(BitmapDescriptorFactory.fromBitmap(carMarkerBitmap))
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvCallVet:
                // Dials whatever text the view holds, which setVetData fills from getMobileNumber.
                callVet(tvVetPhoneNumber.getText().toString());
                break;
            case R.id.cvCallVet_emergency:
                callVet(tvVetemergencyPhoneNumber.getText().toString());
                break;
            case R.id.llStartChat:
                // Connectivity is checked before opening chat; the model goes along in the bundle
                // under "vet_details".
                if (NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("vet_details",vetDetailsModel);
                    ActivityTransactionManager.OpenMyVetChatActivity(getActivity(),bundle);
                } else {
                    showErrorMessage(getActivity().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.llStartNavigation:
                if (staticlatlng != null) {
                    startNavigation(staticlatlng);
                }
                break;
            case R.id.tv_vet_email:
                Utility.sendMail(getActivity(),tv_vet_email.getText().toString());
                break;
            case R.id.tv_more_less:
                // The label is picked from the state before toggle: an expanded text is about to
                // collapse, so it reads "more", and a collapsed one reads "less".
                tv_more_less.setText(getString((etv_company_information.isExpanded() ? R.string.more : R.string.less)));
                etv_company_information.toggle();

                break;
            case R.id.ll_watch_video:
                watchVideo();
                break;
        }
    }

    private void watchVideo() {
        String videoUrl="";
        try {
            // Any exception here, such as a null model or video field, leaves videoUrl empty,
            // which leads to the "No video available" toast.
            videoUrl = Utility.getYoutubeId(vetDetailsModel.getCompanyVideo());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a null and an empty id count as no video.
        if (videoUrl!=null&& !videoUrl.isEmpty()) {
            Intent intent = new Intent(getActivity(), YoutubePlayer.class);
            intent.putExtra("videoID", videoUrl);
            startActivity(intent);
        }else {
            Toast.makeText(getActivity(), "No video available", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
