/*
 * Records a walk live on a map. In onStart the activity binds to LocationService and passes it the
 * selected pet ids and the walk's row id. Location batches come back as local broadcasts;
 * MyReceiver filters them by accuracy and publishes them through ObservableLocationObject to
 * update. The first batch fixes the start point, places the start marker and writes an initial
 * walk row. Each later batch that arrives once the map is ready extends the path, draws a segment,
 * moves the pet marker and camera, and rewrites that row. A timer refreshes elapsed time and
 * distance every two seconds until the stop dialog is confirmed.
 */
package com.velnorix.Features.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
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
import com.google.android.gms.tasks.Task;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderView;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_location_info.PetLocation;
import com.velnorix.db.pet_location_info.PetLocationPolyline;
import com.velnorix.locationUtils.LocationResultHelper;
import com.velnorix.locationUtils.LocationService;
import com.velnorix.locationUtils.ObservableLocationObject;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity receives its own callbacks for map readiness, Play services connection events,
 * clicks and location batches, so all walk state lives in the fields below and is touched on those
 * callbacks.
 */
public class StartWalkActivity extends AppCompatActivity implements FragmentHolderView, View.OnClickListener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Observer {

    private static final String TAG = "StartWalkActivity";

    StartWalkPresenter viewContainerPresenter = null;
    /**
     * mFirstLocation stays null until the first batch arrives, and update uses that null check to
     * choose first-batch handling. mCurrentLocation holds the latest fix, which the my-location
     * button centres on.
     */
    Location mCurrentLocation, mFirstLocation;
    Button llay_stop_walk;
    ImageView ivBack, ivFlag, ivMyLocation;
    TextView tv_titleHome, tvWalkingTime, tvWalkDistance;
    /**
     * homeMarker marks the start point and is placed once. petMarker is created on the first later
     * batch and then only moved, so the map shows a single pet marker.
     */
    Marker homeMarker, petMarker;
    /**
     * Stays an empty model unless the single-pet extra replaces it. It supplies the title and the
     * marker image.
     */
    MypetModel pet_info = new MypetModel();

    /**
     * When true, the title is the shared one and the pet marker uses an empty image name instead
     * of the single pet's picture.
     */
    boolean isEnableForMultipleWalks = false;
    /**
     * Row id of this walk. It is -1 only until onCreate sets it, and it is passed to
     * LocationService and used for every polyline save.
     */
    int UNIQUE_ID = -1;

    /**
     * Both are seconds, not milliseconds, because they are divided by 1000. startTime is set on
     * the first fix, and endTime is refreshed on each drawn segment.
     */
    long startTime,endTime;
    /**
     * Updates are requested every 5 s and accepted as often as every 2.5 s. With a maximum wait of
     * 10 s, deliveries may be batched, so one broadcast can carry several fixes.
     */
    private static final long UPDATE_INTERVAL = 5000, FASTEST_UPDATE_INTERVAL = 2500;
    private static final long MAX_WAIT_TIME = UPDATE_INTERVAL * 2;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Null until onMapReady runs. Later batches are drawn only once it is set.
     */
    private GoogleMap mMap;



