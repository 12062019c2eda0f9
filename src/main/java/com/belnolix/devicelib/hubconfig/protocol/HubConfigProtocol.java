/*
 * Sits between the app and the hub-configuration device: outgoing commands are screened and then
 * forwarded to a ProtocolManager, and decoded replies come back through onAnalyzedData before
 * being passed to the parent class. Outgoing traffic is blocked until a transport-layer version
 * report arrives while the paired flag is set, except cmdId 7 keys 1 to 12, which always pass.
 * WiFi scan results arrive as numbered packets under cmdId 8 key 9. They are buffered, joined into
 * one text, split into rows and parsed by column positions that depend on the WiFi module, and
 * only the finished list of ScannedWifiInfo is handed on.
 */
package com.belnolix.devicelib.hubconfig.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.ScannedWifiInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiListData;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiModel;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiStaInfo;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.base.protocol.protocol.ProtocolManager;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HubConfigProtocol extends CommonProtocol {
    private static final String TAG = HubConfigProtocol.class.getSimpleName();

    /**
     * Created in initProtocol. pushAPPDataToAnalyzer and onDataToApp call it without a null check,
     * so initProtocol must run before any data flows.
     */
    private ProtocolManager protocolManager;
    //协议格式和设备版本是否准备就绪
    private boolean isProtocolReady = false;
    /**
     * Starts true and is set true again when the app requests the device support types (cmdId 1,
     * key 17); a transport version report marks the protocol ready only while this is true.
     */
    private boolean isPairedSuccess = true;
    /**
     * Packets of the WiFi scan being assembled, in arrival order. It is cleared when a new scan is
     * requested, when a packet with index 0 arrives, and just before a complete list is parsed.
     */
    private List<WifiListData> wifiListDataList = new ArrayList<>();


    public HubConfigProtocol() {
        super();
    }

    public HubConfigProtocol(ProtocolDataCallback protocolDataCallback, DataChangeCallBack dataChangeCallBack) {
        super(protocolDataCallback, dataChangeCallBack);
    }

    @Override
    public void initProtocol() {
        // This object is registered as both callbacks the manager's constructor takes, and the
        // controller operation is handed over before the manager's own init runs.
        this.protocolManager = new ProtocolManager(this, this);
        this.protocolManager.setControllerOperation(controllerOperation);
        this.protocolManager.initProtocol();
        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "手环创建协议对象");
    }

    @Override
    public void pushAPPDataToAnalyzer(int cmdId, int key, Object o) {
        // Blocked commands are dropped here, so neither the manager nor the bookkeeping below sees
        // them.
        if (isInterceptCommand(cmdId, key)) return;

        protocolManager.pushAPPDataToAnalyzer(cmdId, key, o);

        // 系统命令：获取设备支持类型
        if (cmdId == 1 && key == 17) {
            LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "APP获取设备支持类型");
            // A later transport version report needs this flag to mark the protocol ready.
            isPairedSuccess = true;
        }

        //请求WiFi列表时，清除历史wifi数据
        if (7 == cmdId && 9 == key) {
            // A new scan request discards half-assembled packets from an earlier scan so they
            // cannot mix with the new results.
            wifiListDataList.clear();
        }
    }

    @Override
    public void onDataToApp(byte[] bytes, UUID uuid, String deviceAddress) {
        protocolManager.onDataToApp(bytes, uuid, deviceAddress);
    }

    @Override
    public void onAnalyzedData(String deviceAddress, int cmdId, int key, Object data) {
        boolean isNotificateData = false;
        switch (cmdId) {
            case 8: // Hub 数据
                // The handler forwards WiFi list packets (key 9) upward itself, and only once a
                // full list is parsed, so the generic forward at the end is skipped for them;
                // other hub keys still reach it.
                if (9 == key)
                    isNotificateData = true;
                onParseReceiveHubDataHandle(deviceAddress, cmdId, key, data);
                if (isNotificateData) return;
                break;
            case 3:
                onParseRecieveGetRtDataHandle(cmdId, key, data);
                break;
            case 5: // 系统属性
                onParseRecieveVersionHandle(key, data);
                break;
        }
        // Every cmdId apart from the WiFi list packets reaches the parent with its data unchanged,
        // including cmdIds with no case above.
        super.onAnalyzedData(deviceAddress, cmdId, key, data);
    }


    private boolean isInterceptCommand(int cmdId, int key) {
        LogUtils.e(TAG, BleConstanst.BLE_PROTOCOL_APP2DEV, BleConstanst.BLE_APP_LAYER_RAW_DATA + "      cmdid==" + cmdId + "  Key==" + key);

        if (checkIsIntercept(cmdId, key)) {
            LogUtils.e(TAG, BleConstanst.BLE_DATA_TRANSFER, "设备通信未准备就绪，无法下发数据");
            return true;
        }
        return false;
    }

    /**
     * 检查是否拦截下发数据
     *
     * @param cmdId
     * @param key
     * @return
     */
    private boolean checkIsIntercept(int cmdId, int key) {
        // The default is to block everything until isProtocolReady is true. For example, cmdId 3
        // before the version report is blocked, while cmdId 7 key 9 (the scan request) is allowed.
        boolean mIsIntercept = !isProtocolReady;
        // Hub 配置命令不受协议就绪状态限制
        if (cmdId == 7) {
            // Keys outside 1 to 12 under cmdId 7 keep the default and are blocked until the
            // protocol is ready.
            switch (key) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    mIsIntercept = false;
                    break;
            }
        }
        return mIsIntercept;
    }


    /**
     * 解析系统属性
     *
     * @param key
     * @param data
     */
    private void onParseRecieveVersionHandle(int key, Object data) {
        //一旦获取到传输层版本号，就代表协议已经准备就绪
        switch (key) {
            case 1:
                // The cast assumes the analyser delivers an Integer for key 1; the value itself is
                // only logged.
                int transversion = (int) data;
                LogUtils.w(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "设备上传传输层版本号==" + transversion);
                // Nothing in this class sets readiness back to false. Whether it is reached
                // depends only on the paired flag at the moment the version arrives.
                if (isPairedSuccess) {
                    isProtocolReady = true;
                }
                break;
        }
    }

    /**
     * 解析扫描wifi
     *
     * @param deviceAddress 设备地址
     * @param cmdId         cmdId
     * @param key           key
     * @param data          数据 WifiListData
     */
    private void onParseReceiveHubDataHandle(String deviceAddress, int cmdId, int key, Object data) {
        switch (key) {
            case 9: // WiFi 列表

                // Any other data type is ignored, and because onAnalyzedData returns for key 9,
                // nothing is forwarded for it.
                if (!(data instanceof WifiListData)) return;
                WifiListData wifiListData = (WifiListData) data;

                //如果是第一包wifi，则清除历史wifi数据
                if (wifiListData.getPkgIndex() == 0) {
                    wifiListDataList.clear();
                }

                //如果WiFi模组与已缓存的不同，则丢弃该包
                if (wifiListDataList.size() > 0 && wifiListData.getWifiModel().getVal() != wifiListDataList.get(0).getWifiModel().getVal()) {
                    // A packet whose module differs from the first buffered packet's module is
                    // dropped, so every buffered packet shares one column layout. The first packet
                    // of a scan sets the module.
                    return;
                }

                wifiListDataList.add(wifiListData);
                // The packet whose index equals the total count closes the list; with a total of
                // 2, packets 0, 1 and 2 are joined. Until then, packets only wait in the buffer.
                if (wifiListData.getPkgIndex() == wifiListData.getTotalPkgNum()) {
                    List wifiInfoList = new ArrayList<ScannedWifiInfo>();
                    if (wifiListDataList.size() <= 0) {
                        super.onAnalyzedData(deviceAddress, cmdId, key, wifiInfoList);
                        return;
                    }
                    //接下来根据WiFi模组的格式取出各个字段
                    WifiModel wifiModel = wifiListDataList.get(0).getWifiModel();

                    StringBuffer stringBuffer = new StringBuffer();
                    for (WifiListData wifiListDataSubItem : wifiListDataList) {
                        if (!TextUtils.isEmpty(wifiListDataSubItem.getScannedWifiInfoStr())) {
                            stringBuffer.append(wifiListDataSubItem.getScannedWifiInfoStr());
                        }
                    }

                    // The buffer is emptied before parsing, so any early return below still leaves
                    // it ready for the next scan.
                    wifiListDataList.clear();
                    String wifiListAllInfoStr = stringBuffer.toString();

                    // Carriage returns are removed so that CRLF and LF line endings split into the
                    // same rows.
                    wifiListAllInfoStr = wifiListAllInfoStr.replace("\r", "");
                    String[] wifiListInfoStrArray = wifiListAllInfoStr.split("\n");
                    android.util.Log.i(TAG, "接收完WiFi列表， wifiListInfoStrArray.length:" + wifiListInfoStrArray.length + " stringBuffer:" + stringBuffer);
                    // The first three rows are not entries, since the loop below starts at row 3.
                    // An empty joined text splits into one empty row and yields an empty list
                    // here.
                    if (wifiListInfoStrArray == null || wifiListInfoStrArray.length < 3) {
                        super.onAnalyzedData(deviceAddress, cmdId, key, wifiInfoList);
                        return;
                    }

                    int channelIndex = 0;
                    int rssiIndex = 0;
                    int ssidIndex = 0;
                    int macAddressIndex = 0;
                    int authModeIndex = 0;
                    int encryptionAlgorithmIndex = 0;
                    int maxSegAmount = 0;

                    // For G2 and A21, a row needs at least 5 fields: channel, MAC, SSID, security
                    // and signal in fields 0 to 4, with one field feeding both auth mode and
                    // encryption. For D2, a row needs 6 fields, with signal first, channel in
                    // field 3, encryption in 4 and auth mode in 5.
                    switch (wifiModel) {
                        case G2:
                        case A21:
                            channelIndex = 0;
                            rssiIndex = 4;
                            ssidIndex = 2;
                            macAddressIndex = 1;
                            authModeIndex = 3;
                            encryptionAlgorithmIndex = 3;
                            maxSegAmount = 5;
                            break;
                        case D2:
                            channelIndex = 3;
                            rssiIndex = 0;
                            ssidIndex = 2;
                            macAddressIndex = 1;
                            authModeIndex = 5;
                            encryptionAlgorithmIndex = 4;
                            maxSegAmount = 6;
                            break;
                        // Any other module delivers an empty list instead of guessing a layout.
                        default:
                            super.onAnalyzedData(deviceAddress, cmdId, key, wifiInfoList);
                            return;
                    }

                    int mChannelIndex = channelIndex;
                    int mRssiIndex = rssiIndex;
                    int mSsidIndex = ssidIndex;
                    int mMacAddressIndex = macAddressIndex;
                    int mAuthModeIndex = authModeIndex;
                    int mEncryptionAlgorithmIndex = encryptionAlgorithmIndex;
                    int mMaxSegAmount = maxSegAmount;

                    // Each row is handled on its own; a blank or short row, or one with a
                    // non-numeric channel or signal, is logged and skipped without stopping the
                    // rest.
                    for (int i = 3; i < wifiListInfoStrArray.length; i++) {
                        if (TextUtils.isEmpty(wifiListInfoStrArray[i])) continue;
                        String[] wifiInfoStrArray = wifiListInfoStrArray[i].split(",");
                        if (wifiInfoStrArray == null || wifiInfoStrArray.length < mMaxSegAmount) {
                            android.util.Log.i(TAG, "解析WiFi列表 " + wifiListInfoStrArray[i] + "数据域个数不对.");
                            continue;
                        }

                        Integer channel = null;
                        Integer rssi = null;
                        try {
                            //解析信道
                            channel = Integer.parseInt(wifiInfoStrArray[mChannelIndex]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            android.util.Log.i(TAG, "解析WiFi列表 " + wifiListInfoStrArray[i] + "信道格式有误.");
                            continue;
                        }

                        // A percent sign is removed first, so a field of "80%" parses as 80.
                        try {
                            //解析信号强度
                            String rssiStr = wifiInfoStrArray[mRssiIndex].replace("%", "");
                            rssi = Integer.parseInt(rssiStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            android.util.Log.i(TAG, "解析WiFi列表 " + wifiListInfoStrArray[i] + "信号强度格式有误.");
                            continue;
                        }

                        String macAddr = wifiInfoStrArray[mMacAddressIndex];
                        String ssid = wifiInfoStrArray[mSsidIndex];
                        // Auth mode and encryption come from text lookups in WifiStaInfo; with the
                        // G2/A21 layout both read the same field.
                        WifiStaInfo.AuthMode authMode = WifiStaInfo.AuthMode.getAuthMode(wifiInfoStrArray[mAuthModeIndex]);

                        WifiStaInfo.EncryptionAlgorithm encryptionAlgorithm =
                                WifiStaInfo.EncryptionAlgorithm.getEncryptionAlgorithm(wifiInfoStrArray[mEncryptionAlgorithmIndex]);


                        ScannedWifiInfo scannedWifiInfo = new ScannedWifiInfo(channel, macAddr, ssid, authMode, encryptionAlgorithm, rssi);
                        // Rows that parse but fail ScannedWifiInfo.isValid are logged and left
                        // out.
                        if (ScannedWifiInfo.isValid(scannedWifiInfo)) {
                            wifiInfoList.add(scannedWifiInfo);
                        } else {
                            android.util.Log.i(TAG, "解析WiFi列表 i:" + i + "  wifiListInfoStrArray[i]:" + wifiListInfoStrArray[i] + " scannedWifiInfo " + scannedWifiInfo + "不合法.");
                        }


                    }

                    android.util.Log.i(TAG, "解析完WiFi列表。wifiInfoList.size:" + wifiInfoList.size());
                    // The finished list goes to the parent under the same cmdId 8 and key 9, so
                    // listeners get one list per scan rather than one per packet.
                    super.onAnalyzedData(deviceAddress, cmdId, key, wifiInfoList);

                }

                break;
        }
    }

    /**
     * 上传数据
     *
     * @param cmdId cmdId
     * @param key   key
     * @param data  data
     */
    private void onParseRecieveGetRtDataHandle(int cmdId, int key, Object data) {

    }


}
