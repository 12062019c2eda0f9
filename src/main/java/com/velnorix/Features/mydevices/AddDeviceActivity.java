/*
 * Two-step screen for linking a Bluetooth device to a pet: the user picks a pet from a list loaded
 * by AddDevicePresenter, presses done to slide to a device list filled by a BLE scan, picks a
 * device and presses done again so the presenter activates the pair. The goToDevices flag records
 * which step is showing and drives onClick, isValid, onBackPressed and onStop. Scan results arrive
 * in findDevice and are deduplicated by MAC address. The tracker manager's state callback stops
 * scanning at state 3 or above, and the history-sync callbacks only sort and log their data.
 * onDestroy releases the presenter and the tracker connection.
 */
package com.velnorix.Features.mydevices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.mydevices.adapter.DevicesAdapter;
import com.velnorix.Features.mydevices.adapter.MyPetsAdapter;
import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.Features.mydevices.presenter.AddDevicePresenter;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.utils.Toaster;
import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.control.entity.BluetoothBean;
import com.belnolix.devicelib.base.control.interfaces.BleScanCallBack;
import com.belnolix.devicelib.base.control.interfaces.DeviceStateChangeCallback;
import com.belnolix.devicelib.base.control.manage.BleScanner;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.protocol.entity.StepData;
import com.belnolix.devicelib.tracker.api.TrackerManager;
import com.belnolix.devicelib.tracker.api.entity.HistoryDataEntity;
import com.belnolix.devicelib.tracker.api.entity.TrackerUser;
import com.belnolix.devicelib.tracker.api.interfaces.SynchHistoryDataCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AddDeviceActivity extends DevicesBaseActivity implements BleScanCallBack,
        DevicesAdapter.OnDeviceItemClickListener, MyPetsAdapter.OnPetClickListener, AddDeviceView, View.OnClickListener {

    private String TAG = "devices";
    private RecyclerView rvDevices, rvPets;
    private AppCompatTextView select_pet_tv;

    private List<MypetModel> myPets;

    private AppCompatImageView ivBack;
    private AppCompatTextView ivDone, tvTitle;
    private ProgressBar pb;
    private DevicesAdapter devicesAdapter;
    /**
     * Scanned devices shown in the device list; kept in step with bluetoothDevAddrList, which
     * holds the same entries' MAC addresses and is used for duplicate checks.
     */
    private List<MyDeviceModel> bluetoothBeenList;
    private List<String> bluetoothDevAddrList;
    public static final String ACTIVE_PETS_WITH_DEVICE = "active_pets_with_device";
    /**
     * Device assignments passed in by the caller; only their active entries feed activePets and
     * activeDevices.
     */
    private ArrayList<MyDeviceModel> assignedPetsWithDevice;
    private ArrayList<String> activePets;
    private List<String> activeDevices;
    private int selectedPetId; // id of the selected pet, -1 if none
    /**
     * goToDevices is true while the device step is showing and false on the pet step.
     */
    private boolean goToDevices, hasStartDataPage;
    /**
     * An empty string means no device has been chosen; isValid checks for that on the device step.
     */
    private String deviceMacAddress;
    private BaseDevice trackerDevice;
    private BleScanner scanner;
    private TrackerManager trackerManager;
    /**
     * Never reassigned in this class, so connectDev always takes its connect branch.
     */
    private int protocolType = 2;
    /**
     * Registered with the tracker manager in getManager and unregistered in onDestroy; every state
     * change is passed to updateConnectStatus.
     */
    private DeviceStateChangeCallback mStateChangeCallback = new DeviceStateChangeCallback() {
        @Override
        public void onStateChange(String macAddr, int state) {

            System.out.println("* device status-> " + state);

            updateConnectStatus(state);

        }

        @Override
        public void onEnableWriteToDevice(String s, boolean b) {
            Log.i(TAG, "onEnableWriteToDevice mac:" + s + " isNeedSetParam:" + b);
        }

    };
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Only logs sync results: statuses 9 and 10 are printed as success and failure, and any other
     * status is ignored.
     */
    private SynchHistoryDataCallBack historyDataCallBack = new SynchHistoryDataCallBack() {
        @Override
        public void onSynchStateChange(int status) {
            switch (status) {
                case 9:
                    System.out.println("* history success --> " + status);
                    break;
                case 10:
                    System.out.println("* history failure --> " + status);
                    break;
            }
        }

        @Override
        public void onSynchAllHistoryData(final HistoryDataEntity historyDataEntity) {
            Log.i(TAG, "onSynchAllHistoryData start historyDataEntity:" + historyDataEntity);
            List<StepData> ldata = historyDataEntity.getListstep();
            // Sorts the step list in place by time before it is logged.
            sortStepData(ldata);
            System.out.println("* list step : -> " + ldata);


            List<?> ldata_sleep = historyDataEntity.getListsleep();
            System.out.println("* list sleep-> " + ldata_sleep);

            List<?> listHeartRateData = historyDataEntity.getListHeartRateData();
            System.out.println("* list heart rate-> " + listHeartRateData);

            // Posts the final log line to the main thread; nothing on screen is updated.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("* history--> " + String.valueOf(historyDataEntity));

                }
            });
            Log.i(TAG, "onSynchAllHistoryData end");
        }
    };

    private AddDevicePresenter presenter;
    public String selectedDeviceName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // Must run before initView, because the adapters created there receive activePets and
        // activeDevices.
        prepareTheActivePetsAndDevice();
        goToDevices = false;
        hasStartDataPage = false;
        selectedPetId = -1;
        deviceMacAddress = "";
        selectedDeviceName = "";
        // Uses trackerManager, which this class assigns only in getManager, so that must already
        // have run.
        trackerManager.setProtocolType(2);
        bluetoothBeenList = new ArrayList<>();
        bluetoothDevAddrList = new ArrayList<>();
        myPets = new ArrayList<>();

        // The presenter is attached before initView because initView ends by asking it for the
        // pets.
        presenter = new AddDevicePresenter(this);
        presenter.attachView(this);
        initView();
        attachListener();

    }

    private void initView() {
        rvDevices = findViewById(R.id.rv_devices);

        select_pet_tv = findViewById(R.id.select_pet_tv);
        rvPets = findViewById(R.id.rv_pets);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        ivDone = findViewById(R.id.iv_done);
        pb = findViewById(R.id.pb);

        tvTitle.setText(R.string.add_device);

        //recyclerView of Pets
        rvPets.setLayoutManager(new LinearLayoutManager(this));
        MyPetsAdapter adapter = new MyPetsAdapter(this, myPets, activePets);
        rvPets.setAdapter(adapter);
        adapter.setOnPetClickListener(this);

        //recyclerView of Devices
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters hold the lists that OnSuccessPets and findDevice fill later, so a refresh
        // means notifying the adapter rather than replacing the list.
        devicesAdapter = new DevicesAdapter(this, bluetoothBeenList, activeDevices);
        rvDevices.setAdapter(devicesAdapter);
        devicesAdapter.setOnDeviceItemClickListener(this);

        //get List of Pets
        presenter.getPets();
    }


    private void attachListener() {
        ivDone.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    private void prepareTheActivePetsAndDevice() {
        activePets = new ArrayList<>();
        activeDevices = new ArrayList<>();
        // Without the extra, both active lists stay empty and assignedPetsWithDevice becomes an
        // empty list.
        if (getIntent().hasExtra(ACTIVE_PETS_WITH_DEVICE)) {
            assignedPetsWithDevice = (ArrayList<MyDeviceModel>) getIntent().getSerializableExtra(ACTIVE_PETS_WITH_DEVICE);
            for (MyDeviceModel deviceModel : assignedPetsWithDevice) {
                // Only entries whose status is exactly "active" count; pet id and MAC are added
                // together, so the two lists line up index by index.
                if (deviceModel.getActiveStatus().equals("active")) {
                    activePets.add(deviceModel.getPetId());
                    activeDevices.add(deviceModel.getDeviceMacAddress());
                }
            }
        } else {
            assignedPetsWithDevice = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            // Done acts by step: on the pet step it slides to the device list and starts scanning;
            // on the device step it asks the presenter to activate the chosen pet and device.
            case R.id.iv_done:
                if (isValid()) {
                    // isValid already rejects -1 on the pet step, so this branch is reached only
                    // when goToDevices is true; the id is sent as text, e.g. 42 becomes "42".
                    if (selectedPetId == -1 || goToDevices) {
                        presenter.activePet(selectedPetId + "", deviceMacAddress, selectedDeviceName);
                    } else {
                        slidingView(rvPets, rvDevices, "right");
                        goToDevices = true;
                        scanEnableDevice(true);
                        select_pet_tv.setText(getResources().getString(R.string.add_device));
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccessToActiveDevice() {
        super.onBackPressed();
    }

    /**
     * On the pet step a pet must be chosen, and on the device step a device MAC must be set; each
     * failure shows a toast.
     */
    private boolean isValid() {
        if (!goToDevices) {
            if (selectedPetId == -1) {
                showErrorMessage(getString(R.string.select_pet));
                return false;
            }
        } else {
            if (deviceMacAddress.equals("")) {
                showErrorMessage(getString(R.string.select_device));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // On the device step, back returns to the pet list instead of closing: scanning stops, and
        // the scan results, chosen device and adapter's selected position are reset, while the
        // chosen pet is kept.
        if (goToDevices) {
            slidingView(rvPets, rvDevices, "left");
            goToDevices = false;
            scanEnableDevice(false);
            bluetoothBeenList.clear();
            devicesAdapter.previousSelectedDevicePosition = -1;
            bluetoothDevAddrList.clear();
            deviceMacAddress = "";
            selectedDeviceName = "";
            select_pet_tv.setText(getResources().getString(R.string.select_a_pet));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected BleScanner getBleScanner() {
        if (scanner != null) {
            return scanner;
        }
        scanner = new BleScanner();

        return scanner;
    }

    @Override
    protected Manager getManager(Bundle savedInstanceState) {
        if (trackerManager != null) {
            return trackerManager;
        }
        trackerManager = TrackerManager.getInstance();
        trackerManager.registerStateChangeCallback(mStateChangeCallback);
        return trackerManager;
    }

    /**
     * true clears earlier results, shows the progress bar and starts a scan that reports to this
     * activity; false hides the bar and stops the scan only while Bluetooth is on.
     */
    private void scanEnableDevice(boolean enable) {
        if (enable) {
            bluetoothBeenList.clear();
            bluetoothDevAddrList.clear();
            pb.setVisibility(View.VISIBLE);
            Objects.requireNonNull(rvDevices.getAdapter()).notifyDataSetChanged();
            scanner.startScan(this);

        } else {
            pb.setVisibility(View.GONE);
            if (isEnableBT()) {
                scanner.stopScan();
            }
        }
    }

    @Override
    public void findDevice(BluetoothBean bleBean) {

        // Devices without a name or address are ignored.
        if (bleBean.getBleDevice().getName() == null || bleBean.getBleDevice().getAddress() == null) {
            return;
        }

        // Each address is listed once, however often the scan reports it.
        if (deviceIsExist(bleBean)) return;

        MyDeviceModel model = new MyDeviceModel();
        model.setDeviceName(bleBean.getBleDevice().getName());
        model.setDeviceMacAddress(bleBean.getBleDevice().getAddress());
        model.setDeviceRssi(bleBean.getRssi());
        model.setUuId(bleBean.getBleDevice().getUuids());

        bluetoothBeenList.add(model);
        bluetoothDevAddrList.add(bleBean.getBleDevice().getAddress());
        // The list has just grown, so this always hides the progress bar once a result arrives.
        pb.setVisibility(bluetoothBeenList.isEmpty() ? View.VISIBLE : View.GONE);
        System.out.println("* RSSI--> " + bleBean.getRssi() + " name-->" + bleBean.getBleDevice().getName() + " address-> " + bleBean.getBleDevice().getAddress() + " uuid-> " + Arrays.toString(bleBean.getBleDevice().getUuids()));

        Objects.requireNonNull(rvDevices.getAdapter()).notifyDataSetChanged();

        // When a tracker device is set and this result has its MAC, compared without case,
        // scanning stops and a connection starts.
        if (trackerDevice != null && bleBean != null && bleBean.getBleDevice() != null && bleBean.getBleDevice().getAddress().equalsIgnoreCase(trackerDevice.getMacAddress())) {
            connectDev();
        }
    }

    @Override
    public void onPetClick(int position) {
        // pet_id must be numeric text, or Integer.parseInt throws.
        selectedPetId = Integer.parseInt(myPets.get(position).getPet_id());
    }

    @Override
    public void onDeviceItemClick(int position) {
        // Choosing a device stops the scan, so no new results are added to the list once a device
        // is selected.
        scanEnableDevice(false);
        deviceMacAddress = bluetoothBeenList.get(position).getDeviceMacAddress();
        selectedDeviceName = bluetoothBeenList.get(position).getDeviceName();

    }


    /**
     * Stops scanning first, then connects the tracker device with the fixed user profile when
     * protocolType is 2.
     */
    private void connectDev() {
        scanEnableDevice(false);
        if (protocolType == 2) {

            TrackerUser userEntity = getUserEntity();
            trackerManager.connectDevice(trackerDevice, userEntity);
        }

    }

    private TrackerUser getUserEntity() {
        // Builds the same fixed profile values on every call; nothing is taken from the selected
        // pet.
        TrackerUser userEntity = new TrackerUser();
        int age = 30;
        int height = 170;
        float weight = 60;
        int sex = 1;
        int target = 6000;
        userEntity.setAge(age);
        userEntity.setHeight(height);
        userEntity.setWeight(weight);
        userEntity.setSex(sex);
        userEntity.setTarget(target);
        return userEntity;
    }


    public void updateConnectStatus(int state) {

        // Any state of 3 or above stops the scan; lower states change nothing.
        if (state >= 3) {

            scanEnableDevice(false);
        }

    }

    /**
     * Checks the address list rather than the model list; a null bean counts as new.
     */
    private boolean deviceIsExist(BluetoothBean bleBean) {

        if (bleBean == null) {
            return false;
        }

        if (bluetoothDevAddrList != null && bluetoothDevAddrList.contains(bleBean.getBleDevice().getAddress())) {
            return true;
        }

        return false;
    }

    @Override
    public void OnSuccessPets(List<MypetModel> mypetModels) {
        rvPets.setVisibility(View.VISIBLE);
        myPets.clear();
        myPets.addAll(mypetModels);
        Objects.requireNonNull(rvPets.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void OnFail(String error) {
    }

    public void showErrorMessage(String s) {
        Toaster.INSTANCE.msgShortBottom(this, "" + s);
    }

    @Override
    public void showProgressLoading() {
    }

    @Override
    public void hideProgressLoading() {
    }

    @Override
    public void unFindDevice() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.Oususcribe();
        trackerManager.unregistStateChangeCallback(mStateChangeCallback);
        trackerManager.disconnect(false);
        trackerManager.closeDevice();
        scanEnableDevice(false);

    }

    @Override
    protected void onStart() {
        super.onStart();

        System.out.println("* on start");


    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("* on Pause");

    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("* onStop");

        // Scanning only happens on the device step, so it is stopped only there.
        if (goToDevices) {
            scanEnableDevice(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("* on activity result --> " + requestCode);

    }

    /**
     * Sorts step records by their time text, parsed as yyyy-MM-dd HH:mm:ss, earliest first. When
     * either time fails to parse the pair compares as equal, and null records sort before non-null
     * ones.
     */
    public static void sortStepData(List<StepData> dataList) {
        if (dataList == null) {
            return;
        }
        Collections.sort(dataList, new Comparator<StepData>() {
            @Override
            public int compare(StepData o1, StepData o2) {
                if (o1 != null && o2 != null) {
                    String stepTime1 = o1.getSteptime();
                    String stepTime2 = o2.getSteptime();
                    long time1 = 0;
                    long time2 = 0;
                    String pattern = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                    try {
                        time1 = formatter.parse(stepTime1).getTime();
                        time2 = formatter.parse(stepTime2).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return 0;
                    }
                    if (time1 < time2) {
                        return -1;
                    } else if (time1 == time2) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else if (o1 == null && o2 != null) {
                    return -1;
                } else if (o1 != null && o2 == null) {
                    return 1;
                }
                return 0;
            }
        });
    }


    @Override
    public void onBleSwitchedBySystem(boolean on) {
        super.onBleSwitchedBySystem(on);
        Log.i(TAG, "onBleSwitchedBySystem switchOn:" + on + " needSysBlePaired:" + trackerManager.getNeedSysBlePaired());
        if (on) {
            bluetoothBeenList.clear();
            bluetoothDevAddrList.clear();
            Objects.requireNonNull(rvDevices.getAdapter()).notifyDataSetChanged();
            if (trackerManager.getNeedSysBlePaired() != null && trackerManager.getNeedSysBlePaired()) {
                connectDev();
            } else {
                scanner = null;
                getBleScanner();
                scanEnableDevice(true);
            }
        } else {
            scanEnableDevice(false);
        }
    }

    // logs the devices already paired with this phone
    private void getPairedDevice() {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            // There are paired devices. Get the name and address of each paired device.
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                String deviceHardwareAddress = device.getAddress(); // MAC address
                System.out.println("* paired device name--> " + deviceName + " addr--> " + deviceHardwareAddress);
            }
        }

    }

    /**
     * "right" hides outView and shows inView; "left" does the reverse, showing outView and hiding
     * inView, so passing the same pets-then-devices arguments returns to the pet list.
     */
    public void slidingView(View outView, View inView, String direction) {
        if (direction.equalsIgnoreCase("right")) {
            outView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_left));
            outView.setVisibility(View.GONE);

            inView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_right));

            inView.setVisibility(View.VISIBLE);
        } else if (direction.equalsIgnoreCase("left")) {
            outView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_right));

            outView.setVisibility(View.VISIBLE);
            inView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_left));
            inView.setVisibility(View.GONE);
        }
    }

    /**
     * True when the default adapter is enabled; scanEnableDevice checks this before stopping a
     * scan.
     */
    public Boolean isEnableBT() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return false;
        }
        return true;
    }




}
