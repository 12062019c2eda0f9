/*
 * Abstract base for a device protocol that sits between the data analyzer and the app. Raw device
 * bytes entering onDeviceData go to the registered ProtocolDataCallback and then to the
 * onDataToApp hook that subclasses fill in. Analyzed results pass through onAnalyzedData, which
 * first picks out the device version (data type 5, item 1, an Integer) for the version callback
 * and then forwards the item. Outgoing bytes go to the DataChangeCallBack, and app requests of
 * history types 4 or 6 trigger the clearHistoryCache hook. Callbacks come from the constructor or
 * setters; subclasses implement initProtocol.
 */
package com.belnolix.devicelib.base.protocol;

import com.belnolix.devicelib.base.control.interfaces.ControllerOperation;
import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.interfaces.GetDeviceVersionCallback;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;

import java.util.UUID;

public abstract class CommonProtocol implements ProtocolDataCallback,DataChangeCallBack,GetDeviceVersionCallback {
	public static final int NEW_PROTOCOL = 0x01 ;
	public static final int OLD_PROTOCOL = 0x02 ;
	protected int protocolType = NEW_PROTOCOL ;
	protected ProtocolDataCallback protocolDataCallback ;
	protected DataChangeCallBack dataChangeCallBack ;
	protected ControllerOperation controllerOperation ;
	protected GetDeviceVersionCallback getDeviceVersionCallback ;
	
	/**
	 * Leaves every callback null, so the setters must supply at least the DataChangeCallBack
	 * before onDataToDevice is used.
	 */
	public CommonProtocol(){
		
	}
	
	public CommonProtocol(ProtocolDataCallback protocolDataCallback,DataChangeCallBack dataChangeCallBack){
		this.protocolDataCallback = protocolDataCallback ;
		this.dataChangeCallBack = dataChangeCallBack ;
		
	}
	
	public abstract void initProtocol() ;

	public int getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(int protocolType) {
		this.protocolType = protocolType;
	}
	
	/**
	 * Only OLD_PROTOCOL counts as old; any other value, including an unknown one such as 0 or 3,
	 * is treated as new.
	 */
	public boolean isNewProtocol(){
		return this.protocolType == OLD_PROTOCOL ? false : true ;
	}

	public void setProtocolDataCallback(ProtocolDataCallback protocolDataCallback) {
		this.protocolDataCallback = protocolDataCallback ;
	}
	
	public void setDataChangeCallBack(DataChangeCallBack dataChangeCallBack){
		this.dataChangeCallBack = dataChangeCallBack ;
		
	}
	
	public void setControllerOperation(ControllerOperation controllerOperation){
		this.controllerOperation = controllerOperation ;
	}
	
	public void setGetDeviceVersionCallback(GetDeviceVersionCallback getDeviceVersionCallback){
		this.getDeviceVersionCallback = getDeviceVersionCallback ;
	}

	@Override
	public void onDeviceData(byte[] dat, UUID type, String mac) {
		if(protocolDataCallback != null){
			protocolDataCallback.onDeviceData(dat, type, mac);
		}
		// The app hook runs after the external callback, and it runs even when no callback is
		// registered.
		onDataToApp(dat, type, mac);
	}

	@Override
	public void onDataToApp(byte[] data,UUID characteristicUUID, String mac) {
		
	}

	@Override
	public void onAnalyzedData(String mac, int dataType, int itemType, Object obj) {
		// The instanceof test in the check guards the Integer cast, and the version is reported
		// before the item itself is forwarded.
		if (checkIsDeviceVersionData(dataType, itemType,obj)) {
			onGetDeviceVersion(mac, (Integer) obj);
		}
		if(protocolDataCallback != null){
			protocolDataCallback.onAnalyzedData(mac, dataType, itemType, obj);
		}
		
	}

	@Override
	public void pushAPPDataToAnalyzer(int dataType, int itemType, Object obj) {
		// Other data types are ignored here; subclasses decide in clearHistoryCache what a fresh
		// history request discards.
		if (checkIsHistoryDataRequest(dataType, itemType, obj)) {
			clearHistoryCache(dataType, itemType, obj);
		}
	}

	@Override
	public boolean onDataToDevice(byte[] data, String mac) {
		// Unlike the other forwards this has no null check, so dataChangeCallBack must be set or
		// the call throws NullPointerException.
		return dataChangeCallBack.onDataToDevice(data, mac);
	}
	
	@Override
	public void onGetDeviceVersion(String mac, int version) {
		if(getDeviceVersionCallback != null){
			getDeviceVersionCallback.onGetDeviceVersion(mac, version);
		}
		
	}
	
	// data type 5, item 1 carries the device version as an Integer
	protected boolean checkIsDeviceVersionData(int dataType, int itemType,Object obj) {
		if(dataType == 5 && (itemType == 1 && obj instanceof Integer)){
			return true ;
		}else{
			return false ;
		}
		
	}
	
	
	// data types 4 and 6 are history data requests
	protected boolean checkIsHistoryDataRequest(int dataType, int itemType,Object obj){
		// Only dataType decides; itemType and obj are not consulted.
		if (dataType == 4
				|| dataType == 6) {
			return true ;
		}else{
			return false ;
		}
	}
	
	/**
	 * Empty hook, called by pushAPPDataToAnalyzer for history requests; subclasses override it to
	 * drop cached history.
	 */
	protected void clearHistoryCache(int dataType, int itemType,Object obj){
		
	}

}
