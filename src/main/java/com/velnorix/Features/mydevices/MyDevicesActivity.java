/*
 * Lists the user's pets that have a paired device, lets each pairing be switched active or
 * inactive, and leads on to adding a device. The list is reloaded through the presenter on every
 * resume, filtered here to entries with both a device name and a MAC address, and shown by an
 * adapter that reads the same list object. Switch toggles go from the adapter to the presenter,
 * whose callbacks confirm or undo the change. The add button first requires the GPS provider to be
 * on, asking for it through the Play services settings dialog if needed, and only then opens the
 * add-device screen with the current list.
 */
package com.velnorix.Features.mydevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.Features.mydevices.presenter.MyDevicesPresenter;
import com.velnorix.Features.mydevices.view.MyDeviceView;
import com.velnorix.R;

import java.util.ArrayList;
import java.util.Objects;

public class MyDevicesActivity
        extends BaseActivity<MyDevicesPresenter>
        implements
        MyDeviceView,
        MyDevicesAdapter.onSelectedListener,
        View.OnClickListener {

    private static final int REQUEST_CODE = 10001;

    private MyDevicesAdapter myDevicesAdapter;

    private AppCompatTextView
            tvNoDataFound,
            tv_titleMywalk;

    private RecyclerView
            rv_device_list;

    private FloatingActionButton
            btn_add_parts;

    private ImageView
            ivBack;

    private MyDevicesPresenter
            presenter;

    /**
     * Single list instance shared with the adapter; it is only assigned in onCreate and afterwards
     * cleared and refilled in place, so the adapter always reads the current rows.
     */
    private ArrayList<MyDeviceModel>
            assignedPetsWithDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydevices);

        // Must exist before initView runs, because initView hands this same reference to the
        // adapter.
        assignedPetsWithDevice = new ArrayList<>();

        initView();

        attachListener();

    }

    @Override
    public MyDevicesPresenter addPresenter() {
        return new MyDevicesPresenter(this);
    }

    @Override
    public View addView() {
        return null;
    }

    /**
     * Keeps the presenter that onResume, onDestroy and the toggle handler call into, and attaches
     * this activity as its view so results come back through the MyDeviceView methods below.
     */
    @Override
    public void onPresenterCreated(MyDevicesPresenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    public void initView() {
        rv_device_list = findViewById(R.id.rv_device_list);
        btn_add_parts = findViewById(R.id.btn_add_parts);
        ivBack = findViewById(R.id.ivBack);
        tv_titleMywalk = findViewById(R.id.tv_titleMywalk);
        tvNoDataFound = findViewById(R.id.tv_no_data_found);


        tv_titleMywalk.setText(getResources().getString(R.string.pageTitleMydevices));

        rv_device_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        myDevicesAdapter = new MyDevicesAdapter(this, assignedPetsWithDevice, this);
        rv_device_list.setAdapter(myDevicesAdapter);

    }

    public void attachListener() {
        ivBack.setOnClickListener(this);
        btn_add_parts.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list each time the screen returns to the
        // foreground, including after the add-device screen closes.
        presenter.getAssignedPetsWithDevice();
    }

    public void ChangeStatusbarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.green_));
    }

    @Override
    public void onItemClickForActivePet(int position, boolean isChecked) {
        // The adapter's row position indexes this same list; it is passed on so the presenter's
        // success or error callback can find the row again.
        presenter.activePet(assignedPetsWithDevice.get(position), isChecked, position);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showProgressLoading() {
    }

    @Override
    public void hideProgressLoading() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.btn_add_parts:
                // Only the GPS provider is checked; when it is off the location-settings prompt
                // runs instead, and the add screen is opened later from onActivityResult if the
                // user accepts.
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

                if(!gps_enabled) {
                    trunOnLocation();
                } else {
                    Bundle bundle = new Bundle();
                    // The filtered list goes to the add-device screen as a Serializable extra;
                    // onActivityResult sends the same key and contents.
                    bundle.putSerializable("active_pets_with_device", assignedPetsWithDevice);

                    Intent intent = new Intent(this, AddDeviceActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onSuccessfullyAssignedPetsWithDevice(ArrayList<MyDeviceModel> assignedPets) {
        // Cleared first so that a reload replaces the rows instead of appending to them.
        assignedPetsWithDevice.clear();

        for (MyDeviceModel data : assignedPets) {
                // An entry is kept only when both its device name and MAC address are non-null and
                // non-empty; for example, a pet with device name "Collar" but an empty MAC is
                // dropped, as is one with no device name at all.
                if (!(data.getDeviceName() == null || data.getDeviceName().isEmpty()) &&
                        !(data.getDeviceMacAddress() == null || data.getDeviceMacAddress().isEmpty())) {
                    assignedPetsWithDevice.add(data);
                }

        }

        // The empty-state text follows the filtered list, not the raw response, so a response
        // holding only pets without a device still shows it.
        if (assignedPetsWithDevice.isEmpty())
            tvNoDataFound.setVisibility(View.VISIBLE);
        else
            tvNoDataFound.setVisibility(View.GONE);
        Objects.requireNonNull(rv_device_list.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {
        showErrorMessage(message);
    }

    @Override
    public void onSuccessToActiveDevice(boolean isActivate, int position) {
        // The switch already shows the user's choice, so only the model status is updated and no
        // redraw is requested; this keeps later rebinds of the row consistent.
        assignedPetsWithDevice.get(position).setActiveStatus(isActivate ? MyDevicesAdapter.ACTIVE : MyDevicesAdapter.INACTIVE);
    }

    @Override
    public void onErrorToActiveDevice(boolean isActivate, int position) {
        // Stores the status opposite to what was requested and redraws that row so the switch goes
        // back; for example, a failed switch-on (isActivate true) stores "inactive", and rebinding
        // shows the switch off without reporting a new toggle.
        assignedPetsWithDevice.get(position).setActiveStatus(isActivate ? MyDevicesAdapter.INACTIVE : MyDevicesAdapter.ACTIVE);
        Objects.requireNonNull(rv_device_list.getAdapter()).notifyItemChanged(position);
    }

    public void showErrorMessage(String msg) {
        // Uses the application context so the toast does not depend on this activity;
        // concatenating with "" shows a null message as the text "null".
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.Oususcribe();
    }

    /* GPS enable code */

    LocationSettingsRequest mLocationSettingsRequest;
    SettingsClient mSettingsClient;

    /**
     * Asks Play services whether high-accuracy location settings are met; when they are not but
     * can be fixed, the system dialog is shown and its answer comes back to onActivityResult under
     * REQUEST_CHECK_SETTINGS. A check that succeeds does nothing further here.
     */
    void trunOnLocation() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        LocationRequest locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        builder.addLocationRequest(locationRequest);
        // Marks location as required to continue, which changes how the settings dialog is
        // presented.
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
        mSettingsClient = LocationServices.getSettingsClient(this);

        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failures from this task are treated as ApiException so that their status code
                // can pick the branch.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            //  Show the dialog by calling startResolutionForResult(), and check the
                            //  result in onActivityResult().
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(MyDevicesActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.d("GPS","Unable to execute request.");
                        }
                        break;
                    // This status means the dialog cannot fix the settings, so only a log entry is
                    // made and the add screen is not opened.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.d("GPS", "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.");
                }
            }
        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                Log.d("GPS", "checkLocationSettings -> onCanceled");
            }
        });
    }

    /**
     * Request code that onActivityResult matches to recognise the answer from the
     * location-settings dialog.
     */
    final int REQUEST_CHECK_SETTINGS = 214;
    final int REQUEST_ENABLE_GPS = 516;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CHECK_SETTINGS){
            switch (resultCode){
                // The user turned location on, so the add-device screen opens with the same extra
                // as in onClick, as if GPS had been on already.
                case Activity.RESULT_OK:
                    Log.d("GPS","Turned on first");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("active_pets_with_device", assignedPetsWithDevice);

                    Intent intent = new Intent(this, AddDeviceActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    break;

                case Activity.RESULT_CANCELED:
                    Log.d("GPS","User denied to access location");
                    break;
            }
        }if(requestCode == REQUEST_ENABLE_GPS){
            Log.d("GPS","Turned on last");
        }
    }


}