    /**
     * Assigned and cleared only by mServiceConnection, so it is null before the bind completes.
     */
    private LocationService mService = null;
    // Tracks the bound state of the service.
    private boolean mBound = false;
    // Set when the delayed start in onCreate finds the service not yet bound.
    private boolean requestUpdatesOnConnect = false;
    // Monitors the state of the connection to the service.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // The cast works only for an in-process bind to LocationService, which returns its
        // LocalBinder.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            // The bind took longer than the delay in onCreate, which left the request to this.
            if (requestUpdatesOnConnect) {
                requestUpdatesOnConnect = false;
                mService.requestLocationUpdates();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mBound = false;
        }
    };

    /**
     * Built in onCreate, registered on each resume and unregistered in onDestroy.
     */
    private MyReceiver myReceiver;

    /**
     * A non-null value means the client was already built and connected, which
     * buildGoogleApiClient uses to run only once.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Wall-clock milliseconds at creation, used only for the displayed walking time. It is
     * separate from startTime, which is in seconds and taken at the first fix.
     */
    long startTimeForShow;
    /**
     * A cancelled Timer cannot schedule again, so onResume builds a new timer and task each time
     * and onPause cancels them.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Once a stop is confirmed, this keeps later resumes from restarting the display timer.
     */
    private boolean isStopWalk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startwalk);

        // Created here so onResume has an instance to register.
        myReceiver = new MyReceiver();

        selectedPets.clear();
        // The multi-walk extras supply a list of pet ids, and the single-pet extra appends one
        // more id. Both can be present, and the list keeps them in that order.
        if(getIntent().hasExtra("enable_for_multiple_walks")) {
            isEnableForMultipleWalks = getIntent().getBooleanExtra("enable_for_multiple_walks", false);
            selectedPets.addAll(getIntent().getStringArrayListExtra("selected_pets"));
        }
        else{
            isEnableForMultipleWalks = false;
        }

        if(getIntent().hasExtra("BUNDLE_pet_details")) {
            pet_info = (MypetModel) getIntent().getSerializableExtra("BUNDLE_pet_details");
            selectedPets.add(pet_info.getPet_id());
        }

        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        // For example, 1,700,000,000,000 becomes -807,049,216. Every save for this walk reuses
        // this id, so all writes target the same row. A recreated screen takes the saved id here
        // already, since onStart hands it to LocationService before onRestoreInstanceState runs.
        UNIQUE_ID = savedInstanceState != null ? savedInstanceState.getInt("KEY_UNIQUE_ID", -1) : (int) new Date().getTime();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The order matters. initView reads the flags and pet_info set above to pick the title,
        // and setClicks needs the views initView found.
        initPresenter();
        initView();
        setClicks();
        initMap();

        //create location provider and setup location updates
        if (!checkPermissions()) {
            requestLocationPermission();
        } else {
            // onResume reads this flag to decide whether to build the Play services client.
            IS_LOCATION_PERMISSION_GRANTED = true;

            // mService is assigned only in onServiceConnected, after the bind in onStart
            // completes. The one-second delay gives the binding time to finish before the service
            // is called; a slower bind gets the request in onServiceConnected.
            new Handler().postDelayed(() -> {
                        if (mService != null) mService.requestLocationUpdates();
                        else requestUpdatesOnConnect = true;
                    }
                    , 1000);
        }

        ChangeStatusbarColor();
        // The observer is registered before any batch can arrive. removeLocationData detaches it
        // again.
        attachDbChangeObserver();

        // Elapsed walking time is shown from the moment the screen was created, not from the first
        // fix.
        startTimeForShow = System.currentTimeMillis();
        isStopWalk =false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The row id and start time in seconds are saved so that a recreated screen continues the
        // same walk row with the same start.
        outState.putInt("KEY_UNIQUE_ID", UNIQUE_ID);
        outState.putLong("KEY_START_TIMESTAMP", startTime);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }
        // This runs after onCreate, which already took the saved id, and restores the start time.
        // A recreated screen keeps writing to the original walk row.
        UNIQUE_ID = savedInstanceState.getInt("KEY_UNIQUE_ID", -1);
        // Falls back to 0 when no start time was saved.
        startTime = savedInstanceState.getLong("KEY_START_TIMESTAMP", 0);

    }

    /**
     * Clearing the translucent flag and enabling system bar backgrounds is what lets
     * setStatusBarColor take effect. Any failure is printed, and the screen keeps its default
     * colour.
     */
    public void ChangeStatusbarColor() {
        Window window = getWindow();
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.green_));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //location permission
    private boolean IS_LOCATION_PERMISSION_GRANTED = false;
    /**
     * Every accepted point of the walk, in order, starting with the first fix. It drives the
     * distance display, the encoded polyline, and whether back and stop ask for confirmation. It
     * is emptied when a stop is confirmed.
     */
    private List<LatLng> pathLatlngList = new ArrayList<LatLng>(); //start latlang is need for path
    /**
     * Its toString form is what gets stored and passed to the service. For example, ids "7" and
     * "9" become "[7, 9]".
     */
    private ArrayList<String> selectedPets = new ArrayList<>();

    /**
     * Only fine location is checked, so coarse-only access counts as not granted.
     */
    private boolean checkPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Asks for fine location only. A plain denial does nothing further, so no walk starts. A
     * permanent denial offers the app settings instead. The rationale case continues the request
     * without showing an explanation.
     */
    private void requestLocationPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // permission is granted
                        IS_LOCATION_PERMISSION_GRANTED = true;
                        buildGoogleApiClient();
                        mService.requestLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
                            // Once the system no longer shows the prompt, settings are the only
                            // remaining route to the permission.
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's details page in system settings. Request code 101 has no case in
        // onActivityResult, so returning from settings triggers nothing here.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Stops the walk on screen. It hides the stop button and empties the path, so the distance
     * reads zero and back leaves without asking. It also detaches from ObservableLocationObject,
     * so later batches are no longer drawn.
     */
    private void removeLocationData(){
        llay_stop_walk.setVisibility(View.GONE);
        pathLatlngList.clear();
        removeLocationUpdates();
        ObservableLocationObject.getInstance().deleteObserver(this);
        // Null when the screen closes before the service has connected.
        if (mService != null) mService.removeLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        removeLocationData();
        if (mService != null) mService.removeLocationUpdates();
        // Undoes the registration made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        // Only a client that buildGoogleApiClient created needs disconnecting.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // buildGoogleApiClient returns early after its first run, so repeated resumes connect only
        // once.
        if (IS_LOCATION_PERMISSION_GRANTED)
            buildGoogleApiClient();

        if(!isStopWalk){
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own background thread, and views may be
                    // changed only on the main thread, so the work is posted to the UI thread.
                    StartWalkActivity.this.runOnUiThread(()->{
                        // The interval is measured in milliseconds since creation, not since the
                        // first fix.
                        String walkTime = Utility.formatInterval2( System.currentTimeMillis()-startTimeForShow);
                        tvWalkingTime.setText(walkTime);

                        // computeLength sums the great-circle lengths of consecutive segments in
                        // metres before the conversion.
                        double distance = Utility.metersToMiles(SphericalUtil.computeLength(pathLatlngList));
                        // Two decimals are kept, so 0.456 is shown as "0.46 mi".
                        tvWalkDistance.setText(""+String.format("%.2f", distance)+" mi");
                    });
                }
            };

            // The task runs at once, with delay 0, and then every 2000 ms.
            timer.schedule(timerTask, 0, 2000);
        }
        super.onResume();
        // Only broadcasts with exactly this action string reach MyReceiver. The registration of an
        // earlier resume is dropped first, so each batch is handled once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver,
                new IntentFilter("com.google.android.gms.location.sample.locationupdatesforegroundservice.broadcast"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the display updates while the screen is hidden. onResume starts a new timer unless
        // the walk was stopped.
        if(timer != null) timer.cancel();
    }

    @Override
    protected void onStop() {
        // The flag prevents unbinding a connection that was never made, which Android rejects with
        // an exception.
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // While points are recorded, back asks to stop the walk instead of leaving. After a
        // confirmed stop the path is empty, so back closes the screen.
        if(pathLatlngList.size()>0){
            showExitDialog();
        }else{
            super.onBackPressed();
        }
    }



    /**
     * This screen swaps no fragments, so the navigation calls of FragmentHolderView do nothing
     * here.
     */
    @Override
    public void addFragment(BaseFragment fragment, boolean b) {

    }

    @Override
    public void changeFragment(BaseFragment fragment) {

    }

    @Override
    public void changeFragmentWithOutBackStack(BaseFragment fragment) {

    }

    @Override
    public void changeActivity(Class cls) {

    }



    @Override
    public void popFragment() {

    }


    public void initPresenter() {
        viewContainerPresenter = new StartWalkPresenter(this, StartWalkActivity.this);
    }

    public void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivFlag = findViewById(R.id.ivFlag);
        tv_titleHome = findViewById(R.id.tv_titleHome);
        ivMyLocation = findViewById(R.id.ivMyLocation);
        llay_stop_walk = findViewById(R.id.llay_stop_walk);
        tvWalkingTime = findViewById(R.id.tvWalkingTime);
        tvWalkDistance = findViewById(R.id.tvWalkDistance);

        // If neither a multi-walk nor a pet model applies, the title stays as the layout defines
        // it.
        if(isEnableForMultipleWalks){
            tv_titleHome.setText("Pets Walk");
        }else if(pet_info != null) {
            tv_titleHome.setText(pet_info.getPet_name()+"'s Walk");
        }


    }

    public void setClicks() {
        ivBack.setOnClickListener(this);
        ivFlag.setOnClickListener(this);
        ivMyLocation.setOnClickListener(this);
        llay_stop_walk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag and the stop button share one action, which does nothing until at least one
        // point is recorded. The my-location button is ignored before the first fix and otherwise
        // zooms to 16 on the latest fix.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivFlag:
            case R.id.llay_stop_walk:
                if(pathLatlngList.size()>0){
                    showExitDialog();
                }
                break;
            case R.id.ivMyLocation:
                if(mCurrentLocation != null){
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())
                            , 16f);
                    mMap.animateCamera(cameraUpdate);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 is the request code checkLocationSettings uses for the system settings dialog.
        // A result of -1 is RESULT_OK, and any other answer closes the screen.
        switch (requestCode) {
            // location settings resolution
            case 1000:
                if (resultCode == -1)
                    mService.requestLocationUpdates();
                else
                    finish();
                break;
        }
    }


    /**
     * Loads the map fragment asynchronously; the map is delivered to {@link #onMapReady}.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync( this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on, update draws batches after the first one.
        mMap = googleMap;
    }

    /**
     * Draws the start marker once, at the first fix, using the start-marker bitmap.
     */
    private void showHomeMarker() {
        if (mFirstLocation != null) {
            LatLng latLng = new LatLng(mFirstLocation.getLatitude(), mFirstLocation.getLongitude());

            Bitmap icon = Utility.getStartMarkerBitmap(this);
            homeMarker = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
            );
        }
    }

    private void showPetMarker(LatLng latLng) {
        if(petMarker == null){
            // With several pets there is no single picture, so an empty image name is passed.
            Bitmap icon = Utility.getMarkerBitmap(this, isEnableForMultipleWalks ? "" : pet_info.getPet_profile_image());
            petMarker = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
            );
        }else{
            petMarker.setPosition(latLng);
        }
    }

    /**
     * The first load zooms to 16. Later moves keep whatever zoom the user has set and only pan.
     */
    private void updateCameraPosition(LatLng latLng, boolean isFirstLoad) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                latLng
                , isFirstLoad ? 16f : mMap.getCameraPosition().zoom
        );
        mMap.animateCamera(cameraUpdate);
    }


    //draw dashed path
    public static final PatternItem DASH = new Dash(20);
    /**
     * The pattern repeats a zero-length gap followed by a 20-pixel dash.
     */
    public static final PatternItem GAP = new Gap(0);
    public static final List<PatternItem> PATTERN_POLYGON_ALPHA = Arrays.asList(GAP, DASH);

    /**
     * Draws only the segment passed in, so the route builds up as many separate polylines. It then
     * saves the whole walk under UNIQUE_ID. Because every save uses that same id,
     * insertOrUpdatePetPolyline keeps one row that is rewritten with the full encoded path each
     * time.
     */
    private void drawDashedLeg(GoogleMap googleMap, List<LatLng> encodedPolyline){
        PolylineOptions getPolylineOptions = new PolylineOptions();
        getPolylineOptions.color(
                getResources().getColor(R.color.green_));
        getPolylineOptions.addAll(encodedPolyline);
        getPolylineOptions.pattern(PATTERN_POLYGON_ALPHA);
        Polyline getPolyline = googleMap.addPolyline(getPolylineOptions);
        // The width is in screen pixels.
        getPolyline.setWidth(6);

        //save
        endTime = System.currentTimeMillis()/1000;

        PetLocationPolyline petLocationPolyline = new PetLocationPolyline();
        petLocationPolyline.set_id(UNIQUE_ID);
        petLocationPolyline.setPet_id(selectedPets.toString());
        // The whole path, not just this segment, is encoded into the compact polyline string
        // format of the Google Maps utility library.
        petLocationPolyline.setPet_polyline(PolyUtil.encode(pathLatlngList));
        petLocationPolyline.setStart_timestamp(startTime);
        petLocationPolyline.setEnd_timestamp(endTime);
        petLocationPolyline.setIs_uploaded(false);
        // The distance is stored as a string of metres, unlike the miles shown on screen.
        petLocationPolyline.setDistance_covered(""+SphericalUtil.computeLength(pathLatlngList));
        petLocationPolyline.setStart_lat(""+mFirstLocation.getLatitude());
        petLocationPolyline.setStart_long(""+mFirstLocation.getLongitude());
        // The last point of the segment is the latest fix, so the row's end point follows the
        // walker.
        petLocationPolyline.setEnd_lat(""+encodedPolyline.get(encodedPolyline.size()-1).latitude);
        petLocationPolyline.setEnd_long(""+encodedPolyline.get(encodedPolyline.size()-1).longitude);

        AppDatabase database = AppDatabase.getDatabase(PetCareApplication.getGlobalContext());
        database.petLocationDao().insertOrUpdatePetPolyline(petLocationPolyline);
    }


    /**
     * builds GoogleApiClient
     */
    private void buildGoogleApiClient(){
        // onConnected is delivered later on the main thread, so mLocationRequest is already set
        // when checkLocationSettings reads it.
        if (mGoogleApiClient != null) {
            return;
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();

        createLocationRequest();
    }

    /**
     * creates location request object
     */
    private void createLocationRequest() {
        // In the code shown, this request is used only for the settings check. The location
        // updates themselves come from LocationService.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setMaxWaitTime(MAX_WAIT_TIME);
    }

    /**
     * checks location settings and displays settings page
     */
    private void checkLocationSettings() {
        // Checks whether device settings meet the high-accuracy request. If a change is needed,
        // the system dialog's answer returns through onActivityResult with code 1000. If settings
        // cannot be changed, the screen closes. Other status codes are ignored.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        task.addOnCompleteListener(task1 -> {
            try {
                // getResult rethrows the task's failure as the ApiException caught below, so
                // success continues on the next line.
                LocationSettingsResponse response = task1.getResult(ApiException.class);
                requestLocationUpdates();
            } catch (ApiException exception) {
                switch (exception.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Cast to a resolvable exception.
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            resolvable.startResolutionForResult(
                                    this,
                                    1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        } catch (ClassCastException e) {
                            // Ignore, should be an impossible error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        finish();
                        break;
                }
            }
        });
    }

    public void requestLocationUpdates() {
    }

    public void removeLocationUpdates() {
    }

    /**
     * Register observer
     * */
    private void attachDbChangeObserver(){
        // java.util.Observable ignores an observer that is already registered, so a repeat call
        // adds no second delivery.
        ObservableLocationObject.getInstance().addObserver(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Settings can be checked only once the client is connected.
        checkLocationSettings();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * The batch is read from the singleton, not from arg. Only the first location of the first
     * batch is used; the rest of that batch is not added to the path. Later batches are dropped
     * while mMap is still null.
     */
    @Override
    public void update(Observable o, Object arg) {
        List<Location> list = ObservableLocationObject.getInstance().getValue();

        llay_stop_walk.setVisibility(View.VISIBLE);

        if(mFirstLocation == null){
            mFirstLocation =list.get(0);
            mCurrentLocation = mFirstLocation;

            // Start and end are set to the same second, so a walk with one fix has zero duration.
            startTime = endTime = System.currentTimeMillis()/1000;

            showHomeMarker();
            updateCameraPosition(new LatLng(mFirstLocation.getLatitude(), mFirstLocation.getLongitude()), true);
            pathLatlngList.add(new LatLng(mFirstLocation.getLatitude(), mFirstLocation.getLongitude()));

            // The initial row has an empty polyline, distance "0", and start and end at the first
            // fix. It is written on a separate thread under UNIQUE_ID, so later saves overwrite
            // it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //save
                    PetLocationPolyline polyLineModel = new PetLocationPolyline();
                    polyLineModel.set_id(UNIQUE_ID);
                    polyLineModel.setPet_id(selectedPets.toString());
                    polyLineModel.setPet_polyline("");
                    polyLineModel.setStart_timestamp(startTime);
                    polyLineModel.setEnd_timestamp(System.currentTimeMillis() / 1000);
                    polyLineModel.setIs_uploaded(false);
                    polyLineModel.setDistance_covered("0");
                    polyLineModel.setStart_lat("" + mFirstLocation.getLatitude());
                    polyLineModel.setStart_long("" + mFirstLocation.getLongitude());
                    polyLineModel.setEnd_lat("" + mFirstLocation.getLatitude());
                    polyLineModel.setEnd_long("" + mFirstLocation.getLongitude());


                    AppDatabase database = AppDatabase.getDatabase(PetCareApplication.getGlobalContext());
                    database.petLocationDao().insertOrUpdatePetPolyline(polyLineModel);
                }
            }).start();
        }else if (mMap != null) {
            // The segment starts at the pet marker's position so that it joins the previous one.
            // On the second batch no marker exists yet, so the segment starts at the batch's first
            // point. Example: with the marker at P and the batch [A, B], the segment P→A→B is
            // drawn, the path gains A and B, and the marker and camera move to B.
            List<LatLng> tmpPolyPoints = new ArrayList<>();

            if(petMarker!=null){
                tmpPolyPoints.add(petMarker.getPosition());
            }
            for(int i=0;i<list.size();i++){
                tmpPolyPoints.add(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()));
                pathLatlngList.add(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()));
            }

            drawDashedLeg(mMap, tmpPolyPoints);
            showPetMarker(tmpPolyPoints.get(tmpPolyPoints.size()-1));
            mCurrentLocation = list.get(list.size()-1);
            updateCameraPosition(tmpPolyPoints.get(tmpPolyPoints.size()-1), false);
        }
    }


    /**
     * Confirming stops tracking but leaves the screen open. The stop button disappears, the timer
     * stops, and a toast reports the end. Declining only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("Do you want to stop this walk?");
        builder.setPositiveButton("YES", (di, i) -> {
            di.cancel();
            removeLocationData();
            isStopWalk = true;
            if(timer != null) timer.cancel();


            Toaster.INSTANCE.msgLongBottom(
                    this,
                    getResources().getString(R.string.walk_end_msg));
        });
        builder.setNegativeButton("NO", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if it is not running. The pet list string and the
        // row id ride along as extras, and onStop releases the bind.
        bindService(new Intent(this, LocationService.class).putExtra(LocationService.EXTRA_PET_ID, selectedPets.toString())
                        .putExtra(LocationService.EXTRA_UNIQUE_ID, UNIQUE_ID), mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Receiver for location update broadcasts.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            try {
                List<Location> locationList = intent.getParcelableArrayListExtra(
                        "com.google.android.gms.location.sample.locationupdatesforegroundservice.location");

                if (locationList != null) {
                    List<Location> tmpList = new ArrayList<>();
                    // This local endTime shadows the field and is in seconds. The database update
                    // runs for every batch, before any filtering.
                    long endTime = System.currentTimeMillis()/1000;
                    Context globalContext = PetCareApplication.getGlobalContext();
                    AppDatabase database = AppDatabase.getDatabase(globalContext);
                    database.petLocationDao().updateEndTime(endTime, LocationResultHelper.getKeyId());

                    try {
                        // The most recent stored point is read before filtering. If this lookup or
                        // its parsing throws, the catch below takes over.
                        PetLocation petLocation= AppDatabase.getDatabase(globalContext).petLocationDao().getLastPetLocationPolyLineData();
                        LatLng lastLatLng = new LatLng(Double.parseDouble(petLocation.getPet_latitude()), Double.parseDouble(petLocation.getPet_longitude()));
                        if (petLocation != null) {
                            for (Location location: locationList) {
                                // Only fixes that report an accuracy under 100 m are kept; fixes
                                // without an accuracy value are dropped. For example, accuracies
                                // of 12 m, 150 m and none leave only the 12 m fix.
                                if(location.hasAccuracy() && location.getAccuracy()<100) {
                                    tmpList.add(location);
                                }
                            }

                            // When every fix is filtered out, nothing is published or saved for
                            // this batch.
                            if (tmpList.size() > 0) {
                                ObservableLocationObject.getInstance().updateValue(tmpList);
                                LocationResultHelper locationResultHelper = new LocationResultHelper(context, tmpList);
                                // The kept fixes are also persisted through LocationResultHelper,
                                // and the saved summary is logged.
                                locationResultHelper.saveResults();
                                Log.i(TAG, LocationResultHelper.getSavedLocationResult(context));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // no last stored location: pass all received locations on unfiltered
                        ObservableLocationObject.getInstance().updateValue(locationList);
                        LocationResultHelper locationResultHelper = new LocationResultHelper(context, locationList);
                        locationResultHelper.saveResults();
                        Log.i(TAG, LocationResultHelper.getSavedLocationResult(context));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
