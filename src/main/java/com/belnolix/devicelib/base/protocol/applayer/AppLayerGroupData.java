/*
 * Groups outgoing app-layer packets into containers and reassembles incoming ones.
 * appLayerEncodeDat appends each outgoing packet to the newest container for its command id and
 * version while that container stays within 100 bytes, and otherwise opens a new container headed
 * by a two-byte sequence placeholder. getAppLayerData then hands containers out oldest first,
 * stamping the sequence and removing each one. On receive, the caller fills the receive container
 * and calls parseReceiveData, which decodes it at once or, when the first byte is 0x04 or 0x07,
 * collects it in the bulk container until the end flag. BleDecodeData does the decoding and
 * reports to the registered ParseRecieveDataCallback.
 */
package com.belnolix.devicelib.base.protocol.applayer;

import android.util.Log;

import com.belnolix.devicelib.base.protocol.entity.CommandType;
import com.belnolix.devicelib.base.protocol.entity.ReceiveDataContainer;
import com.belnolix.devicelib.base.protocol.entity.SendDataContainer;
import com.belnolix.devicelib.base.protocol.interfaces.ClearHistoryDataCallback;
import com.belnolix.devicelib.base.protocol.protocol.BleDecodeData;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppLayerGroupData implements ClearHistoryDataCallback {
	private static final Object TAG = "AppLayerGroupData";
	private final int CMDID_Pos = 0;
	private final int VERSION_Pos = 1;
	/**
	 * The low two bits of byte 3 hold the ack mode; any nonzero value marks the packet as needing
	 * an ack.
	 */
	private final int ACK_Pos = 3;
	private final int PKT_SEQ_LEN = 2;
	private final int NO_NEED_ACK_MSK = 0;
	private final int CONFIRM_ACK_MSK = 1;
	private final int DATA_ACK_MSK = 2;
	private final int ACK_MSK = 3;
	/**
	 * The cap counts the two sequence bytes at the head of every container.
	 */
	private final int CONTAINER_LEN_MAX = 100;
	private final int APP_LAYER_SEQ_LEN = 2;
	private final int APP_LAYER_HEADER_LEN = 4;
	private ParseRecieveDataCallback parseRecieveDataCallback = null;
	private final int APP_LAYER_CMDID_VERSION_LEN = 2;
	private final int APP_LAYER_KEY_Pos = 2;

	/**
	 * Incremented before each use, so the first container sent carries sequence 2.
	 */
	private int appLayerGroupDataSeq = 1;

	/**
	 * Insertion order makes getAppLayerData send containers in the order they were created.
	 */
	private LinkedHashMap<CommandType, SendDataContainer> appLayerGroupData = new LinkedHashMap<CommandType, SendDataContainer>();;
	/**
	 * Per command id and version, the index of the newest container, which is the only one
	 * getContainer will append to.
	 */
	private final Map<CommandType, Integer> lastContainerIdx = new LinkedHashMap<CommandType, Integer>();
	private BleDecodeData bleDecodeData = null;

	private ReceiveDataContainer receiveDataContainer = new ReceiveDataContainer();
	/**
	 * Accumulates bulk packets (first byte 0x04 or 0x07) across calls until the end flag or a
	 * disconnect.
	 */
	private ReceiveDataContainer receiveNrtDataContainer = new ReceiveDataContainer();

	
	public interface ParseRecieveDataCallback{
		public void onParseRecieveData(String mac, int dataType, int itemType,
				Object obj);
		
		public void onParseReceiveUnknownData(String mac, int dataType, int itemType,
				Object obj);
		
		public void onParseRecieveDataComplete(String mac);
	}
	
	
	public AppLayerGroupData() {
		bleDecodeData = new BleDecodeData();
		
	}

	public void appLayerEncodeDat(byte[] dataArr, int datLen) {
		// 收到待发送数据 加入容器 form packge 遍历容器 组包

		CommandType commandTypeKey = new CommandType();// new 临时对象
		byte appLayerSeq = (byte) 0x00;

		boolean isFind = getContainer(dataArr[CMDID_Pos],
				dataArr[VERSION_Pos], commandTypeKey, datLen);// 记录发现的容器
		// A packet longer than 98 bytes could not fit beside the two sequence bytes even in an
		// empty container.
		if (datLen > CONTAINER_LEN_MAX - APP_LAYER_CMDID_VERSION_LEN) {
			// 包长超过最大值
			LogUtils.e(TAG, BleConstanst.BLE_COMMUNICATION_DATA, " 长度超过最大值");
			return;
		}
		if (isFind == true) {// 如果找到容器 追加数据
			SendDataContainer sendDataContainer = getAppLayerGroupMap()
					.get(commandTypeKey);

			// The cmd id and version bytes are skipped, because the container's first packet
			// already carries them.
			for (int i = APP_LAYER_KEY_Pos; i < datLen; i++) {
				sendDataContainer.getByteList().add(dataArr[i]);
			}

			// Once any grouped packet asks for an ack, the whole container needs one; the flag is
			// only ever raised here.
			if (sendDataContainer.isNeedAck() == false) {
				if ((dataArr[ACK_Pos] & ACK_MSK) != NO_NEED_ACK_MSK) {
					sendDataContainer.setNeedAck(true);
				}
			}

		} else {// 未找到合适容器 在对应key下new 容器 添加包头

			SendDataContainer sendDataContainer = new SendDataContainer();
			// Two placeholder sequence bytes, overwritten by getAppLayerData when the container is
			// sent.
			sendDataContainer.getByteList().add(appLayerSeq);

			sendDataContainer.getByteList().add(appLayerSeq);

			for (int i = 0; i < datLen; i++) {
				sendDataContainer.getByteList().add(dataArr[i]);
			}
			getAppLayerGroupMap().put(commandTypeKey, sendDataContainer);// 放入map
			if ((dataArr[ACK_Pos] & ACK_MSK) != NO_NEED_ACK_MSK) {
				sendDataContainer.setNeedAck(true);
			}
		}

	}

	/**
	 * Probes only the most recently created container of this cmd id and version. Returns true
	 * with its key when size + newDatLen ≤ 100. Otherwise the key is left at a free index.
	 */
	private boolean getContainer(byte cmdId, int version,
			CommandType commandTypeKey, int newDatLen) {
		commandTypeKey.setCmdID(cmdId);
		commandTypeKey.setVersion((byte) version);
		CommandType groupKey = new CommandType();
		groupKey.setCmdID(cmdId);
		groupKey.setVersion((byte) version);
		Integer lastIdx = lastContainerIdx.get(groupKey);
		int i = lastIdx == null ? 0 : lastIdx;

		// The body runs at most once, for i equal to lastIdx. With a container of 95 bytes and a
		// new length of 10, 105 exceeds 100, so i becomes lastIdx plus 1 and a new container
		// opens. If the container at lastIdx was already sent, break keeps i, so that index is
		// reused.
		for (; lastIdx != null && i == lastIdx; i++) {
			LogUtils.i(TAG, BleConstanst.BLE_APP_LAYER_GROUP, "  i==" + i + "       cmdid==" + cmdId);

			commandTypeKey.setContainerIdx(i);
			SendDataContainer sendDataContainer = getAppLayerGroupMap().get(
					commandTypeKey);
			if (sendDataContainer == null) {
				break;
			} else {
				List<Byte> byteList = sendDataContainer.getByteList();

				if (byteList == null) {

					break;
				} else {

					// 查看容器大小决定是否可以在末尾追加
					if ((byteList.size() + newDatLen) <= CONTAINER_LEN_MAX) {
						LogUtils.i(TAG, BleConstanst.BLE_APP_LAYER_GROUP,
								" 发现容器 可以追加");
						// 容器大小OK 在该容器组包
						return true;

					}
				}
			}

		}
		LogUtils.i(TAG, BleConstanst.BLE_APP_LAYER_GROUP, " 未发现容器");
		commandTypeKey.setContainerIdx(i);
		// Records the new index so the next packet of this group probes this container first.
		lastContainerIdx.put(groupKey, i);
		return false;
	}

	
	public SendDataContainer getAppLayerData() {

		SendDataContainer appLayerTransDat = null;
		if (getAppLayerGroupMap().isEmpty()) {
			return null;
		}
		CommandType commandTypeKey = null;
		Set<Map.Entry<CommandType, SendDataContainer>> entrySets = getAppLayerGroupMap()
				.entrySet();
		Iterator<Map.Entry<CommandType, SendDataContainer>> iterator = entrySets
				.iterator();
		// 取出第一个entry
		if (iterator.hasNext()) {
			Map.Entry<CommandType, SendDataContainer> entry = iterator.next();
			commandTypeKey = entry.getKey();
			appLayerTransDat = entry.getValue();
		}

		if (appLayerTransDat == null) {
			return null;
		}
		appLayerGroupDataSeq++;
		// Writes the sequence high byte first; sequence 0x0102 becomes bytes 0x01, 0x02. Only the
		// low 16 bits are sent.
		for (int i = 0; i < APP_LAYER_SEQ_LEN; i++) {

			appLayerTransDat.getByteList().remove(i);
			appLayerTransDat.getByteList().add(
					i,
					(byte) (appLayerGroupDataSeq >> ((APP_LAYER_SEQ_LEN - 1 - i) * 8)));
			// 依次放入最高位 - 最低位
		}
		// Removing the container means getContainer later finds it missing and reuses its index.
		getAppLayerGroupMap().remove(commandTypeKey);// 移除包

		return appLayerTransDat;
	}

	private synchronized LinkedHashMap<CommandType, SendDataContainer> getAppLayerGroupMap(){
		return appLayerGroupData;
	}


	@Override
	public void onClearHistoryData(int dataType, int itemType, Object obj) {
		if(receiveNrtDataContainer != null){
			Log.i(TAG.toString(), "onClearHistoryData before clear history data Container size:"+receiveNrtDataContainer.getByteList().size());
			// Drops partly received bulk data so a new history transfer starts empty.
			receiveNrtDataContainer.resetContainer();
			Log.i(TAG.toString(), "onClearHistoryData after clear history data Container size:"+receiveNrtDataContainer.getByteList().size());
		}
		if(bleDecodeData != null)
			bleDecodeData.onClearHistoryData(dataType, itemType, obj);
		
	}
	
	public ReceiveDataContainer getReceiveDataContainer() {
		return receiveDataContainer;
	}

	public void parseReceiveData(String mac) {
		// Parsing only proceeds when both containers accept this mac through checkMac.
		if (receiveDataContainer.checkMac(mac)
				&& receiveNrtDataContainer.checkMac(mac)) {
			List<Byte> byteList = receiveDataContainer.getByteList();

			// Bytes 0x04 and 0x07 mark bulk data; any other packet is decoded alone and is not
			// flagged as bulk.
			if (byteList.get(0) != 0x04 && byteList.get(0) != 0x07) {
				bleDecodeData.decodeDeviceData(mac, byteList, byteList.size(),
						false);
				receiveDataContainer.resetContainer();
			} else {
				// 运动大数据 存入容器
				LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "大数据，存入容器"
						+ byteList.toString());
				// Only the first bulk packet keeps its leading two sequence bytes; each later one
				// loses them before appending.
				if (receiveNrtDataContainer.getByteList().size() != 0) {
					byteList.remove(0);// 运动大数据序列号丢弃
					byteList.remove(0);// 运动大数据序列号丢弃
				}
				receiveNrtDataContainer.getByteList().addAll(byteList);// 加入大数据

				// The whole accumulated bulk data is decoded only when the current packet carries
				// the end flag.
				if (receiveDataContainer.isNrtDataEnd()) {

					LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "大数据接收完毕"
							+ receiveNrtDataContainer.getByteList().toString());
					bleDecodeData.decodeDeviceData(mac,
							receiveNrtDataContainer.getByteList(),
							receiveNrtDataContainer.getByteList().size(), true);
				}
				// The receive container is cleared on both paths, ready for the next packet.
				receiveDataContainer.resetContainer();
			}
			// Completion is signalled after every packet, bulk or not, so the caller pulls the
			// frames still buffered behind it.
			if(parseRecieveDataCallback != null)
			{
				parseRecieveDataCallback.onParseRecieveDataComplete(mac);
			}
		}
	}
	
	public void setParseRecieveDataCallback(ParseRecieveDataCallback parseRecieveDataCallback){
		this.parseRecieveDataCallback = parseRecieveDataCallback;
		// The decoder gets the same callback, so decoded items reach it directly while the
		// completion notice comes from parseReceiveData.
		if(bleDecodeData != null)
			bleDecodeData.setParseRecieveDataCallback(parseRecieveDataCallback);
	}


	public ReceiveDataContainer getReceiveNrtDataContainer() {
		return receiveNrtDataContainer;
	}


	public void parseRecieveNrtDataWhenBleDisconnect(String mac) {
		// 断开连接 运动大数据获取未结束解析大数据
			receiveNrtDataContainer.getByteList().add((byte)-1);//断开连接标志
			receiveNrtDataContainer.getByteList().add((byte)0x01);//断开连接标志
			receiveNrtDataContainer.getByteList().add((byte)0x00);//断开连接标志
			bleDecodeData.decodeDeviceData(mac,
					receiveNrtDataContainer.getByteList(),
					receiveNrtDataContainer.getByteList().size(), true);
	}
	

}
