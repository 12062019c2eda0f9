/*
 * Wraps android.util.Log so that nothing is logged unless the shared static DEBUG flag is set, and
 * prints BLE transport-layer and application-layer packets field by field. The one- and
 * two-argument overloads put a dash banner before the message and use the fixed TAG when no tag is
 * given. The three-object overloads join two messages with "---:" and use the tag as given. The
 * two decode methods read a packet's header bytes and log each field through those three-object
 * overloads. They pick the log level by direction: error for device-to-app, debug for
 * app-to-device, and warning for standalone ACKs.
 */
package com.belnolix.devicelib.utils;

import android.util.Log;

public class LogUtils
{
    /**
     * Every method reads this global switch on every call. Being public, non-final and static, any
     * caller can flip it at runtime. While it is false, no method here calls Log or reads its
     * array argument.
     */
    public static boolean DEBUG = true;
    /**默认的日志**/
    private static final String TAG = "BBCare";

    /**
     * Single-argument forms log under TAG. The message is concatenated, so a null message prints
     * as "null" instead of failing.
     */
    public static void e(Object message)
    {
        if (DEBUG){
            Log.e(TAG, "-------------------------:" + message);
        }
    }

    /**
     * The tag is declared Object and goes through String.valueOf, so any object becomes the tag
     * text, and a null tag becomes "null".
     */
    public static void e(Object tag, Object message)
    {
        if (DEBUG){
            Log.e(String.valueOf(tag), "-------------------------:" + message);
        }
    }

    /**
     * When the third argument's static type is Throwable, Java picks this overload over e(Object,
     * Object, Object), so the stack trace reaches Log. Any other third argument goes to the
     * message-joining overload below.
     */
    public static void e(Object tag, Object message, Throwable tr)
    {
        if (DEBUG)
            Log.e(String.valueOf(tag), "-------------------------:" + message, tr);
    }
    public static void i(Object message)
    {
        if (DEBUG)
            Log.i(TAG, "-------------------------:" + message);
    }

    public static void i(Object tag, Object message)
    {
        if (DEBUG)
            Log.i(String.valueOf(tag), "-------------------------:" + message);
    }

    public static void i(Object tag, Object message, Throwable tr)
    {
        if (DEBUG)
            Log.i(String.valueOf(tag), "-------------------------:" + message, tr);
    }
    public static void d(Object tag, Object message)
    {
        if (DEBUG)
            Log.d(String.valueOf(tag), "-------------------------:" + message);
    }

    public static void d(Object message)
    {
        if (DEBUG)
            Log.d(TAG, "-------------------------:" + message);
    }

    public static void v(Object message)
    {
        if (DEBUG)
            Log.v(TAG, "-------------------------:" + message);
    }

    public static void v(Object tag, Object message)
    {
        if (DEBUG)
            Log.v(String.valueOf(tag), "-------------------------]:" + message);
    }

    /**
     * Only the Throwable's string form is appended to the message; no stack trace is handed to
     * Log, unlike w(Object, Object, Throwable).
     */
    public static void w(Throwable tr)
    {
        if (DEBUG)
            Log.w(TAG, "-------------------------:" + tr);
    }

    public static void w(Object tag, Throwable tr)
    {
        if (DEBUG)
            Log.w(String.valueOf(tag), "-------------------------:" + tr);
    }

    public static void w(Object tag, Object message, Throwable tr)
    {
        if (DEBUG)
            Log.w(String.valueOf(tag), "-------------------------:" + message, tr);
    }

    /**
     * Joins the messages as msg1 + "---:" + msg2 without the dash banner. The decode methods pass
     * a BleConstanst label plus a String description, and because the third argument is a String,
     * those calls land in this family rather than the Throwable overloads.
     */
    public static void i(Object tag,Object msg1,Object msg2)
    {
        if (DEBUG)
        {
            Log.i(String.valueOf(tag),msg1+"---:"+msg2 );
        }

    }

    public static void d(Object tag,Object msg1,Object msg2)
    {
        if (DEBUG)
        {
            Log.d(String.valueOf(tag),msg1+"---:"+msg2 );
        }
    }

    public static void w(Object tag,Object msg1,Object msg2)
    {
        if (DEBUG)
        {
            Log.w(String.valueOf(tag),msg1+"---:"+msg2 );
        }
    }

