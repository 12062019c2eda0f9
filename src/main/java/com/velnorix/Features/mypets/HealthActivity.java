/*
 * Shows a pet's health screen: name and photo from the pet model passed in, plus three animated
 * progress rings, a daily exercise pie, weekly and monthly exercise bars, monthly rest bars and a
 * weight table filled from a HealthResponseNew that HealthPresenter delivers through the
 * HealthView callbacks. When the pet has a device MAC address, a server health response starts a
 * Bluetooth scan. A scan hit whose address matches that MAC stops scanning and connects through
 * the TrackerManager singleton. Tracker state changes drive a status label, and an opened channel
 * starts a history sync whose step list goes to the presenter. A 120 second timeout ends a
 * fruitless scan and offers to search again.
 */
package com.velnorix.Features.mypets;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCanceledListener;
import com.velnorix.Features.mydevices.DevicesBaseActivity;
import com.velnorix.Features.mydevices.model.MyDeviceModel;
import com.velnorix.Features.mypets.device.SearchDeviceActivity;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.network.model.pethealth.HealthResponseNew;
import com.velnorix.utils.BlueToothUtil;
import com.velnorix.utils.CircleTransform;
import com.velnorix.utils.Toaster;
import com.natasa.progressviews.ArcProgressBar;
import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.control.entity.BluetoothBean;
import com.belnolix.devicelib.base.control.interfaces.BleScanCallBack;
import com.belnolix.devicelib.base.control.interfaces.DeviceStateChangeCallback;
import com.belnolix.devicelib.base.control.manage.BleScanner;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.tracker.api.TrackerManager;
import com.belnolix.devicelib.tracker.api.entity.HistoryDataEntity;
import com.belnolix.devicelib.tracker.api.entity.RealTimeData;
import com.belnolix.devicelib.tracker.api.entity.TrackerUser;
import com.belnolix.devicelib.tracker.api.entity.UserSleepTime;
import com.belnolix.devicelib.tracker.api.interfaces.RealTimeDataListner;
import com.belnolix.devicelib.tracker.api.interfaces.SynchHistoryDataCallBack;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HealthActivity extends DevicesBaseActivity implements BleScanCallBack, View.OnClickListener, HealthView {

    /**
     * Status values for updateDeviceStatus, which sets label text only for searching, connecting,
     * connected, open channel, synchronizing and synchronizing successful; the rest leave the text
     * as it was.
     */
    public static final int DEVICE_SEARCHING = 1;
    public static final int DEVICE_CONNECTING = 2;
    public static final int DEVICE_CONNECTED = 3;
    public static final int DEVICE_DISCONNECTED = 4;
    public static final int DEVICE_OPEN_CHANNEL = 5;
    public static final int DEVICE_SYNCHRINIZATION = 6;
    public static final int DEVICE_SYNCHRINIZATION_SUCCESSFULL = 7;
    public static final int DEVICE_SYNCHRINIZATION_FAIL = 8;
    public static final int DEVICE_DATA_PREPARING = 9;
    /**
     * Request codes that tell apart the results arriving in onActivityResult; 214 is the
     * location-settings resolution dialog.
     */
    final int REQUEST_CHECK_SETTINGS = 214;
    final int REQUEST_ENABLE_GPS = 516;
    public static final String PET_DETAILS = "pet_details";
    public static final int ADD_DEVICE_REQUEST_CODE = 20001;
    public static final int STEP_SIZE = 40;
    ArcProgressBar apb_Activity, apb_Hydration, apb_Rest;
    LinearLayout rlBottomLayout;
    CircleImageView iv_pet_image;
    ImageView ivBack;
    TextView tvActivityProgress, tvHydrationProgress, tvRestProgress, tvDeviceStatus, tv_titleHome;
    AppCompatTextView tv_pet_name, tccc, tcccdf, weight_type, chart_desc_tv, tv_monthly_rest;
    PieChart pieChart;
    BarChart weekly_bar_cahrt, monthly_bar_cahrt, monthly_rest_bar_cahrt;
    MypetModel mypetModel;
    RecyclerView weight_table_rv;
    LocationSettingsRequest mLocationSettingsRequest;
    SettingsClient mSettingsClient;
    PetHealthTableAdapter petHealthTableAdapter;
    int REQUEST_ENABLE_BT = 12;
    /**
     * Target percentages and the values the ring animation in setTimer has reached so far; a ring
     * and its text stop changing once its current value passes its target.
     */
    protected int activity_progress = 0, hydration_progress = 0, rest_progress = 0;
    protected int currentActiveProgress, currenthydrationProgress, currentRestProgress;
    HealthPresenter presenter = null;
    private AppCompatTextView tvAddDevice;
    private AppCompatTextView tvActivityText, tv_daily, tvtitlegraph;
    private Handler mHandler;
    private Runnable mTimer;
    private BleScanner scanner;
    /**
     * Guards the history-sync handler so the step list is uploaded only once; onCreate and a
     * successful add-device result reset it to false.
     */
    private boolean isGettingStepSize;
    /**
     * Built once on first timeout and reused for every later one.
     */
    AlertDialog alertDialogForSearchAgain;
    private Handler searchingDeviceHandler;
    private Runnable searchingDeviceRunnable;
    private AlertDialog.Builder alertDialogBuilderForSearchAgain;

    /**
     * Creates the timeout handler and runnable only once, on the thread that calls this (onCreate,
     * so the main thread), so every scan start reuses the same pair. When the runnable fires it
     * stops the scan and then shows the search-again dialog.
     */
    private void initHandlerAndRunnableForSearchingDevice() {
        if (searchingDeviceHandler == null) {
            searchingDeviceHandler = new Handler();
        }
        if (searchingDeviceRunnable == null) {
            searchingDeviceRunnable = new Runnable() {
                @Override
                public void run() {
                    scanEnableDevice(false);
                    showMessageToUserForContinuingToSearchDevice();
                }
            };
        }
    }

    /**
     * Turning on posts the timeout 120 s (120 * 1000 ms) ahead. Turning off removes any pending
     * timeout. Every scan start replaces any pending timeout with a new one.
     */
    private void continueToSearchTimer(boolean on) {
        // The removal before posting keeps at most one timeout pending, so restarting a scan
        // pushes the deadline back to a full 120 s instead of stacking timers.
        if (on && searchingDeviceHandler != null) {
            searchingDeviceHandler.removeCallbacks(searchingDeviceRunnable);
            searchingDeviceHandler.postDelayed(searchingDeviceRunnable, (120 * 1000));
        } else {
            // requireNonNull throws if the handler was never created; onCreate creates it before
            // any scan can start.
            Objects.requireNonNull(searchingDeviceHandler).removeCallbacks(searchingDeviceRunnable);
        }
    }

    /**
     * Yes calls scanEnableDevice(true), which clears the seen-device lists and restarts the 120 s
     * timeout; No only closes the dialog.
     */
    private void showMessageToUserForContinuingToSearchDevice() {
        if (alertDialogBuilderForSearchAgain == null) {
            alertDialogBuilderForSearchAgain = new AlertDialog.Builder(this);
            alertDialogBuilderForSearchAgain.setMessage(getString(R.string.search_the_device_again));
            alertDialogBuilderForSearchAgain.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    scanEnableDevice(true);
                }
            });
            alertDialogBuilderForSearchAgain.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        if (alertDialogForSearchAgain == null) {
            alertDialogForSearchAgain = alertDialogBuilderForSearchAgain.create();
        }
        alertDialogForSearchAgain.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ring animation, which otherwise keeps reposting itself every 20 ms while the
        // activity is in the background.
        mHandler.removeCallbacks(mTimer);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);

        // If GPS is off, the system location-settings check starts before the rest of the screen
        // is built; cancelling that dialog later finishes the activity.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsEnabled) {
            trunOnLocation();
        }
        myDeviceModel = new MyDeviceModel();
        isGettingStepSize = false;

        // With pet details, the device name and MAC come from the pet model and are what
        // findDevice compares scan hits against; without them both models are empty.
        if (getIntent().hasExtra(PET_DETAILS)) {
            mypetModel = (MypetModel) Objects.requireNonNull(getIntent().getExtras()).getSerializable(PET_DETAILS);
            myDeviceModel.setDeviceName(mypetModel != null ? mypetModel.getDevice_name() : null);
            myDeviceModel.setDeviceMacAddress(mypetModel.getMac_add());
        } else {
            mypetModel = new MypetModel();
            myDeviceModel = new MyDeviceModel();
        }

        // The protocol type is pushed only if the manager already exists at this point.
        if (trackerManager != null) {
            trackerManager.setProtocolType(protocolType);
        }
        // Both scan lists must exist before any scan, since scanEnableDevice clears them and
        // findDevice adds to them.
        bluetoothBeenList = new ArrayList<>();
        bluetoothDevAddrList = new ArrayList<>();
        // Order matters: the timeout pair and the presenter must exist before initView, because
        // initView calls isDeviceSet, which asks the presenter for health data.
        initHandlerAndRunnableForSearchingDevice();
        initPresenter();
        initDrawer();
        initView();
        setClicks();
        setData();
        mHandler = new Handler();
    }

    public void initPresenter() {
        // The pet id is given both at construction and later with each getPetHealthNew call.
        presenter = new HealthPresenter(this, this, mypetModel.getPet_id());
        presenter.attachView(this);
    }

    public void initView() {
        ivBack = findViewById(R.id.ivBack);
        tv_titleHome = findViewById(R.id.tv_titleHome);
        tv_pet_name = findViewById(R.id.tv_pet_name);
        iv_pet_image = findViewById(R.id.iv_pet_image);
        tvAddDevice = findViewById(R.id.tv_add_device);
        rlBottomLayout = findViewById(R.id.rlBottomLayout);
        tvtitlegraph = findViewById(R.id.tvtitlegraph);

        tvActivityText = findViewById(R.id.tvActivityText);
        tv_titleHome.setText(getString(R.string.healthPageTitle));

        apb_Activity = findViewById(R.id.apb_Activity);
        apb_Hydration = findViewById(R.id.apb_Hydration);
        apb_Rest = findViewById(R.id.apb_Rest);

        tvActivityProgress = findViewById(R.id.tvActivityProgress);
        tvHydrationProgress = findViewById(R.id.tvHydrationProgress);
        tvRestProgress = findViewById(R.id.tvRestProgress);
        tvDeviceStatus = findViewById(R.id.tv_device_status);
        pieChart = findViewById(R.id.piChart);
        weekly_bar_cahrt = findViewById(R.id.weekly_bar_cahrt);
        monthly_bar_cahrt = findViewById(R.id.monthly_bar_cahrt);
        monthly_rest_bar_cahrt = findViewById(R.id.monthly_rest_bar_cahrt);
        chart_desc_tv = findViewById(R.id.chart_desc_tv);
        weight_table_rv = findViewById(R.id.weight_table_rv);
        weight_type = findViewById(R.id.weight_type);
        tccc = findViewById(R.id.tccc);
        tcccdf = findViewById(R.id.tcccdf);
        tv_monthly_rest = findViewById(R.id.tv_monthly_rest);
        tv_daily = findViewById(R.id.tv_daily);
        isDeviceSet();
    }

    /**
     * Shows the add-device link only when the pet has no MAC address, and hides it for a species
     * name of "Cat" or a species id of "2" whatever the MAC. The bottom layout is always shown and
     * health data is requested with a second argument of true; onActivityResult runs this again
     * after a device is added.
     */
    private void isDeviceSet() {
        if (mypetModel.getMac_add() == null || mypetModel.getMac_add().equals("")) {
            tvAddDevice.setVisibility(View.VISIBLE);
        } else {
            tvAddDevice.setVisibility(View.GONE);
            rlBottomLayout.setVisibility(View.VISIBLE);
        }
        if (mypetModel.getPet_species().trim().equalsIgnoreCase("Cat") || mypetModel.getPet_species_id().trim().equalsIgnoreCase("2")) {
            tvAddDevice.setVisibility(View.GONE);
        }
        rlBottomLayout.setVisibility(View.VISIBLE);
        presenter.getPetHealthNew(mypetModel.getPet_id(), true);
    }

    private void setData() {
        // The profile image is loaded from its URL when non-blank, otherwise the placeholder
        // drawable is drawn; either way it is cropped to a circle at 150 by 150.
        tv_pet_name.setText(mypetModel.getPet_name());
        if (!mypetModel.getPet_profile_image().trim().equalsIgnoreCase("")) {
            Picasso.get().load(mypetModel.getPet_profile_image())
                    .transform(new CircleTransform()).resize(150, 150)
                    .placeholder(R.drawable.ic_placeholder_1).into(iv_pet_image);
        } else {
            Picasso.get().load(R.drawable.ic_placeholder_1)
                    .transform(new CircleTransform()).resize(150, 150)
                    .placeholder(R.drawable.ic_placeholder_1).into(iv_pet_image);
        }
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    public void initDrawer() {

    }

    public void setClicks() {
        ivBack.setOnClickListener(this);
        tvAddDevice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The add-device link opens SearchDeviceActivity for a result under
        // ADD_DEVICE_REQUEST_CODE, carrying the pet id as "pet_id".
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tv_add_device) {
            Bundle bundle = new Bundle();
            bundle.putString("pet_id", mypetModel.getPet_id());
            Intent intent = new Intent(HealthActivity.this, SearchDeviceActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_DEVICE_REQUEST_CODE);
        }
    }

    /**
     * Animates the three rings: after a 1 s delay, every 20 ms each current value rises by one
     * and, while it is at or below its target, its ring and percentage text are updated on the UI
     * thread. With an activity target of 45 the ring reaches 45% on the 45th tick, about 0.9 s
     * after the first. Calling again drops the previous runnable first, so only one loop runs.
     */
    private void setTimer() {
        if (mTimer != null) {
            mHandler.removeCallbacks(mTimer);
        }
        mTimer = new Runnable() {
            public void run() {
                currentActiveProgress += 1;
                if (currentActiveProgress <= activity_progress) {
                    HealthActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // Stuff that updates the UI
                            apb_Activity.setProgress(currentActiveProgress);
                            tvActivityProgress.setText(currentActiveProgress + "%");
                        }
                    });
                }
                currenthydrationProgress += 1;
                if (currenthydrationProgress <= hydration_progress) {
                    HealthActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // Stuff that updates the UI
                            apb_Hydration.setProgress(currenthydrationProgress);
                            tvHydrationProgress.setText(currenthydrationProgress + "%");
                        }
                    });
                }
                currentRestProgress += 1;
                if (currentRestProgress <= rest_progress) {
                    HealthActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // Stuff that updates the UI
                            apb_Rest.setProgress(currentRestProgress);
                            tvRestProgress.setText(currentRestProgress + "%");
                        }
                    });
                }
                // The runnable reposts itself without end. Only onPause or a later setTimer call
                // removes it.
                mHandler.postDelayed(this, 20);
            }
        };
        mHandler.postDelayed(mTimer, 1000);
    }


    private String TAG = "devices";
    private int protocolType = 2;
    // 运动追踪器管理类
    // Motion Tracker Management Class
    private TrackerManager trackerManager;
    private BaseDevice trackerDevice;
    private MyDeviceModel myDeviceModel;
    // 蓝牙扫描返回的扫描设备Bean集合
    // Set of Scanned Device Beans Returned by Bluetooth Scanning
    private List<MyDeviceModel> bluetoothBeenList;

    private List<String> bluetoothDevAddrList;

    /**
     * Starting clears both seen-device lists, so devices from an earlier pass are reported as new
     * again, and restarts the 120 s timeout. Stopping cancels the timeout and stops the scanner;
     * the scanner must already exist via getBleScanner.
     */
    private void scanEnableDevice(boolean isEnable) {
        if (isEnable) {
            continueToSearchTimer(true);
            updateDeviceStatus(true, DEVICE_SEARCHING);
            bluetoothBeenList.clear();
            bluetoothDevAddrList.clear();
            scanner.startScan(this);
        } else {
            continueToSearchTimer(false);
            scanner.stopScan();
        }
    }


    @Override
    public void findDevice(BluetoothBean bleDevice) {

        // Hits without a name or address are ignored, as are addresses already recorded in this
        // scan pass.
        if (bleDevice.getBleDevice().getName() == null || bleDevice.getBleDevice().getAddress() == null || deviceIsExist(bleDevice)) {
            return;
        }
        MyDeviceModel mBleDevices = new MyDeviceModel();
        mBleDevices.setDeviceName(bleDevice.getBleDevice().getName());
        mBleDevices.setDeviceMacAddress(bleDevice.getBleDevice().getAddress());
        mBleDevices.setDeviceRssi(bleDevice.getRssi());
        mBleDevices.setUuId(bleDevice.getBleDevice().getUuids());
        bluetoothBeenList.add(mBleDevices);
        bluetoothDevAddrList.add(bleDevice.getBleDevice().getAddress());
        // The comparison is an exact, case-sensitive string match, so "AA:BB" and "aa:bb" do not
        // count as the same device. A match stops the scan and builds the tracker device from the
        // stored name and MAC before connecting.
        if (mBleDevices.getDeviceMacAddress().equals(myDeviceModel.getDeviceMacAddress())) {
            scanEnableDevice(false);
            trackerDevice = new BaseDevice();
            trackerDevice.setDeviceType(DeviceType.Tracker);
            trackerDevice.setMacAddress(myDeviceModel.getDeviceMacAddress());
            trackerDevice.setName(myDeviceModel.getDeviceName());
            connectDev();
        }
    }

    /**
     * Stops scanning, whatever the caller did, then shows connecting. protocolType is 2 and is not
     * reassigned in this class, so the tracker connect call always runs with the profile from
     * getUserEntity.
     */
    private void connectDev() {
        scanEnableDevice(false);
        updateDeviceStatus(true, DEVICE_CONNECTING);
        if (protocolType == 2) {
            TrackerUser user = getUserEntity();
            trackerManager.connectDevice(trackerDevice, user);
        }
    }

    // Fixed user profile handed to the tracker when connecting
    private TrackerUser getUserEntity() {
        TrackerUser trackerUser = new TrackerUser();
        trackerUser.setAge(28);
        trackerUser.setHeight(170);
        trackerUser.setWeight(60.00f);
        trackerUser.setSex(1);
        trackerUser.setTarget(6000);
        return trackerUser;
    }

    /**
     * Maps raw tracker states to label values: 0 disconnected, 2 connecting, 3 connected, 4 and 5
     * open channel. States 3 and above also stop any running scan; 1 and values above 5 stop
     * nothing and change no text.
     */
    public void updateConnectStatus(int status) {
        if (status >= 3) {
            scanEnableDevice(false);
        }

        switch (status) {
            case 0:
                updateDeviceStatus(true, DEVICE_DISCONNECTED);

                break;
            case 2:
                updateDeviceStatus(true, DEVICE_CONNECTING);

                break;
            case 3:

                updateDeviceStatus(true, DEVICE_CONNECTED);

                break;
            case 4:
            case 5:

                updateDeviceStatus(true, DEVICE_OPEN_CHANNEL);

                break;
        }

    }


    /**
     * True only when the bean is non-null, the list exists and the bean's address is already in
     * it; looked up by address, so two hits with the same MAC count as one device.
     */
    private boolean deviceIsExist(BluetoothBean mBleDevice) {
        if (mBleDevice == null || bluetoothDevAddrList == null || !bluetoothDevAddrList.contains(mBleDevice.getBleDevice().getAddress())) {
            return false;
        }
        return true;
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
        // The first call takes the singleton, registers the state and real-time listeners and sets
        // a sleep window from 19:35 to 07:30; later calls return the cached manager without
        // registering again. Any exception makes this return null.
        try {
            if (trackerManager != null) {
                return trackerManager;
            }
            trackerManager = TrackerManager.getInstance();
            trackerManager.registerStateChangeCallback(stateChangeCallback);
            trackerManager.registerRealTimeDataListner(realTimeDataListner);

            UserSleepTime userSleepTime = new UserSleepTime();
            userSleepTime.setStartTime("19:35");
            userSleepTime.setNormalGetUpTime("07:30");
            trackerManager.setUserSleep(userSleepTime);
            return trackerManager;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only logs battery level and real-time data; neither reaches the screen.
     */
    private RealTimeDataListner realTimeDataListner = new RealTimeDataListner() {

        @Override
        public void onGotBatteryLevel(int value) {
            Log.i(TAG, "onGotBatteryLevel value:" + value);
        }


        @Override
        public void onRealTimeData(RealTimeData data) {
            Log.i(TAG, "onRealTimeData value:" + data);
        }


    };

    private DeviceStateChangeCallback stateChangeCallback = new DeviceStateChangeCallback() {

        @Override
        public void onStateChange(String mac, int state) {
            // The raw state is first mapped to a label. A raw state of 5 equals
            // DEVICE_OPEN_CHANNEL, so it both shows open channel and then switches the label to
            // synchronizing while the history sync starts; state 4 only shows open channel.
            updateConnectStatus(state);
            if (state == DEVICE_OPEN_CHANNEL) {
                updateDeviceStatus(true, DEVICE_SYNCHRINIZATION);
                trackerManager.synchHistoryData(historyDataCallBack);

            }
        }

        @Override
        public void onEnableWriteToDevice(String mac, boolean isNeedSetParam) {
            Log.i(TAG, "onEnableWriteToDevice mac:" + mac + " isNeedSetParam:" + isNeedSetParam);
        }
    };

    // return the information of synchronization
    private SynchHistoryDataCallBack historyDataCallBack = new SynchHistoryDataCallBack() {

        @Override
        public void onSynchStateChange(int state) {
            // updateDeviceStatus has no case for the fail value, so this makes the label visible
            // and leaves its previous text.
            if (state == 10) { // Synchronization failure
                updateDeviceStatus(true, DEVICE_SYNCHRINIZATION_FAIL);
            }
        }

        @Override
        public void onSynchAllHistoryData(final HistoryDataEntity historyDataEntity) {
            // Unregistering here means later connection changes no longer update the label or
            // start another sync on this screen.
            trackerManager.unregistStateChangeCallback(stateChangeCallback);
            trackerManager.unregistRealTimeDataListner(realTimeDataListner);

            Log.i(TAG, "onSynchAllHistoryData start historyDataEntity:" + historyDataEntity);
            // The step list is passed through BlueToothUtil.sortStepData before upload; the sleep
            // and heart-rate getters are called but their results are not kept.
            List stepDatas = historyDataEntity.getListstep();
            BlueToothUtil.sortStepData(stepDatas);
            System.out.println("* list step : -> " + stepDatas.toString());
            historyDataEntity.getListsleep();
            historyDataEntity.getListHeartRateData();

            // The work is posted to the main looper so presenter and view calls run on the UI
            // thread whatever thread delivered this callback. A non-empty list is uploaded and
            // prepared; an empty one is still uploaded and the presenter falls back to locally
            // stored active times.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isGettingStepSize) {
                    isGettingStepSize = true;
                    presenter.sendRawDataToServer(stepDatas);
                    if (!stepDatas.isEmpty()) {
                        presenter.prepareTheHistoryData(stepDatas);
                    } else {
                        presenter.getActiveTimesFromLocal();
                    }
                }
            });

            Log.i(TAG, "onSynchAllHistoryData end");
        }

    };

    @Override
    public void onBleSwitchedBySystem(boolean isBleOpen) {
        super.onBleSwitchedBySystem(isBleOpen);
        Log.i(TAG, "onBleSwitchedBySystem switchOn:" + isBleOpen + " needSysBlePaired:" + trackerManager.getNeedSysBlePaired());
        // On Bluetooth turning on, a tracker that needs system pairing is connected directly;
        // otherwise a new scanner replaces the old one and a fresh scan starts. Turning off stops
        // the scan and its timeout.
        if (isBleOpen) {
            bluetoothBeenList.clear();
            bluetoothDevAddrList.clear();
            if (trackerManager.getNeedSysBlePaired() != null
                    && trackerManager.getNeedSysBlePaired()) {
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

    @Override
    public void onSuccessfullyHealthResponseNew(HealthResponseNew healthResponse, boolean isResponseFromServer) {

        // Without a MAC address only the weight table is filled and every chart and chart label is
        // hidden.
        if (mypetModel.getMac_add() == null || mypetModel.getMac_add().equals("")) {
            chart_desc_tv.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
            chart_desc_tv.setVisibility(View.GONE);
            tccc.setVisibility(View.GONE);
            weekly_bar_cahrt.setVisibility(View.GONE);
            tcccdf.setVisibility(View.GONE);
            monthly_bar_cahrt.setVisibility(View.GONE);
            tv_monthly_rest.setVisibility(View.GONE);
            monthly_rest_bar_cahrt.setVisibility(View.GONE);
            tv_daily.setVisibility(View.GONE);
            setWeightTable(healthResponse);
        } else {
            chart_desc_tv.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.VISIBLE);
            chart_desc_tv.setVisibility(View.VISIBLE);
            tccc.setVisibility(View.VISIBLE);
            weekly_bar_cahrt.setVisibility(View.VISIBLE);
            tcccdf.setVisibility(View.VISIBLE);
            monthly_bar_cahrt.setVisibility(View.VISIBLE);
            tv_monthly_rest.setVisibility(View.VISIBLE);
            monthly_rest_bar_cahrt.setVisibility(View.VISIBLE);
            tv_daily.setVisibility(View.VISIBLE);
            setPichart(healthResponse);
            setBarChartWeekly(healthResponse);
            setBarChartMonthly(healthResponse);
            setBarChartMonthlyRest(healthResponse);
            setWeightTable(healthResponse);

            // Resetting the current values to zero restarts the rings from empty on every
            // response, including the refetch after a successful sync.
            currentActiveProgress = 0;
            currenthydrationProgress = 0;
            currentRestProgress = 0;
            setTimer();
            // Only a response flagged as coming from the server starts a scan; the refetch after
            // sync passes false to getPetHealthNew.
            if (isResponseFromServer)
                scanEnableDevice(true);
        }
    }


    public void setPichart(HealthResponseNew healthResponse) {
        ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();


        // The daily exercise string is parsed as a float, so a non-numeric value throws
        // NumberFormatException. "35.7" gives slices of 35.7 and 64.3, and the label truncates to
        // "Exercise done (35%)".
        yValues.add(new PieEntry(Float.parseFloat(healthResponse.getDaily_exercise()), "Exercise done (" + (int) Float.parseFloat(healthResponse.getDaily_exercise()) + "%)"));
        yValues.add(new PieEntry((float) (100 - Float.parseFloat(healthResponse.getDaily_exercise()))));
        pieChart.setDrawSliceText(false);
        Legend l = pieChart.getLegend();
        List<LegendEntry> legendItems = new ArrayList<>();
        // The custom legend starts with a default entry, so the labelled exercise entry is the
        // second of two.
        legendItems.add(new LegendEntry());
        LegendEntry le;
        le = new LegendEntry();
        le.label = "Exercise done (" + (int) Float.parseFloat(healthResponse.getDaily_exercise()) + "%)";
        le.formColor = ContextCompat.getColor(this, R.color.blue_2);
        legendItems.add(le);
        pieChart.getLegend().setCustom(legendItems);

        l.setForm(Legend.LegendForm.SQUARE);


        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(ContextCompat.getColor(this, R.color.blue_2));
        colors.add(ContextCompat.getColor(this, R.color.gray));
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(18f);
        data.setValueTextColor(Color.WHITE);
        // A zero hole radius and transparent circle draw a full pie rather than a ring.
        pieChart.setHoleRadius(0);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setData(data);
        pieChart.highlightValues(null);
        pieChart.invalidate();
        chart_desc_tv.setText(healthResponse.getActivitystatus());
        tvtitlegraph.setText(healthResponse.getGraphtitle());
    }

    public void setBarChartWeekly(HealthResponseNew healthResponse) {
        weekly_bar_cahrt.setDrawBarShadow(false);
        weekly_bar_cahrt.setDrawValueAboveBar(true);
        weekly_bar_cahrt.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        weekly_bar_cahrt.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        weekly_bar_cahrt.setPinchZoom(false);
        weekly_bar_cahrt.setDrawGridBackground(false);
        final String[] months = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        XAxis xAxis = weekly_bar_cahrt.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(7);
        Legend l = weekly_bar_cahrt.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // Bars sit at x 0 to 6, matching the Mon to Sun labels by index.
        yVals1.add(new BarEntry(0, healthResponse.getWeekly_exercise().getMon()));
        yVals1.add(new BarEntry(1, healthResponse.getWeekly_exercise().getTue()));
        yVals1.add(new BarEntry(2, healthResponse.getWeekly_exercise().getWed()));
        yVals1.add(new BarEntry(3, healthResponse.getWeekly_exercise().getThu()));
        yVals1.add(new BarEntry(4, healthResponse.getWeekly_exercise().getFri()));
        yVals1.add(new BarEntry(5, healthResponse.getWeekly_exercise().getSat()));
        yVals1.add(new BarEntry(6, healthResponse.getWeekly_exercise().getSun()));

        // When the chart already holds data only the bar values are replaced; the axis range and
        // target line from the first call stay as they were.
        if (weekly_bar_cahrt.getData() != null &&
                weekly_bar_cahrt.getData().getDataSetCount() > 0) {
            ((BarDataSet) weekly_bar_cahrt.getData().getDataSetByIndex(0)).setValues(yVals1);
            weekly_bar_cahrt.getData().notifyDataChanged();
            weekly_bar_cahrt.notifyDataSetChanged();

        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "Weekly Exercise (in minutes)");
            set1.setColors(new int[]{ContextCompat.getColor(this, R.color.blue_2)});
            set1.setDrawIcons(false);
            int startColor1 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            int startColor2 = ContextCompat.getColor(this, android.R.color.holo_blue_light);
            int startColor3 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            int startColor4 = ContextCompat.getColor(this, android.R.color.holo_green_light);
            int startColor5 = ContextCompat.getColor(this, android.R.color.holo_red_light);
            int endColor1 = ContextCompat.getColor(this, android.R.color.holo_blue_dark);
            int endColor2 = ContextCompat.getColor(this, android.R.color.holo_purple);
            int endColor3 = ContextCompat.getColor(this, android.R.color.holo_green_dark);
            int endColor4 = ContextCompat.getColor(this, android.R.color.holo_red_dark);
            int endColor5 = ContextCompat.getColor(this, android.R.color.holo_orange_dark);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);

            data.setValueTextSize(8f);
            data.setBarWidth(.7f);

            // The daily target string is parsed as an int, so a decimal or blank value throws
            // NumberFormatException. The target line is added before the axis range is computed,
            // so it keeps the original target.
            int target = Integer.parseInt(healthResponse.getDaily_target());
            LimitLine targetLimitLine = new LimitLine(target, "Target (" + target + " mins)");
            targetLimitLine.setLineWidth(.8f);
            targetLimitLine.setTextSize(12f);
            YAxis rightAxis = weekly_bar_cahrt.getAxisRight();
            rightAxis.addLimitLine(targetLimitLine);
            // The axis top is 150 above the larger of the tallest bar and the target. With a
            // tallest bar of 90 and a target of 120 the top is 270; with 200 and 120 it is 350.
            int max = (int) data.getYMax();
            if (max < target) {
                target += 150;
                max = target;
            } else {
                max += 150;
                target = max;
            }
            YAxis yAxis1 = weekly_bar_cahrt.getAxisLeft();
            yAxis1.setLabelCount(8);
            yAxis1.setAxisMaxValue(max);
            yAxis1.setAxisMinValue(0);
            // The left axis is hidden, so only the right axis shows labels and the target line;
            // both get the same range so bars and line line up.
            yAxis1.setEnabled(false);
            yAxis1.setDrawLabels(false);
            YAxis yAxis = weekly_bar_cahrt.getAxisRight();
            yAxis.setLabelCount(8);
            yAxis.setAxisMaxValue(max);
            yAxis.setAxisMinValue(0);
            data.setDrawValues(false);
            weekly_bar_cahrt.setData(data);
            weekly_bar_cahrt.setScaleEnabled(false);
            weekly_bar_cahrt.setPinchZoom(false);
            weekly_bar_cahrt.invalidate();
            weekly_bar_cahrt.refreshDrawableState();
        }
    }

    public void setBarChartMonthly(HealthResponseNew healthResponse) {
        monthly_bar_cahrt.setDrawBarShadow(false);
        monthly_bar_cahrt.setDrawValueAboveBar(true);
        monthly_bar_cahrt.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        monthly_bar_cahrt.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        monthly_bar_cahrt.setPinchZoom(false);

        monthly_bar_cahrt.setDrawGridBackground(false);

        final ArrayList<BarEntry> barChartEntries = new ArrayList<>();
        // Label and bar arrays are built in one pass, so the i-th month name sits under the i-th
        // bar; an empty list gives an empty chart.
        final String[] months = new String[healthResponse.getMonthly_exercise().size()];
        for (int i = 0; i < healthResponse.getMonthly_exercise().size(); i++) {
            months[i] = healthResponse.getMonthly_exercise().get(i).getMonth_name();
            barChartEntries.add(new BarEntry(i, healthResponse.getMonthly_exercise().get(i).getMonth_value()));
        }


        XAxis xAxis = monthly_bar_cahrt.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setLabelRotationAngle(-60);
        Legend l = monthly_bar_cahrt.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        if (monthly_bar_cahrt.getData() != null &&
                monthly_bar_cahrt.getData().getDataSetCount() > 0) {
            // Later calls only swap in new values and color; the axis range and target line from
            // the first call stay.
            BarDataSet set1 = (BarDataSet) monthly_bar_cahrt.getData().getDataSetByIndex(0);
            set1.setColors(new int[]{ContextCompat.getColor(this, R.color.blue_2)});
            set1.setValues(barChartEntries);


            monthly_bar_cahrt.getData().notifyDataChanged();
            monthly_bar_cahrt.notifyDataSetChanged();

        } else {
            BarDataSet set1 = new BarDataSet(barChartEntries, "Monthly Exercise (in minutes)");
            set1.setColors(new int[]{ContextCompat.getColor(this, R.color.blue_2)});
            set1.setDrawIcons(false);
            int startColor1 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            int startColor2 = ContextCompat.getColor(this, android.R.color.holo_blue_light);
            int startColor3 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            int startColor4 = ContextCompat.getColor(this, android.R.color.holo_green_light);
            int startColor5 = ContextCompat.getColor(this, android.R.color.holo_red_light);
            int endColor1 = ContextCompat.getColor(this, android.R.color.holo_blue_dark);
            int endColor2 = ContextCompat.getColor(this, android.R.color.holo_purple);
            int endColor3 = ContextCompat.getColor(this, android.R.color.holo_green_dark);
            int endColor4 = ContextCompat.getColor(this, android.R.color.holo_red_dark);
            int endColor5 = ContextCompat.getColor(this, android.R.color.holo_orange_dark);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);

            data.setValueTextSize(8f);
            data.setBarWidth(.7f);


            // Same rule as the weekly chart with 300 of headroom: a tallest bar of 500 and a
            // target of 600 give a top of 900, while 800 and 600 give 1100.
            int target = Integer.parseInt(healthResponse.getMonthly_target());
            LimitLine targetLimitLine = new LimitLine(target, "Target (" + target + " mins)");
            targetLimitLine.setLineWidth(.8f);
            targetLimitLine.setTextSize(12f);
            YAxis rightAxis = monthly_bar_cahrt.getAxisRight();
            rightAxis.addLimitLine(targetLimitLine);
            int max = (int) data.getYMax();
            if (max < target) {
                target += 300;
                max = target;
            } else {
                max += 300;
                target = max;
            }
            YAxis yAxis1 = monthly_bar_cahrt.getAxisLeft();
            yAxis1.setLabelCount(8);
            yAxis1.setAxisMaxValue(max);
            yAxis1.setAxisMinValue(0);
            yAxis1.setEnabled(false);
            yAxis1.setDrawLabels(false);
            YAxis yAxis = monthly_bar_cahrt.getAxisRight();
            yAxis.setLabelCount(8);
            yAxis.setAxisMaxValue(max);
            yAxis.setAxisMinValue(0);
            data.setDrawValues(false);
            monthly_bar_cahrt.setData(data);
            monthly_bar_cahrt.setScaleEnabled(false);
            monthly_bar_cahrt.setPinchZoom(false);
            monthly_bar_cahrt.invalidate();
            monthly_bar_cahrt.refreshDrawableState();
        }
    }


    public void setBarChartMonthlyRest(HealthResponseNew healthResponse) {
        monthly_rest_bar_cahrt.setDrawBarShadow(false);
        monthly_rest_bar_cahrt.setDrawValueAboveBar(true);
        monthly_rest_bar_cahrt.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        monthly_rest_bar_cahrt.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        monthly_rest_bar_cahrt.setPinchZoom(false);

        monthly_rest_bar_cahrt.setDrawGridBackground(false);

        final ArrayList<BarEntry> barChartEntries = new ArrayList<>();
        // Built the same way as the monthly exercise chart, from the monthly rest list.
        final String[] months = new String[healthResponse.getMonthly_rest().size()];
        for (int i = 0; i < healthResponse.getMonthly_rest().size(); i++) {
            months[i] = healthResponse.getMonthly_rest().get(i).getMonth_name();
            barChartEntries.add(new BarEntry(i, healthResponse.getMonthly_rest().get(i).getMonth_value()));
        }


        XAxis xAxis = monthly_rest_bar_cahrt.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setLabelRotationAngle(-60);
        Legend l = monthly_rest_bar_cahrt.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        if (monthly_rest_bar_cahrt.getData() != null &&
                monthly_rest_bar_cahrt.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) monthly_rest_bar_cahrt.getData().getDataSetByIndex(0);
            set1.setColors(new int[]{ContextCompat.getColor(this, R.color.blue_2)});
            set1.setValues(barChartEntries);


            monthly_rest_bar_cahrt.getData().notifyDataChanged();
            monthly_rest_bar_cahrt.notifyDataSetChanged();

        } else {
            BarDataSet set1 = new BarDataSet(barChartEntries, "Monthly Rest (in minutes)");
            set1.setColors(new int[]{ContextCompat.getColor(this, R.color.blue_2)});
            set1.setDrawIcons(false);
            int startColor1 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            int startColor2 = ContextCompat.getColor(this, android.R.color.holo_blue_light);
            int startColor3 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            int startColor4 = ContextCompat.getColor(this, android.R.color.holo_green_light);
            int startColor5 = ContextCompat.getColor(this, android.R.color.holo_red_light);
            int endColor1 = ContextCompat.getColor(this, android.R.color.holo_blue_dark);
            int endColor2 = ContextCompat.getColor(this, android.R.color.holo_purple);
            int endColor3 = ContextCompat.getColor(this, android.R.color.holo_green_dark);
            int endColor4 = ContextCompat.getColor(this, android.R.color.holo_red_dark);
            int endColor5 = ContextCompat.getColor(this, android.R.color.holo_orange_dark);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);

            data.setValueTextSize(8f);
            data.setBarWidth(.7f);

            // There is no target line here; the axis top is simply 300 above the tallest bar, so a
            // tallest bar of 420 gives 720.
            float max = data.getYMax();
            max += 300;
            YAxis yAxis = monthly_rest_bar_cahrt.getAxisRight();
            yAxis.setLabelCount(8);
            yAxis.setAxisMaxValue(max);
            yAxis.setAxisMinValue(0);

            YAxis yAxis1 = monthly_rest_bar_cahrt.getAxisLeft();
            yAxis1.setLabelCount(8);
            yAxis1.setAxisMaxValue(max);
            yAxis1.setAxisMinValue(0);
            yAxis1.setEnabled(false);
            yAxis1.setDrawLabels(false);
            data.setDrawValues(false);
            monthly_rest_bar_cahrt.setData(data);
            monthly_rest_bar_cahrt.setScaleEnabled(false);
            monthly_rest_bar_cahrt.setPinchZoom(false);
            monthly_rest_bar_cahrt.invalidate();
            monthly_rest_bar_cahrt.refreshDrawableState();
        }
    }


    @Override
    public void onFailedResponse(String error) {
        showErrorMessage(error);
    }

    public void showErrorMessage(String message) {
        // Prefixing with an empty string turns a null message into the text "null" rather than
        // passing null on.
        Toaster.INSTANCE.msgShortBottom(this, "" + message);
    }

    @Override
    public void updateDeviceStatus(boolean isVisible, int value) {
        // A pet without a MAC address never shows the status label, whatever value is passed.
        if (mypetModel.getMac_add() == null || mypetModel.getMac_add().equals("")) {
            tvDeviceStatus.setVisibility(View.GONE);
        } else {
            if (isVisible) {
                tvDeviceStatus.setVisibility(View.VISIBLE);
            } else {
                tvDeviceStatus.setVisibility(View.GONE);
            }

            switch (value) {
                case DEVICE_OPEN_CHANNEL:
                    tvDeviceStatus.setText(getString(R.string.open_channel));
                    break;
                case DEVICE_CONNECTED:
                    tvDeviceStatus.setText(getString(R.string.connected));
                    break;
                case DEVICE_SEARCHING:
                    tvDeviceStatus.setText(getString(R.string.searching));
                    break;
                case DEVICE_CONNECTING:
                    tvDeviceStatus.setText(getString(R.string.connecting));
                    break;
                case DEVICE_SYNCHRINIZATION:
                    tvDeviceStatus.setText(getString(R.string.synchronizing));
                    break;
                case DEVICE_SYNCHRINIZATION_SUCCESSFULL:
                    tvDeviceStatus.setText(getString(R.string.synchronizing_successful));
                    // A successful sync refetches health data with false, so the resulting
                    // response redraws the charts without starting another scan.
                    presenter.getPetHealthNew(mypetModel.getPet_id(), false);
                    break;
            }
        }
    }


    @Override
    public void unFindDevice() {

    }

    /**
     * With Bluetooth off, the system enable request is shown first and its OK result opens the
     * device search from onActivityResult; with it on, the search opens at once.
     */
    public void enableBT() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("pet_id", mypetModel.getPet_id());
            Intent intent = new Intent(HealthActivity.this, SearchDeviceActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_DEVICE_REQUEST_CODE);
        }
    }

    /**
     * Asks Play services whether high-accuracy location is allowed, always showing the dialog. A
     * resolvable failure opens the system dialog, whose result returns under
     * REQUEST_CHECK_SETTINGS; settings that cannot be changed here are only logged.
     */
    void trunOnLocation() {
        LocationRequest mLocationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        mLocationSettingsRequest = builder.build();

        mSettingsClient = LocationServices.getSettingsClient(this);

        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(response -> {
                })
                .addOnFailureListener(e -> {
                    // The cast assumes the failure is an ApiException, as Play services settings
                    // checks report.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(HealthActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                Log.d("GPS", "Unable to execute request.");
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Log.d("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");

                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Log.d("GPS", "checkLocationSettings -> onCanceled");
                    }
                });
    }


    /*
     * results of the add-device, bluetooth enable and gps requests
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled here; any other result is logged, and the GPS check below
        // still runs for it.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_DEVICE_REQUEST_CODE) {
                isGettingStepSize = false;
                // The returned device replaces the field; resetting isGettingStepSize lets the
                // next sync upload again, and isDeviceSet refetches health data for the new MAC.
                MyDeviceModel myDeviceModel = (MyDeviceModel) Objects.requireNonNull(Objects.requireNonNull(data).getExtras()).getSerializable("my_device_model");
                if (myDeviceModel != null) {
                    mypetModel.setMac_add(myDeviceModel.getDeviceMacAddress());
                    this.myDeviceModel = myDeviceModel;
                    isDeviceSet();
                }
            } else if (requestCode == REQUEST_ENABLE_BT) {
                Bundle bundle = new Bundle();
                bundle.putString("pet_id", mypetModel.getPet_id());
                Intent intent = new Intent(HealthActivity.this, SearchDeviceActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, ADD_DEVICE_REQUEST_CODE);
            }

        } else {
            Log.d("permissionChk ", "Permission denied");
        }

        // gps request
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case RESULT_OK:
                    Log.d("GPS", "Turned on first");
                    break;
                case RESULT_CANCELED:
                    Log.d("GPS", "User denied to access location");
                    finish();
                    break;
            }
        } else if (requestCode == REQUEST_ENABLE_GPS)
            Log.d("GPS", "Turned on last");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The steps run in order inside one try, so an exception from any of them skips every step
        // after it and is only printed.
        try {
            presenter.oususcribe();
            trackerManager.unregistStateChangeCallback(stateChangeCallback);
            trackerManager.unregistRealTimeDataListner(realTimeDataListner);
            scanner.stopScan();
            trackerManager.disconnect(false);
            trackerManager.closeDevice();
            if (searchingDeviceHandler != null && searchingDeviceRunnable != null) {
                searchingDeviceHandler.removeCallbacks(searchingDeviceRunnable);
            }
            scanEnableDevice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh layout manager and adapter on every response; any exception is printed and
     * leaves the table as it was.
     */
    void setWeightTable(HealthResponseNew healthResponse) {
        try {
            weight_type.setText("Weight in (" + healthResponse.getWeight().getUnit() + ")");
            weight_table_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            petHealthTableAdapter = new PetHealthTableAdapter(this, healthResponse.getWeight_trend());
            weight_table_rv.setAdapter(petHealthTableAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
