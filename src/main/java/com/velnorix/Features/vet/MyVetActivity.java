/*
 * Presents a vet's details: onCreate builds the presenter, binds views, wires clicks, requests the
 * map and fills address, phone and opening hours with fixed text. onMapReady centres the map with
 * a marker on a fixed coordinate and only then sets staticlatlng. Until then the navigation row
 * does nothing. The call buttons open the dialer with the shown number. The fragment and activity
 * navigation methods are handed straight to MyVetPresenter.
 */
package com.velnorix.Features.vet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velnorix.Base.BaseFragment;
import com.velnorix.R;
import com.velnorix.utils.Utility;
import com.velnorix.widgets.MySupportMapFragment;

public class MyVetActivity extends AppCompatActivity implements MyVetView, View.OnClickListener, OnMapReadyCallback {

    /**
     * Created in initPresenter; the navigation overrides below depend on it and have no null
     * check.
     */
    MyVetPresenter viewContainerPresenter = null;
    ImageView ivBack;
    TextView tv_titleHome;
    NestedScrollView nsvParent;
    LinearLayout llVetOpeningHours, llStartNavigation, llStartChat;
    TextView tvOpeninhHourText, tvVetPhoneNumber, tvEmergencyCall, tvVetAddress;
    CardView cvCallVet;
    MySupportMapFragment mySupportMapFragment;
    private GoogleMap mMap;
    /**
     * Null until onMapReady runs, which is why onClick checks it before starting navigation.
     */
    LatLng staticlatlng;
    /**
     * Fixed latitude and longitude used both as the map centre and as the navigation destination.
     */
    double STATIC_LAT = -37.89446;
    double STATIC_LONG = 145.08239;
    LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvet);
        // Order matters: initview binds the views that setclicks, initMap (nsvParent) and
        // attachDemoData use, so it must run before them.
        initPresenter();
        initview();
        setclicks();
        initMap();
        attachDemoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void addFragment(BaseFragment fragment, boolean isFadeInEntrance) {
        viewContainerPresenter.addFragment(fragment, isFadeInEntrance);
    }

    @Override
    public void changeFragment(BaseFragment fragment) {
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
    public void changeActivity(Class target) {
        viewContainerPresenter.changeActivity(target);
    }

    public void initPresenter() {
        viewContainerPresenter = new MyVetPresenter(this, this);
    }

    public void initview() {
        ivBack = findViewById(R.id.ivBack);
        tv_titleHome = findViewById(R.id.tv_titleHome);
        nsvParent = findViewById(R.id.nsvParent);
        llVetOpeningHours = findViewById(R.id.llVetOpeningHours);
        llStartNavigation = findViewById(R.id.llStartNavigation);
        llStartChat = findViewById(R.id.llStartChat);
        tvVetPhoneNumber = findViewById(R.id.tvVetPhoneNumber);
        tvEmergencyCall = findViewById(R.id.tvEmergencyCall);
        tvVetAddress = findViewById(R.id.tvVetAddress);
        cvCallVet = findViewById(R.id.cvCallVet);
    }

    public void setclicks() {
        ivBack.setOnClickListener(this);
        tvEmergencyCall.setOnClickListener(this);
        cvCallVet.setOnClickListener(this);
        llStartNavigation.setOnClickListener(this);
        llStartChat.setOnClickListener(this);
    }
    private void initMap() {
        mySupportMapFragment = ((MySupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        mySupportMapFragment.getMapAsync(this);

        if(mySupportMapFragment != null) {
            // Keep the scroll view from stealing touch events while the map is dragged
            mySupportMapFragment.setListener(new MySupportMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    nsvParent.requestDisallowInterceptTouchEvent(true);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // cvCallVet and tvEmergencyCall fall through to one case and both dial the same number.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.cvCallVet:
            case R.id.tvEmergencyCall:
                // The number is read from the text view at tap time, so it is whatever
                // attachDemoData wrote there.
                callVet(tvVetPhoneNumber.getText().toString());
                break;
            case R.id.llStartNavigation:
                if (staticlatlng != null) {
                    startNavigation(staticlatlng);
                }
                break;
            default:break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        staticlatlng = new LatLng(STATIC_LAT, STATIC_LONG);
        changeMapCameraPosition(staticlatlng);
    }
    private void changeMapCameraPosition(LatLng latLng) {
        // Zoom 16 gives a street-level view. The camera animates to the point, and a marker built
        // from the navigation drawable is placed at the same spot.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        mMap.animateCamera(cameraUpdate);
        Bitmap markerBitmap = Utility.getNormalMarkerBitmap(MyVetActivity.this,
                R.drawable.ic_nevigation_blue_svg);
        mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
    }

    private void attachDemoData() {
        tvVetAddress.setText("34 Example Lane,XY1");
        tvVetPhoneNumber.setText("1-555-010-0199");
        layoutInflater = getLayoutInflater();
        // Builds three rows, one per index 0 to 2, each with its own hours text. Each row is
        // inflated with attachToRoot false so it can be filled before addView. tvOpeninhHourText
        // ends up pointing at the last row.
        for (int i = 0; i < 3; i++) {
            View openingHoursView = layoutInflater.inflate(R.layout.row_opening_hours, llVetOpeningHours, false);
            tvOpeninhHourText = openingHoursView.findViewById(R.id.tvOpeninhHourText);
            switch (i) {
                case 0:
                    tvOpeninhHourText.setText("Mon-Fri: 9am to 6pm");
                    break;
                case 1:
                    tvOpeninhHourText.setText("Sat: 11am to 5pm");
                    break;
                case 2:
                    tvOpeninhHourText.setText("Sun: 11am to 4pm");
                    break;
            }

            llVetOpeningHours.addView(openingHoursView);
        }
    }
    private void callVet(String phone){
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call,
        // so no calling permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }
    private void startNavigation(LatLng destlatng){
        // Builds a Google Maps directions link. With the fixed point it ends in
        // destination=-37.89446,145.08239.
        String url = "https://www.google.com/maps/dir/?api=1&destination="
                + destlatng.latitude + "," + destlatng.longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }
}