    public static void e(Object tag,Object msg1,Object msg2)
    {
        if (DEBUG)
            {
            Log.e(String.valueOf(tag),msg1+"---:"+msg2 );
        }
    }
    /** 关于传输层
     * @param data 数据
     *  @param dev2app  true (device transmit data to app) false为(app transmit data to dev )
     *                  向上传数据用的是  e
     *                  向下传数据用的是  d
     * */
    public static void decodeTransLayerHeader(byte[] data, boolean dev2app) {
        // Returning before data is touched means that with logging off, even a null or short array
        // is never read.
        if (!DEBUG) {
            return;
        }

        // An empty array has no header byte to test. A null array throws NullPointerException on
        // this length read when DEBUG is on.
        if (data.length == 0) {
            return;
        }

        if (dev2app) {
            /** dev2app 上传数据用的方法 */

            /** 上传实时数据的包不解析 */
            if (data.length >= 6) {
                // Device-to-app packets whose byte 5, the application CmdID, equals 0x01 are
                // dropped before anything is logged, so the real-time stream does not flood the
                // log. Only arrays of six bytes or more can be recognized this way.
                if (data[5] == 0x01) {
                    return;
                }
            }

            if (data[0] == (byte) 0xFF) {
                e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层包头0xFF");
            }

            if (data.length >= 2) {
                // Byte 1 is the transport flag byte. The ACK case is an exact match on 0x20, so a
                // data packet that has the 0x20 bit set together with other bits is decoded as
                // data, not as an ACK.
                if (data[1] == 0x20) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "ACK数据包(1.Flag值为0x20就是ACK包 2. 任何数据包在传输层都会应答)");
                    if (data[0] == (byte) 0xFF) {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层ACK包包头0xFF");
                    }

                    // Flag layout used by every decoder here: 0x80 means multi-packet, 0x40 means
                    // end packet, 0x20 means with transport ack, and the low four bits are the
                    // sequence number. Since byte 1 equals 0x20 inside this block, the tests
                    // resolve to single, continuation, with ack and sequence 0.
                    if ((data[1] & 0x80) > 0) {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：多包");
                    } else {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：单包");
                    }

                    if ((data[1] & 0x40) > 0) {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：结束包");
                    } else {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：继续包，如果是单包，此标志无意义");
                    }

                    if ((data[1] & 0x20) > 0) {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：带传输层应答(意思是这个包传输数据的同时，回复ACK，此功能以后扩展用，暂时没用上)");
                    } else {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：不带传输层应答(意思是这个包传输数据的同时，回复ACK，此功能以后扩展用，暂时没用上)");
                    }

                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层包序号:" + (data[1] & 0xF));

                    if (data.length >= 3) {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：包长度:" + data[2]);
                    }

                    if (data.length >= 5) {
                        e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：回复应用层包序号" + HexUtil.byteArrayToInt(data[3], data[4]));
                    }

                    return;
                }
            }
            //上传数据
            if (data.length >= 2) {
                // Worked example: flag 0xC3 decodes as multi, end, no ack, sequence 3. The byte is
                // sign-extended when widened to int, but masking with 0x80 still leaves 0x80 for a
                // negative byte, so the > 0 tests hold.
                if ((data[1] & 0x80) > 0) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：多包");
                } else {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：单包");
                }

