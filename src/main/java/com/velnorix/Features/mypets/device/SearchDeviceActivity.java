/*
 * Lists nearby Bluetooth LE devices so that one can be linked to a pet, then returns the linked
 * device to the caller. On creation it asks the presenter for the devices already assigned to the
 * user. Only when that reply arrives does it record their MAC addresses and start the scan. Each
 * scan result is deduplicated by address and appended to a list the adapter shares. A tap picks
 * the model to submit, and the done button sends it through the presenter. A successful activation
 * finishes the screen with that model as the result, while lifecycle and system Bluetooth changes
 * stop or restart the scan.
 */
package com.velnorix.Features.mypets.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.mydevices.DevicesBaseActivity;
import com.velnorix.Features.mydevices.adapter.DevicesAdapter;
import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.R;
import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.control.entity.BluetoothBean;
import com.belnolix.devicelib.base.control.interfaces.BleScanCallBack;
import com.belnolix.devicelib.base.control.interfaces.DeviceStateChangeCallback;
import com.belnolix.devicelib.base.control.manage.BleScanner;
import com.belnolix.devicelib.tracker.api.TrackerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SearchDeviceActivity extends DevicesBaseActivity implements BleScanCallBack, DevicesAdapter.OnDeviceItemClickListener, SearchDeviceView, View.OnClickListener {
    private String TAG = "devices";

    private AppCompatTextView tvTitle;
    private AppCompatImageView ivBack, ivDone;
    private RecyclerView rvDevices;
    public static final String PET_ID = "pet_id";
    /**
     * Result extra key that holds the activated device model, or null when the screen closes
     * without one.
     */
    public static final String MY_DEVICE_MODEL = "my_device_model";
    private DevicesAdapter devicesAdapter; //adapter
    /**
     * Scan results in display order. The adapter holds this same list instance, so it is cleared
     * and filled in place rather than replaced.
     */
    private List<MyDeviceModel> bluetoothBeenList; //device info
    /**
     * MAC addresses kept alongside the list above, used only to skip repeat scan results for the
     * same device.
     */
    private List<String> bluetoothDevAddrList; //contain device addr in list
    /**
     * MAC addresses of devices already assigned, handed to the adapter so it can mark them.
     */
    private List<String> activeDevices; //contain assigned devices in list
    private BleScanner scanner;
    private TrackerManager trackerManager;
    private String petId;
    /**
     * Becomes true once the assigned-device reply arrives, and the lifecycle methods only stop or
     * restart the scan after that.
     */
    private boolean getAssignedDevices;
    /**
     * Set only after the server confirms activation, and it decides whether the result carries the
     * chosen model.
     */
    private boolean isAddDevice;
    /**
     * Starts empty, so pressing done before choosing a row fails the MAC check in isValid.
     */
    private MyDeviceModel myDeviceModel;
    private ProgressBar pb;
    private SearchDevicePresenter presenter;

    /**
     * Receives connection state changes from the tracker manager and passes each state on to
     * updateConnectStatus.
     */
    private DeviceStateChangeCallback stateChangeCallback = new DeviceStateChangeCallback() { //call connect change

        @Override
        public void onStateChange(String mac, int state) {
            System.out.println("* device status-> " + state);
            updateConnectStatus(state);
        }

        @Override
        public void onEnableWriteToDevice(String macAddr, boolean needSetParam) {
            Log.i(TAG, "onEnableWriteToDevice mac:" + macAddr + " isNeedSetParam:" + needSetParam);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        myDeviceModel = new MyDeviceModel();
        // When the extra is absent the pet id becomes an empty string, and that value is still
        // sent with the activation request.
        if (getIntent().hasExtra(PET_ID)) {
            petId = Objects.requireNonNull(getIntent().getExtras()).getString(PET_ID);
        } else {
            petId = "";
        }
        presenter = new SearchDevicePresenter(this, petId);
        presenter.attachView(this);
        trackerManager.setProtocolType(2);
        // The lists must exist before initView, since the adapter is built around these same
        // instances.
        bluetoothBeenList = new ArrayList<>();
        bluetoothDevAddrList = new ArrayList<>();
        activeDevices = new ArrayList<>();

        getAssignedDevices = false;
        isAddDevice = false;
        // Views are bound before the request below because its callbacks use the progress bar and
        // the adapter.
        initView();
        attachListener();
        presenter.getAssignedPetsWithDevice();
    }

    private void initView() {
        rvDevices = findViewById(R.id.rv_devices);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        ivDone = findViewById(R.id.iv_done);
        pb = findViewById(R.id.pb);
        tvTitle.setText(R.string.add_device);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        devicesAdapter = new DevicesAdapter(this, bluetoothBeenList, activeDevices);
        rvDevices.setAdapter(devicesAdapter);
        devicesAdapter.setOnDeviceItemClickListener(this);
    }


    private void attachListener() {
        ivDone.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onDeviceItemClick(int position) {
        // Keeps a reference to the list item itself, so setting the pet id on submit changes that
        // item too.
        myDeviceModel = bluetoothBeenList.get(position);

    }

    /**
     * Built once and reused, and onBleSwitchedBySystem clears the field to force a fresh scanner.
     */
    @Override
    protected BleScanner getBleScanner() {
        if (scanner != null)
            return scanner;
        scanner = new BleScanner();

        return scanner;
    }

    /**
     * Fetches the tracker manager singleton on the first call and registers the state callback.
     * Later calls return early, so the callback is registered only once.
     */
    @Override
    protected Manager getManager(Bundle savedInstanceState) {
        if (trackerManager != null)
            return trackerManager;
        trackerManager = TrackerManager.getInstance();
        trackerManager.registerStateChangeCallback(stateChangeCallback);
        return trackerManager;
    }

    /**
     * Any state value of 3 or more, for example 3 or 4, stops the scan, and lower values change
     * nothing.
     */
    public void updateConnectStatus(int state) {
        if (state >= 3) { //stop scan
            scanEnableDevice(false);
        }
    }

    /**
     * Starting clears both lists and the shown rows first, then scans with this activity as the
     * callback, so scanner must already be set. Stopping hides the progress bar and calls stopScan
     * only while the adapter is enabled.
     */
    private void scanEnableDevice(boolean enable) {
        if (enable) {
            bluetoothBeenList.clear();
            bluetoothDevAddrList.clear();
            Objects.requireNonNull(rvDevices.getAdapter()).notifyDataSetChanged();
            scanner.startScan(this);
        } else {
            pb.setVisibility(View.GONE);
            if (isEnableBT())
                scanner.stopScan();
        }
    }

    /**
     * Results lacking a name or an address are dropped. If the same device is reported twice, the
     * second call finds its address in bluetoothDevAddrList and returns without adding a row.
     */
    @Override
    public void findDevice(BluetoothBean bluetoothBean) {
        if (bluetoothBean.getBleDevice().getName() != null && bluetoothBean.getBleDevice().getAddress() != null) { //device info
            if (deviceIsExist(bluetoothBean))
                return;
            MyDeviceModel dev = new MyDeviceModel();
            dev.setDeviceName(bluetoothBean.getBleDevice().getName());
            dev.setDeviceMacAddress(bluetoothBean.getBleDevice().getAddress());
            dev.setDeviceRssi(bluetoothBean.getRssi());
            dev.setUuId(bluetoothBean.getBleDevice().getUuids());

            bluetoothBeenList.add(dev);
            bluetoothDevAddrList.add(bluetoothBean.getBleDevice().getAddress());
            // The list always has at least one entry at this point, so this hides the progress bar
            // once the first device appears.
            pb.setVisibility(bluetoothBeenList.isEmpty() ? View.VISIBLE : View.GONE);

            System.out.println("* RSSI--> " + bluetoothBean.getRssi() + " name-->" + bluetoothBean.getBleDevice().getName() + " " +
                    "address-> " + bluetoothBean.getBleDevice().getAddress() + " uuid-> " + Arrays.toString(bluetoothBean.getBleDevice().getUuids()));

            Objects.requireNonNull(rvDevices.getAdapter()).notifyDataSetChanged();

        }
    }

    @Override
    public void unFindDevice() {
    }

    /**
     * Returns false for a null bean, and matching is by MAC address only.
     */
    private boolean deviceIsExist(BluetoothBean bluetoothBean) {
        return bluetoothBean != null && bluetoothDevAddrList != null && bluetoothDevAddrList.contains(bluetoothBean.getBleDevice().getAddress());
    }


    /**
     * Marks the add as done before leaving so onBackPressed puts the chosen model in the result.
     */
    @Override
    public void onSuccessToActiveDevice() {
        isAddDevice = true;
        onBackPressed();
    }


    @Override
    public void onErrorToActiveDevice(boolean isSuccess, int errorCode) {

    }

    /**
     * Uses the application context, and prefixing an empty string turns a null message into the
     * text null.
     */
    @Override
    public void showErrorMessage(String msg) {
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only entries with a non-empty name and a non-empty MAC are recorded, so one with a MAC but
     * an empty name is skipped. The scan starts only after the adapter has this list, so assigned
     * devices can be marked as results arrive.
     */
    @Override
    public void onSuccessfullyAssignedPetsWithDevice(ArrayList<MyDeviceModel> devices) {
        getAssignedDevices = true;
        for (MyDeviceModel myDeviceModel : devices) {
            if (myDeviceModel.getDeviceName() != null && !myDeviceModel.getDeviceName().isEmpty() && myDeviceModel.getDeviceMacAddress() != null && !myDeviceModel.getDeviceMacAddress().isEmpty())
                activeDevices.add(myDeviceModel.getDeviceMacAddress());
        }

        devicesAdapter.setActiveBluetoothDevice(activeDevices);
        scanEnableDevice(true);
    }


    @Override
    public void onError(String msg) {
        showErrorMessage(msg);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Stamps the selected model with the pet id from the intent before asking the
            // presenter to activate it.
            case R.id.iv_done:
                if (isValid()) {
                    myDeviceModel.setPetId(petId);
                    presenter.activePet(myDeviceModel);
                }

                break;
        }
    }

    /**
     * A model with a null or empty MAC means no row was chosen, which shows a prompt and blocks
     * the request.
     */
    private boolean isValid() {
        if (myDeviceModel.getDeviceMacAddress() == null || myDeviceModel.getDeviceMacAddress().equals("")) {
            showErrorMessage(getString(R.string.select_device));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showProgressLoading() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressLoading() {
        pb.setVisibility(View.GONE);
    }

    /**
     * When Bluetooth turns on, the old results are cleared. A new scanner is built and scanning
     * starts only if the manager reports that no system pairing is needed, with null treated as
     * not needed. Turning Bluetooth off stops the scan.
     */
    @Override
    public void onBleSwitchedBySystem(boolean isOpen) {
        super.onBleSwitchedBySystem(isOpen);
        Log.i(TAG, "onBleSwitchedBySystem switchOn:" + isOpen + " needSysBlePaired:" + trackerManager.getNeedSysBlePaired());
        if (isOpen) {
            bluetoothBeenList.clear();
            bluetoothDevAddrList.clear();
            rvDevices.getAdapter().notifyDataSetChanged();
            if (trackerManager.getNeedSysBlePaired() == null || !trackerManager.getNeedSysBlePaired()) {
                scanner = null;
                getBleScanner();
                scanEnableDevice(true);
            }
        } else {
            scanEnableDevice(false);
        }
    }


    public Boolean isEnableBT() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (getAssignedDevices) {
            scanEnableDevice(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the scan stopped in onStop once the assigned devices are known.
        if (getAssignedDevices) {
            scanEnableDevice(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Disposes pending requests, then unregisters the state callback before disconnecting and
     * closing the device.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.Oususcribe();
        trackerManager.unregistStateChangeCallback(stateChangeCallback);
        trackerManager.disconnect(false);
        trackerManager.closeDevice();
    }

    /**
     * Always reports RESULT_OK, so callers tell success apart by whether the model extra is null.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MY_DEVICE_MODEL, isAddDevice ? myDeviceModel : null);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
