/*
 * Exercises TransLayerDataProcess with one instance as sender and another as receiver, both
 * writing through a callback that records each frame and checks the FD00/FD1A key. Captured frames
 * are fed back padded to 20 bytes, and reassembled data is taken out with transLayerPullDat. The
 * helpers build app-layer containers led by two sequence bytes, ACK frames with flag 0x20, and the
 * one-byte checksum every frame ends with.
 */
package com.belnolix.devicelib.base.protocol.transportlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.entity.ReceiveDataContainer;
import com.belnolix.devicelib.base.protocol.entity.SendDataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Transport layer: fragments with header, flag, length and checksum; reassembly; ACKs both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class TransLayerDataProcessTest {

    private static final String MAC = "AA:BB:CC:DD:EE:FF";

    private final List<byte[]> written = new ArrayList<>();
    /**
     * Event codes the sender reports to its app-layer callback, kept in arrival order.
     */
    private final List<Integer> txEvents = new ArrayList<>();

    private final DataChangeCallBack writer = new DataChangeCallBack() {
        @Override
        public void onDataToApp(byte[] data, UUID characteristicUUID, String mac) {
        }

        @Override
        public boolean onDataToDevice(byte[] data, String uuidKey) {
            assertEquals("ID_FD00_FD1A", uuidKey);
            written.add(data);
            return true;
        }
    };

    @Test
    public void containerIsFragmentedThenReassembledAndAcked() {
        // The two sequence bytes 0x01 and 0x02 plus 38 data bytes make 40 bytes in all.
        SendDataContainer container = container(0x01, 0x02, 38, false);
        TransLayerDataProcess sender = new TransLayerDataProcess(writer, null);
        assertTrue(sender.transLayerReceiveAppLayerData(container));
        sender.transLayerSendData(false);

        // 40 bytes go out as 16 + 16 + 8: multi-packet flags with sequence 0, 1 and 2, the last one marked end
        assertEquals(3, written.size());
        // Each frame adds four bytes to its payload (0xFF header, flag, length, checksum): 16 + 4
        // = 20 twice, then 8 + 4 = 12. The flag is 0x80 plus the packet index, with 0x40 also set
        // on the last, giving 0x80, 0x81, 0xC2.
        int[][] header = {{0xFF, 0x80, 20}, {0xFF, 0x81, 20}, {0xFF, 0xC2, 12}};
        for (int i = 0; i < 3; i++) {
            byte[] frame = written.get(i);
            assertEquals(header[i][2], frame.length);
            assertEquals((byte) header[i][0], frame[0]);
            assertEquals((byte) header[i][1], frame[1]);
            assertEquals((byte) header[i][2], frame[2]);
            assertEquals(sum(frame, frame.length - 1), frame[frame.length - 1]);
        }

        List<byte[]> frames = new ArrayList<>(written);
        // The receiver writes through the same callback, so the sender's frames are copied out
        // first, leaving written to hold only the receiver's ACK.
        written.clear();
        TransLayerDataProcess receiver = new TransLayerDataProcess(writer, null);
        for (byte[] frame : frames) {
            receiver.transLayerRecieveBlePkt(MAC, padded(frame));
        }
        ReceiveDataContainer out = new ReceiveDataContainer();
        assertTrue(receiver.transLayerPullDat(MAC, out));
        // Reassembly drops the two sequence bytes; they return in the ACK as 0x0102.
        assertEquals(container.getByteList().subList(2, 40), out.getByteList());
        assertEquals(1, written.size());
        assertArrayEquals(ack(0x0102), written.get(0));
    }

    @Test
    public void frameWithBadChecksumIsRefused() {
        TransLayerDataProcess sender = new TransLayerDataProcess(writer, null);
        sender.transLayerReceiveAppLayerData(container(0x00, 0x05, 3, false));
        sender.transLayerSendData(false);
        byte[] good = written.remove(0);
        assertEquals(0x00, good[1]);
        byte[] bad = good.clone();
        // Three data bytes fit one frame, so its flag is 0x00. Raising the last byte by one breaks
        // only the checksum.
        bad[bad.length - 1]++;

        TransLayerDataProcess receiver = new TransLayerDataProcess(writer, null);
        ReceiveDataContainer out = new ReceiveDataContainer();
        receiver.transLayerRecieveBlePkt(MAC, padded(bad));
        // A refused frame yields no data and no ACK.
        assertFalse(receiver.transLayerPullDat(MAC, out));
        assertTrue(out.getByteList().isEmpty());
        assertTrue(written.isEmpty());

        // The same receiver still accepts the intact frame afterwards, so the refused one left
        // nothing behind. It yields the 3 data bytes without their sequence.
        receiver.transLayerRecieveBlePkt(MAC, padded(good));
        assertTrue(receiver.transLayerPullDat(MAC, out));
        assertEquals(3, out.getByteList().size());
    }

    @Test
    public void onlyTheAwaitedAckReleasesTheContainer() {
        TransLayerDataProcess sender = new TransLayerDataProcess(writer, null);
        sender.setAppLayerCallback(new TransLayerDataProcess.AppLayerCallback() {
            @Override
            public void appLayerTxEventHandle(int msgCode, boolean isNrtDatPkt) {
                txEvents.add(msgCode);
            }

            @Override
            public void appLayerRxDatHandle(String deviceMac, int msgCode) {
            }
        });
        // a sequence whose low byte is above 0x7F
        sender.transLayerReceiveAppLayerData(container(0x00, 0x80, 1, true));
        sender.transLayerSendData(false);
        // While 0x0080 waits for its ACK, a second container is refused.
        assertFalse(sender.transLayerReceiveAppLayerData(container(0x00, 0x81, 1, true)));

        ReceiveDataContainer out = new ReceiveDataContainer();
        // An ACK for a different sequence leaves the container pending and raises no ACK_OK event.
        sender.transLayerRecieveBlePkt(MAC, padded(ack(0x0081)));
        sender.transLayerPullDat(MAC, out);
        assertFalse(txEvents.contains(TransLayerDataProcess.TRANS_TX_SEND_DAT_SUCCESS_REPLY_ACK_OK));

        // Only the matching sequence completes the send. The events show the container accepted,
        // the timeout timer started, then the ACK received.
        sender.transLayerRecieveBlePkt(MAC, padded(ack(0x0080)));
        sender.transLayerPullDat(MAC, out);
        assertEquals(List.of(TransLayerDataProcess.TRANS_TX_RECEIVE_APP_LAYER_DAT_SUCCESS,
                TransLayerDataProcess.TRANS_TX_TIMEOUT_TIMING_START,
                TransLayerDataProcess.TRANS_TX_SEND_DAT_SUCCESS_REPLY_ACK_OK), txEvents);
        // Once the awaited ACK has arrived, the sender takes the next container.
        assertTrue(sender.transLayerReceiveAppLayerData(container(0x00, 0x81, 1, true)));
    }

    /**
     * Sequence high and low come first, then dataLen bytes counting up from 0x30, so the
     * reassembled order can be checked position by position.
     */
    private static SendDataContainer container(int seqHigh, int seqLow, int dataLen, boolean needAck) {
        SendDataContainer container = new SendDataContainer();
        container.getByteList().add((byte) seqHigh);
        container.getByteList().add((byte) seqLow);
        for (int i = 0; i < dataLen; i++) {
            container.getByteList().add((byte) (0x30 + i));
        }
        container.setNeedAck(needAck);
        return container;
    }

    private static byte[] ack(int seq) {
        // Six bytes: 0xFF, ACK flag 0x20, length 6, the sequence high then low, and the checksum
        // over the first five.
        byte[] ack = {(byte) 0xFF, 0x20, 6, (byte) (seq >> 8), (byte) seq, 0};
        ack[5] = sum(ack, 5);
        return ack;
    }

    private static byte sum(byte[] data, int len) {
        // Low byte of the unsigned sum of the first len bytes. The & 0xFF makes a byte 0xFF add
        // 255 rather than -1.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** Notifications reach the transport layer as 20 bytes, zero-padded (as ProtocolManager does). */
    private static Byte[] padded(byte[] frame) {
        // The frame's own length byte marks where its data ends, and the reassembly check shows
        // the zero padding is not taken as payload.
        Byte[] chunk = new Byte[20];
        for (int i = 0; i < 20; i++) {
            chunk[i] = i < frame.length ? frame[i] : 0;
        }
        return chunk;
    }
}