                if ((data[1] & 0x40) > 0) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：结束包");
                } else {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：继续包，如果是单包，此标志无意义");
                }

                if ((data[1] & 0x20) > 0) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：带传输层应答(意思是这个包传输数据的同时，回复ACK，此功能以后扩展用，暂时没用上)");
                } else {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：不带传输层应答(意思是这个包传输数据的同时，回复ACK，此功能以后扩展用，暂时没用上)");
                }

                e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层包序号:" + (data[1] & 0xF));

                if (data.length >= 3) {
                    // The length is printed as a signed byte, so a length byte of 0x90 shows as
                    // -112.
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：包长度:" + data[2]);
                }

                // Application fields are read only from a non-ACK packet whose sequence nibble is
                // 0. HexUtil.byteArrayToInt combines bytes 3 and 4 into the application sequence,
                // and byte 5 is the CmdID.
                if (data.length >= 6 && (data[1] & 0xF) == 0 && data[1] != 0x20) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：包序号:" + HexUtil.byteArrayToInt(data[3], data[4]));
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：CmdID id:" + data[5]);
                }
            }

            /** data[5]=0x01说明第5个字节是0x01,代表上传实时数据 */
            if (data.length >= 6) {
                if (data[5] == 0x01) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：上传实时数据命令");
                    return;
                } else if (data[5] == 0x02) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：控制命令");
                } else if (data[5] == 0x03) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：上传APP获取的数据");
                } else if (data[5] == 0x04) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：上传历史数据命令");
                }
            }

            if (data.length >= 7) {
                // The version sits in the high nibble of byte 6. The shift acts on a signed value,
                // so 0x90 yields -7 rather than 9. Bit 0x08 separates customer-specific packets
                // from common ones.
                e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：version:" + (data[6] >> 4));

                if ((data[6] & 0x08) > 0) {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：客户定制");
                } else {
                    e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：公用");
                }
            }

            // Only device-to-app packets that are neither ACKs nor real-time data reach this
            // point. They end with a warning-level dump of the whole array as hex after the
            // direction label.
            w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA,BleConstanst.BLE_PROTOCOL_DEV2APP+ HexUtil.encodeHexStr(data));

        } else {
            /** app2dev 向下传数据用的方法 */
            if (data[0] == (byte) 0xFF) {
                d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层包头0xFF");
            }

            // Outgoing packets go through the same checks as incoming ones but at debug level.
            // Unlike the incoming side, CmdID 0x01 is not filtered out, and no raw hex dump
            // follows.
            if (data.length >= 2) { //说明第2个字节是0x20，是0x20就是ACK包
                if (data[1] == 0x20) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "ACK数据包((1.Flag值为0x20就是ACK包 2. 任何数据包在传输层都会应答)");
                    if (data[0] == (byte) 0xFF) {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层ACK包包头0xFF");
                    }

                    if ((data[1] & 0x80) > 0) {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：多包");
                    } else {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：单包");
                    }

                    if ((data[1] & 0x40) > 0) {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：结束包");
                    } else {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：继续包，如果是单包，此标志无意义");
                    }

                    if ((data[1] & 0x20) > 0) {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：带传输层应答(意思是这个包传输数据的同时，回复ACK，此功能以后扩展用，暂时没用上)");
                    } else {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：不带传输层应答(意思是这个包传输数据的同时，回复ACK，此功能以后扩展用，暂时没用上)");
                    }

                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层包序号:" + (data[1] & 0xF));

                    if (data.length >= 3) {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：包长度:" + data[2]);
                    }

                    if (data.length >= 5) {
                        d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：回复应用层包序号" + HexUtil.byteArrayToInt(data[3], data[4]));
                    }

                    // This return keeps an ACK from also being decoded as a data packet by the
                    // blocks below.
                    return;
                }
            }

            /*
            * 控制命令 data[1]的低4位一般为0，就说明是包序号,0x02说明下传的是控制命令
            * */
            if (data.length >= 2) {
                if ((data[1] & 0x80) > 0) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：多包");
                } else {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：单包");
                }

                if ((data[1] & 0x40) > 0) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：结束包");
                } else {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：继续包，如果是单包，此标志无意义");
                }

                if ((data[1] & 0x20) > 0) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：带传输层应答(意思是这个包传输数据的同时，回复ACK，此功能以后扩展用，暂时没用上)");
                } else {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：不带传输层应答(意思是这个包传输数据的同时，回复ACK，此功能以后扩展用，暂时没用上)");
                }

                d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层包序号:" + (data[1] & 0xF));
            }

            // These checks sit outside the length >= 2 block, but length >= 3 already implies it,
            // so byte 1 is in range for the application check that follows.
            if (data.length >= 3) {
                d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：包长度:" + data[2]);
            }

            if (data.length >= 6 && (data[1] & 0xF) == 0 && data[1] != 0x20) {
                d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：包序号:" + HexUtil.byteArrayToInt(data[3], data[4]));
                d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：CmdID id:" + data[5]);
            }

            if (data.length >= 6) {
                if (data[5] == 0x01) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：上传实时数据命令");
                } else if (data[5] == 0x02) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：控制命令");
                } else if (data[5] == 0x03) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：上传APP获取的数据");
                } else if (data[5] == 0x04) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：上传历史数据命令");
                }
            }

            if (data.length >= 7) {
                d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：version:" + (data[6] >> 4));

                if ((data[6] & 0x08) > 0) {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：客户定制");
                } else {
                    d(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "应用层包解析：公用");
                }
            }
        }

    }
    /** 关于传输层的应答 */
    public static void decodeTransLayerAckPkt(byte[] data) {
        /** ACK */
        if (!DEBUG) {
            return;
        }

        // There is no length check: bytes 0 to 4 are read unconditionally. Callers must pass at
        // least five bytes, or an ArrayIndexOutOfBoundsException is thrown. All output is at
        // warning level, so ACKs stand apart from the error and debug traffic of the header
        // decoder.
        if (data[0] == (byte) 0xFF) {
            w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层ACK包包头0xFF");
        }

        if ((data[1] & 0x80) > 0) {
            w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：多包");
        } else {
            w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：单包");
        }

        if ((data[1] & 0x40) > 0) {
            w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：结束包");
        } else {
            w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：继续包");
        }

        if ((data[1] & 0x20) > 0) {
            w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：带传输层应答");
        } else {
            w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：不带传输层应答");
        }

        w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：传输层包序号:" + (data[1] & 0xF));    //传输层包序号,表示正在接收第几个传输层包
        w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：包长度:" + data[2]);                            //传输层包的包长度
        // HexUtil.byteArrayToInt combines bytes 3 and 4 into the sequence being acknowledged. This
        // is the same field the header decoder logs as the reply application sequence for ACK
        // packets.
        w(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, "传输层包解析：回复序号" + HexUtil.byteArrayToInt(data[3], data[4]));
    }
}
