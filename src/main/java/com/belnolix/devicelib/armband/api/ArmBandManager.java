/*
 * Drives one armband through a dispatcher. Public calls build settings, passwords, UTC values or
 * sync requests and pass them to pushAPPDataToAnalyzer as a type, index and value triple.
 * onAnalyzedData receives parsed replies by type and index and passes them to registered real-time
 * listeners and history-sync callbacks. A type 5 reply sets the transport version, which decides
 * whether pair() starts system pairing or sends an app-level six-digit code. A type 3 index 2
 * reply carries the last sync UTC and triggers real-time upload, a UTC write and the write-enabled
 * notice.
 */
package com.belnolix.devicelib.armband.api;

import android.text.TextUtils;

import com.belnolix.devicelib.FitBleKit;
import com.belnolix.devicelib.armband.api.entity.HistoryDataEntity;
import com.belnolix.devicelib.armband.api.entity.StepFrequencyEntity;
import com.belnolix.devicelib.armband.api.interfaces.RealTimeDataListener;
import com.belnolix.devicelib.armband.api.interfaces.SynchHistoryDataCallBack;
import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.dispatcher.Dispatcher;
import com.belnolix.devicelib.base.dispatcher.DispatcherFactory;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.entity.NrtDataTypeModel;
import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.FitBleSPUtils;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.Utils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

public class ArmBandManager extends Manager {
	private static final String TAG = ArmBandManager.class.getSimpleName();

	private static final String VALID_PAIR_PWD_FORMAT = "^\\d{6}$"; /**有效密码正则表达式*/
	private static final int TRANSFER_LAYER_VERSION_NEED_SYS_BLE_PAIRED = 1; /**小于等于1则需要系统Ble配对*/

	private Integer hardwareVersion = null; /**设备的传输层协议版本 */
	private Boolean needSysBlePaired = null; /**是否需要系统ble配对 */

	private boolean isPairedSuccess = true; /**应用层密码配对是否已完成，发送配对码后为false，确认后为true */
	private HashSet<RealTimeDataListener> realTimeDataListenerSet = new HashSet<>(); /**实时数据监听集合 */
	private HashSet<SynchHistoryDataCallBack> synchHistoryDataCallBackSet = new HashSet<>(); /**历史数据监听集合 */
	/**
	 * Stays -1 until the first sync call, then becomes 8 after a request, 9 once history arrives,
	 * or 10 when the channel is closed. Values 7 and 8 make synchHistoryData refuse a new request.
	 */
	private int synDataStatus = -1; /**用于记录同步状态 */

	private static ArmBandManager armBandManager;

	private ArmBandManager(Dispatcher mDispatcher) {
		super(mDispatcher);
	}

	/**
	 * Builds the single instance with an ArmBand dispatcher on the first call.
	 */
	public static ArmBandManager getInstance() {
		if (armBandManager == null) {
			Dispatcher mDispatcher = DispatcherFactory.newInstance(DeviceType.ArmBand);
			armBandManager = new ArmBandManager(mDispatcher);
		}
		return armBandManager;
	}

	/**
	 * 注销实时数据监听
	 * param mRealTimeDataListener
	 */
	public synchronized boolean unregistRealTimeDataListner(RealTimeDataListener mRealTimeDataListener) {
		if (null != mRealTimeDataListener) {
			return realTimeDataListenerSet.remove(mRealTimeDataListener);
		}
		return false;
	}

	/**
	 * 注册实时数据监听
	 * param mRealTimeDataListener
	 */
	public synchronized boolean registerRealTimeDataListner(RealTimeDataListener mRealTimeDataListener) {
		if (null != mRealTimeDataListener) {
			return realTimeDataListenerSet.add(mRealTimeDataListener);
		}
		return false;
	}

	/**
	 * 获取设备传输层协议版本
	 * return hardwareVersion
	 */
	public Integer getHardwareVersion() {
		return hardwareVersion;
	}

	/**
	 * 设置当前设备实时数据功能的开启或关闭
	 * param rtDatSetting: 1为打开,0为关闭
	 */
	public void setRTSwitch(int rtDatSetting) {
		Array.UploadCtrlSwitch ucs = new Array.UploadCtrlSwitch();
		ucs.RtDatSetting = rtDatSetting;

		pushAPPDataToAnalyzer(1, 4, ucs);
	}

