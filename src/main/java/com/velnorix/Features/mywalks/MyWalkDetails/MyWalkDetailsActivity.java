/*
 * Shows one recorded pet walk. It reads a MyWalksModel from the launching intent and prints its
 * walking time and distance. Once the Google map is ready, it decodes the walk's encoded polyline
 * into a dashed green route, with a start marker on the first point and a pet-image marker on the
 * last. onCreate runs view lookup (which also checks or requests fine location permission), map
 * setup, click wiring and status bar colouring in that order. A permission granted through the
 * request dialog builds a GoogleApiClient, which onDestroy disconnects.
 */
package com.velnorix.Features.mywalks.MyWalkDetails;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.velnorix.Base.BaseActivity;
import com.velnorix.Features.mywalks.model.MyWalksModel;
import com.velnorix.R;
import com.velnorix.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own map-ready callback, API client callback and click listener, so it passes
 * this to getMapAsync, the client builder and ivBack.
 */
public class MyWalkDetailsActivity extends BaseActivity<MyWalkDetailsPresenter> implements MyWalkDetailsView,
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    AppCompatTextView tv_page_title, tvWalkingTime, tvWalkDistance;
    AppCompatImageView ivBack;
    CoordinatorLayout cl_rootview;
    MyWalkDetailsPresenter mypresenter;

    /**
     * Set to true either when initView finds the permission already held or when the runtime
     * request is granted.
     */
    private boolean IS_LOCATION_PERMISSION_GRANTED = false;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private List<LatLng> pathLatlngList = new ArrayList<>();
    Location mCurrentLocation, mFirstLocation;
    Marker petMarker, homeMarker;

    /**
     * Starts as an instance whose fields are all empty strings, so without the intent extra the
     * poly string is empty and setMarker draws nothing.
     */
    MyWalksModel walk_info = new MyWalksModel();

    @NonNull
    @Override
    public MyWalkDetailsPresenter addPresenter() {
        // The presenter receives this activity and uses it to create its loader dialog.
        return new MyWalkDetailsPresenter(MyWalkDetailsActivity.this);
    }

    @Override
    public View addView() {
        return cl_rootview;
    }

    @Override
    public void onPresenterCreated(MyWalkDetailsPresenter presenter) {
        // Keeps the presenter and attaches this activity as its view.
        this.mypresenter = presenter;
        presenter.attachView(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startwalk_details);
        initView();
        initMap();
        setClick();
        ChangeStatusbarColor();

        if (getIntent().hasExtra("BUNDLE_PET_WALK_DETAILS")) {
            walk_info = (MyWalksModel) getIntent().getSerializableExtra("BUNDLE_PET_WALK_DETAILS");
        }
        // The cast extra can be null, so the text views are filled only when a model is present.
        if (walk_info != null) {
            tv_page_title.setText("Pet Walk");
            tvWalkingTime.setText(walk_info.getTotal_time_travel());
            // Empty distance text is skipped. Non-empty text must parse as a double, e.g.
            // "1609.34" becomes metersToMiles(1609.34), formatted to two decimals with an " mi"
            // suffix.
            if (!TextUtils.isEmpty(walk_info.getTotal_walk_distance())) {
                double foratedDistance = Utility.metersToMiles(Double.parseDouble(walk_info.getTotal_walk_distance()));
                String formatedDistance = String.format("%.2f", foratedDistance) + " mi";
                tvWalkDistance.setText(formatedDistance);
            }
        }

    }

    /**
     * Clears the translucent flag and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
     * setStatusBarColor needs before the green colour shows. Any exception is printed and ignored,
     * leaving the default bar.
     */
    public void ChangeStatusbarColor() {
        Window window = getWindow();
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(MyWalkDetailsActivity.this, R.color.green_));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClick() {
        ivBack.setOnClickListener(this);
    }

    public void initView() {
        cl_rootview = findViewById(R.id.cl_rootview);
        ivBack = findViewById(R.id.ivBack);
        tv_page_title = findViewById(R.id.tv_page_title);
        tvWalkingTime = findViewById(R.id.tvWalkingTime);
        tvWalkDistance = findViewById(R.id.tvWalkDistance);

        // When the permission is already held only the flag is set. The API client is built solely
        // from the grant callback of the runtime request.
        if (!checkPermissions()) {
            requestLocationPermission();
        } else {
            IS_LOCATION_PERMISSION_GRANTED = true;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setMarker();
    }


    /**
     * Decodes the walk's encoded path and places the start marker at index 0 and the pet marker at
     * the last index. For a one-point path both markers land on the same spot. Relies on mMap
     * having been set by onMapReady.
     */
    public void setMarker() {
        List<LatLng> poliline = new ArrayList<LatLng>();
        poliline = PolyUtil.decode(walk_info.getPoly_string());
        // A walk without recorded points has nothing to draw
        if (poliline.isEmpty()) {
            return;
        }
        showHomeMarker(poliline.get(0));
        showPetMarker(poliline.get(poliline.size() - 1));
        drawDashedLeg(mMap, poliline);
        // Centres the camera on the starting point at zoom level 16.
        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(new LatLng(poliline.get(0).latitude, poliline.get(0).longitude), 16);
        mMap.animateCamera(zoom);
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    /**
     * Initialize Map
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, which is where drawing starts.
        mapFragment.getMapAsync(this);
    }

    /**
     * Checks whether the fine location permission is granted
     */
    private boolean checkPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        return permissionState == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Requests the fine location permission at runtime
     */
    private void requestLocationPermission() {

        // Asks for fine location through Dexter. On grant it builds the API client, and on
        // permanent denial it offers the settings screen.
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        IS_LOCATION_PERMISSION_GRANTED = true;
                        buildGoogleApiClient();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // An ordinary denial does nothing here. Only a permanent denial, where the
                        // system dialog can no longer appear, leads to the settings dialog.
                        if (response.isPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system permission dialog instead of showing an
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Shows a dialog pointing the user to the app settings to grant the permission
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyWalkDetailsActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Opens the app details screen of the system settings
     */
    private void openSettings() {
        // Opens this app's details page in system settings, addressed by a "package" URI built
        // from the package name, with request code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Build googleapi client
     */
    private void buildGoogleApiClient() {
        // Returns early once a client exists, so a repeated grant callback cannot create and
        // connect a second client.
        if (mGoogleApiClient != null) return;
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onDestroy() {
        // Disconnects before super.onDestroy only if the client was ever built, which happens only
        // after a runtime grant.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    private void showHomeMarker(LatLng latLng) {
        if (latLng != null) {
            Bitmap homeMarkerBitmap = Utility.getStartMarkerBitmap(this);
            homeMarker = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(homeMarkerBitmap)));
        }
    }

    private void showPetMarker(LatLng latLng) {
        // The first call creates the marker with a bitmap built from the pet image URL. Later
        // calls only move the existing marker.
        if (petMarker == null) {
            Bitmap petMarkerBitmap = Utility.getMarkerBitmap(this, walk_info.getPet_image_url());
            petMarker = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(petMarkerBitmap)));
        } else {
            petMarker.setPosition(latLng);
        }
    }


    private void drawDashedLeg(GoogleMap map, List<LatLng> polyLine) {
        PolylineOptions rectOptions = new PolylineOptions();
        // Route colour matches the status bar colour set in ChangeStatusbarColor.
        rectOptions.color(getResources().getColor(R.color.green_));
        rectOptions.addAll(polyLine);
        rectOptions.pattern(PATTERN_POLYGON_ALPHA);//Here is where you should set line pattern
        Polyline polyline = map.addPolyline(rectOptions);
        // The width is applied to the Polyline returned by addPolyline, after it is already on the
        // map.
        polyline.setWidth(6);
    }

    /**
     * Dash length, in pixels.
     */
    public static final PatternItem DASH = new Dash(20);
    public static final PatternItem GAP = new Gap(0);
    /**
     * Create a stroke pattern of a gap followed by a dash.
     */
    public static final List<PatternItem> PATTERN_POLYGON_ALPHA = Arrays.asList(GAP, DASH);
}