	/**
	 * 读取当前设备电量
	 */
	public boolean getBatteryLevel() {
		// Standard Bluetooth Battery Service and Battery Level characteristic UUIDs. The method
		// returns whatever readData returns.
		return readData(new DeviceUUID("0000180f-0000-1000-8000-00805f9b34fb", "00002a19-0000-1000-8000-00805f9b34fb"));
	}

	/**
	 * 设置设备UTC时间
	 */
	public void setUTC() {
		Calendar rightNow = Calendar.getInstance(Locale.getDefault());
		// Adds only the standard zone offset. At UTC+8, ZONE_OFFSET is 28800000 ms, so d is 28800
		// and 1700000000 s becomes 1700028800.
		int d = rightNow.get(Calendar.ZONE_OFFSET) / 1000;
		long utc = rightNow.getTimeInMillis() / 1000 + d;
		// Stored here and in preferences. The preference write needs initSDK first, because
		// getContext throws otherwise. A later last-sync UTC from the device is compared with
		// Array.syncUtc.
		Array.syncUtc.lastSyncUtc = utc;
		//记录当前同步的时间
		FitBleSPUtils.getInstance(FitBleKit.getContext()).addOrModify("lastSyncUtc", Array.syncUtc.lastSyncUtc);

		pushAPPDataToAnalyzer(1, 8, utc);
	}

	/**
	 * 同步历史数据
	 */
	public int synchHistoryData(SynchHistoryDataCallBack mSynchHistoryDataCallBack) {
		// Protocol type 1 needs channel ID_FD00_FD19 to be open. Otherwise status 10 goes to
		// callbacks already registered, -1 is returned, and this callback is not added.
		if (getProtocolType() == 1 && !isOpenChannel("ID_FD00_FD19")) {
			updateSysnchStatus(10);
			LogUtils.e(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "  设备通道未打开，不可同步数据");

			return -1;
		}
		//如果已经开始同步了,就返回已经开始同步状态
		if (synDataStatus >= 7 && synDataStatus <= 8) {
			// Repeats the current status to existing callbacks. The new callback is not added.
			updateSysnchStatus(synDataStatus);
			LogUtils.e(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "已开始同步，或正在同步");
			return synDataStatus;
		} else {
			// HashSet keeps each callback once, until the sync it asked for has delivered its data.
			synchHistoryDataCallBackSet.add(mSynchHistoryDataCallBack);
			// Type 4 index 0 is the history request. Its parsed answer returns as type 4 index
			// 255.
			pushAPPDataToAnalyzer(4, 0, null);
			// Set after the callback is added, so the new callback also receives status 8.
			updateSysnchStatus(8);

			return 8;
		}
	}

	/**
	 * 获取当前该设备是否需要系统ble配对
	 *
	 * @return The boolean
	 */
	public Boolean getNeedSysBlePaired() {
		return needSysBlePaired;
	}

	/**
	 * 获取当前设备是否已经配对成功
	 *
	 * @return The boolean
	 */
	private boolean isPairedSuccess() {
		return isPairedSuccess;
	}

	/**
	 * 设置是否已配对成功
	 *
	 * param paired The boolean
	 */
	private void setPairedSuccess(boolean paired) {
		isPairedSuccess = paired;
	}

	/**
	 * 确定密码,直接向手环发送数据
	 */
	public void confirmPassword() {
		// Marking the pairing confirmed first lets real-time step frequency through again. The
		// confirmation is sent as type 1 index 17 with value 0.
		isPairedSuccess = true;
		Integer confirmValue = 0;
		LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "发送配对成功");
		pushAPPDataToAnalyzer(1, 17, confirmValue);
	}

	/**
	 * 配对
	 * 需要系统蓝牙配对时进入配对模式,否则发送应用层配对密码
	 *
	 * param password 配对密码
	 */
	public boolean pair(String password) {
		// needSysBlePaired stays null until a type 5 reply arrives, so pair returns false before
		// then. With app-level pairing, "123456" is sent, while "12345" or "12a456" returns false.
		if (needSysBlePaired != null) {
			if (needSysBlePaired) {
				setEnterPairMode();
			} else {
				if (TextUtils.isEmpty(password) || !password.matches(VALID_PAIR_PWD_FORMAT)) {
					return false;
				} else {
					sendPairPassword(password);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 进入配对模式
	 */
	private void setEnterPairMode() {
		Array.UploadCtrlSwitch ucs = new Array.UploadCtrlSwitch();
		// PairSetting 0, sent as type 1 index 16, asks the device to enter pairing mode.
		ucs.PairSetting = 0;

		pushAPPDataToAnalyzer(1, 16, ucs); // 发送设置数据
	}

	/**
	 * 发送配对密码
	 *
	 * param password 配对密码
	 */
	private void sendPairPassword(String password) {
		// Spaces are removed before the length check and again before sending. A bad format throws
		// instead of returning false.
		if (password == null
				|| password.replace(" ", "").length() < 6
				|| !Utils.isNumeric(password)) {
			throw new RuntimeException("Password format is invalid.");
		}

		// Stays false until confirmPassword, so real-time step frequency is dropped while the code
		// is pending.
		isPairedSuccess = false;
		LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "发送配对码给设备");
		pushAPPDataToAnalyzer(1, 18, password.replace(" ", ""));
	}

	/**
	 * 实时数据更新电池电量
	 *
	 * param batteryLevel 电池电量
	 */
	private void updateRealTimeDataBatteryLevel(int batteryLevel) {
		for (RealTimeDataListener mRealTimeDataListener : realTimeDataListenerSet) {
			if (mRealTimeDataListener != null) {
				mRealTimeDataListener.onGotBatteryLevel(batteryLevel);
			}
		}
	}

	/**
	 * 实时数据更新心率数据
	 *
	 * param rtHeartRate 实时心率数据
	 */
	private void updateRealTimeHeartRateData(RTHeartRate rtHeartRate) {
		for (RealTimeDataListener mRealTimeDataListener : realTimeDataListenerSet) {
			mRealTimeDataListener.onRealTimeHeartRateData(rtHeartRate);
		}
	}

	/**
	 * 实时数据更新步数和步频数据
	 *
	 * param mStepFrequencyEntity 步数和步频实体
	 */
	private void updateRealTimeStepFrequencyData(StepFrequencyEntity mStepFrequencyEntity) {
		for (RealTimeDataListener mRealTimeDataListener : realTimeDataListenerSet) {
			mRealTimeDataListener.onRealTimeStepFrequencyData(mStepFrequencyEntity);
		}
	}

	/**
	 * Stores the status before notifying, so a callback that calls synchHistoryData sees the new
	 * value.
	 */
	private void updateSysnchStatus(int synDataStatus) {
		this.synDataStatus = synDataStatus;
		for (SynchHistoryDataCallBack synchHistoryDataCallBack : synchHistoryDataCallBackSet) {
			synchHistoryDataCallBack.onSynchStateChange(synDataStatus);
		}
	}

	/**
	 * 同步历史数据回调,包含计步历史数据和心率历史数据
	 *
	 * param mHistoryDataEntity
	 */
	private void onAllHistoryDataCallBack(HistoryDataEntity mHistoryDataEntity) {
		for (SynchHistoryDataCallBack synchHistoryDataCallBack : synchHistoryDataCallBackSet) {
			synchHistoryDataCallBack.onSynchAllHistoryData(mHistoryDataEntity);
		}
	}

	@Override
	public void onDeviceData(byte[] data, UUID uuid, String version) {
	}

	@Override
	public void onConnectStateChange(String address, int connectStatus) {
	}

	@Override
	public void onOpenSuccessChannel(String channelId) {
	}

	@Override
	public void onAnalyzedData(String version, int type, int index, Object object) {
		// type picks the data family: -1 general, 1 real-time push, 3 answer to a real-time query,
		// 4 history, 5 transport version. Other types are ignored.
		switch (type) {

			case -1: {
				onParseReceiveUniversalDataHandle(type, index, object);

				break;
			}

			case 1: { // 实时
				onParseRecieveRtDataHandle(type, index, object);

				break;
			}

			case 3: { // Get Realtime
				onParseRecieveGetRtDataHandle(type, index, object);

				break;
			}

			case 4: { // 非实时
				onParseRecieveNrtDataHandle(type, index, object);

				break;
			}

			case 5: {
				if (object instanceof Integer) {
					hardwareVersion = (Integer) object;
					// Version 1 gives true, so pair() enters system pairing mode. Version 2 gives
					// false, so pair() sends a password.
					needSysBlePaired = hardwareVersion <= TRANSFER_LAYER_VERSION_NEED_SYS_BLE_PAIRED; //如果设备的传输层协议版本<=1,则返回true
				}

				break;
			}

			default: {

				break;
			}
		}
	}

	private void onParseReceiveUniversalDataHandle(int type, int index, Object object) {
		switch (index) {
			case 1: { // 设备电量
				if (object instanceof Integer) {
					updateRealTimeDataBatteryLevel((int) object);
				}

				break;
			}

			default: {

				break;
			}
		}
	}

	/**
	 * 实时
	 *
	 * param index  the index
	 * param object the object
	 */
	private void onParseRecieveGetRtDataHandle(int type, int index, Object object) {
		switch (index) {
			case 1: {

				LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "手环上传支持类型==" + object.toString());

				break;
			}

			case 2: {
				// The cast expects a Long for this index. Any other boxed type throws
				// ClassCastException.
				long receivedUtc = (long) object;

				LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "手环上传上次同步UTC ==" + receivedUtc);

				LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "可以往设备下发数据，，，上次同步UTC==" + receivedUtc);

				// Compared before setUTC replaces lastSyncUtc with the current time, so it
				// reflects the previous sync.
				boolean isNeedSyncHistoryData = Array.syncUtc.lastSyncUtc != receivedUtc;

				setRTSwitch(1); // 打开实时
				setUTC(); // 设置UTC

				// Tells the base Manager that the device accepts writes, and whether the device's
				// last sync UTC differs from the stored value.
				onEnableWriteToDevice(getDeviceAddress(), isNeedSyncHistoryData); //通知设备可以写入数据

				break;
			}

			default: {

				break;
			}
		}
	}

	/**
	 * 处理实时数据,未配对成功时不处理实时步频
	 *
	 * param index The index
	 */
	private void onParseRecieveRtDataHandle(int type, int index, Object object) {
		switch (index) {
			case -1: {
				RTHeartRate rtHeartRate = (RTHeartRate) object;

				LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "实时心率 ==" + rtHeartRate.toString());

				updateRealTimeHeartRateData(rtHeartRate);

				break;
			}

			case 2: {
				// Step frequency is dropped while an app-level password awaits confirmation. Heart
				// rate at index -1 is forwarded without this check.
				if (!isPairedSuccess()) return; /**未配对成功不走后续实时逻辑 */

				Array.RtStepFrequencyData rtStepFrequencyData = (Array.RtStepFrequencyData) object;

				LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "实时步频" + rtStepFrequencyData.toString());

				StepFrequencyEntity mStepFrequencyEntity = new StepFrequencyEntity(rtStepFrequencyData.currentTotalSteps, rtStepFrequencyData.stepFrequency);
				updateRealTimeStepFrequencyData(mStepFrequencyEntity);

				break;
			}

			default: {

				break;
			}
		}
	}

	/**
	 * 接收到异步历史数据的回调,数据会经过解析,解析成在SynchHistoryDataCallBack的HistoryDataEntity实体中
	 *
	 * param index  The index
	 * param object The object
	 */
	private void onParseRecieveNrtDataHandle(int type, int index, Object object) {
		switch (index) {
			case 255: {
				// Only index 255 carrying an NrtDataTypeModel completes a sync. Anything else
				// leaves the status at 8.
				if (!(object instanceof NrtDataTypeModel)) return;

				NrtDataTypeModel mNrtDataTypeModel = (NrtDataTypeModel) object;
				LogUtils.i(TAG, BleConstanst.SDK_AIP_DATA, "解析好的历史数据  " + mNrtDataTypeModel.toString());

				// Status 9 goes out before the data, and the set is cleared afterwards. Each
				// waiting callback therefore gets one status and one history delivery, and must
				// call synchHistoryData again for the next sync.
				updateSysnchStatus(9);
				HistoryDataEntity mHistoryDataEntity = new HistoryDataEntity(mNrtDataTypeModel.getPureStepHistoryDataList(), mNrtDataTypeModel.getListHeartRateData());
				onAllHistoryDataCallBack(mHistoryDataEntity);
				synchHistoryDataCallBackSet.clear();

				break;
			}

			default: {

				break;
			}
		}
	}
}
