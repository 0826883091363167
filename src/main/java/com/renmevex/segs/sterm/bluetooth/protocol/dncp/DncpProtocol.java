/*
 * Bridges DNCP frames between Bluetooth bytes and a native protocol stack. To send, packetToBytes
 * calls the native send under sendParseLock, then waits up to 50 ms for relayToBluetoothAdapter to
 * hand back the encoded bytes. To receive, parse gathers chunks in recvBuffer until two 0x7E
 * markers are present and passes that frame to relayToDncpStack. After a 5 ms pause it reads the
 * packet that onReceive stored, then labels it ACTIVE, with a listener callback for the device
 * events, or RESPOND. initialize sets up the native environment before starting the stack, and
 * destroy stops it.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp;

import android.content.Context;
import android.util.Log;

import com.stag.bluetooth.BluetoothDispatch;
import com.stag.bluetooth.protocol.ParseResult;
import com.stag.bluetooth.protocol.Protocol;
import com.stag.bluetooth.protocol.ResultType;
import com.stag.bluetooth.util.ByteUtils;
import com.renmevex.segs.sterm.bluetooth.packet.DncpAddress;
import com.renmevex.segs.sterm.bluetooth.packet.DncpPacket;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.KeyInfoCode;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.LockInfoCode;
import com.renmevex.segs.sterm.utils.LogUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DncpProtocol extends Protocol<DncpPacket, OnDncpEventListener> {
    private static final String TAG = "DncpProtocol";

    /**
     * Capacity of recvBuffer; a single incoming chunk longer than this is dropped and reported as
     * INCOMPLETE.
     */
    private static final short BUFFER_SIZE = 512;

    /**
     * Frame marker; a frame is taken to be the bytes from the first marker up to and including the
     * second.
     */
    private static final byte SYNC = 0x7E;

    /**
     * Keeps partial frame bytes across parse calls, starting at a marker; its position is the
     * count of buffered bytes.
     */
    private ByteBuffer recvBuffer = ByteBuffer.allocate(BUFFER_SIZE);

    /**
     * Bytes from the third marker onward, held only during one parse call and written back into
     * recvBuffer at its end.
     */
    private byte[] tooMoreData;

    /**
     * Pairs the wait in packetToBytes with the notify in relayToBluetoothAdapter and guards
     * sendData.
     */
    private Object sendParseLock = new Object();
    private Object recvParseLock = new Object();
    /**
     * Set by onReceive and cleared at the start of each parse, so a stale packet is never returned
     * twice.
     */
    private DncpPacket recvPacket;
    private int eventType;


    /**
     * 构造方法
     *
     * @param context Your activity context
     */
    protected DncpProtocol(Context context) {
        this(context, null);
    }

    public DncpProtocol(Context context, OnDncpEventListener listener) {
        super(context, listener);
    }

    /**
     * 初始化函数
     */
    public void initialize() {
        initNativeEnvironment();
        init();
    }

    /**
     * 解除资源函数
     */
    public void destroy() {
        uninit();
    }


    @Override
    public byte[] packetToBytes(DncpPacket packet) {

        // Cleared first so that a frame left from an earlier call is not returned when the stack
        // gives nothing back this time.
        sendData = null;

        DncpAddress address = packet.getAddress();

        synchronized (sendParseLock) {
            byte[] data = packet.getData();
            // A packet with null data is sent with length 0.
            int len = data == null ? 0 : data.length;

            // The address bytes go in the order of the native parameters: a1 and a2 as source, a3
            // and a4 as target.
            boolean sendRet = send(
                    address.a1, address.a2,
                    address.a3, address.a4,
                    packet.getCmd(), data, len);

            // Waits only after a successful send; wait releases the lock so
            // relayToBluetoothAdapter can enter, store sendData and notify.
            if (sendRet) {
                try {
                    // 等待协议栈通过relayToBluetoothAdapter回传编码后的数据
                    sendParseLock.wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag so the caller can still see the interruption.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // sendData stays null when the stack did not send or did not call back in time.
        return sendData;
    }

    @Override
    public ParseResult parse(byte[] data) {
        // Ensures that a frame the stack does not decode during this call yields INCOMPLETE rather
        // than the previous packet.
        recvPacket = null;

        ParseResult result = new ParseResult();

        // A chunk that did not start with a marker is still buffered, but it is discarded on the
        // next call because byte 0 is not SYNC.
        if (recvBuffer.position() > 0) {
            if (recvBuffer.get(0) != SYNC) {
                // 存在杂值，清空缓冲区
                recvBuffer.clear();
            }
        }

        // On overflow, all buffered bytes are dropped and only the new chunk is kept; for example,
        // 500 buffered bytes plus 20 new ones leave 20. A chunk over 512 bytes is not stored at
        // all.
        if (data.length > recvBuffer.remaining()) {
            Log.e(TAG, "parse: receive buffer full, discard buffered data");
            recvBuffer.clear();
            if (data.length > recvBuffer.capacity()) {
                result.setType(ResultType.INCOMPLETE);
                return result;
            }
        }

        recvBuffer.put(data);
        // Copies only the filled part of the backing array.
        byte[] temp = ByteUtils.subBytes(recvBuffer.array(), 0, recvBuffer.position());

        // Fewer than two markers means the frame is still open, so the bytes stay buffered for the
        // next call.
        int n = 0;
        for (byte aTemp : temp) {
            if (aTemp == SYNC) {
                n += 1;
            }
        }
        if (n < 2) {
            result.setType(ResultType.INCOMPLETE);
            return result;
        }

        // Bytes from the third marker onward are saved as the start of the next frame, and only
        // the bytes before it go to the stack. For example, 7E 01 02 7E 7E 05 leaves
        // tooMoreData = 7E 05 and sends 7E 01 02 7E.
        if (n > 2) {
            Log.e("DncpProtocollpq", "parse: 0x7e 出现了大于二个");
            Log.e("DncpProtocollpq", "parse: recvData = " + ByteUtils.toString(data));
            Log.e("DncpProtocollpq", "parse: temp = " + ByteUtils.toString(temp));
            // Counts again from the start to find the index of the third marker; n ends at exactly
            // 3.
            n = 0;
            int index = 0;
            for (int i = 0; i < temp.length; i++) {
                if (temp[i] == SYNC) {
                    n += 1;
                    if (n == 3) {
                        index = i;
                        break;
                    }
                }
            }
            tooMoreData = Arrays.copyOfRange(temp, index, temp.length);
            temp = Arrays.copyOf(temp, index);
            Log.e("DncpProtocollpq", "parse: tooMoreData = " + ByteUtils.toString(tooMoreData));
        }

        // Passes the frame to the native stack, which reports a decoded packet through onReceive.
        relayToDncpStack(temp, temp.length);

        try {
            // The short pause gives the stack time to call onReceive before recvPacket is read.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        result.setPacket(recvPacket);
        if (recvPacket == null) {
            LogUtils.d("DncpProtocollpq", "parse: recvPacket == null");
            result.setType(ResultType.INCOMPLETE);
        } else {

            // Lock connect, disconnect, low power, locked and unlocked events become ACTIVE and
            // carry a listener callback only when a listener is set. The offline log upload is
            // ACTIVE with no callback. Any other command is RESPOND.
            switch (recvPacket.getCmd()) {
                case KeyInfoCode.DSCP_CMD_KSI_UPLOAD_KEY_OFFLINE_LOG: {
                    if (haveSetEventListener()) {
                    }
                    result.setType(ResultType.ACTIVE);
                }
                break;
                case KeyInfoCode.DSCP_EVENT_KSI_LOCK_CONNECTED: {
                    if (haveSetEventListener()) {
                        // The listener call is wrapped in a callback stored on the result rather
                        // than being invoked here.
                        result.setCallback(new BluetoothDispatch.Callback() {
                            @Override
                            public void callback() {
                                getEventListener().onDncpLockConnect();
                            }
                        });
                    }
                    result.setType(ResultType.ACTIVE);
                }
                break;
                case KeyInfoCode.DSCP_EVENT_KSI_LOCK_DISCONNECTED: {
                    if (haveSetEventListener()) {
                        result.setCallback(new BluetoothDispatch.Callback() {
                            @Override
                            public void callback() {
                                getEventListener().onDncpLockDisconnect();
                            }
                        });
                    }
                    result.setType(ResultType.ACTIVE);
                }
                break;
                case KeyInfoCode.DSCP_EVENT_KSI_LOW_POWER: {
                    if (haveSetEventListener()) {
                        result.setCallback(new BluetoothDispatch.Callback() {
                            @Override
                            public void callback() {
                                getEventListener().onDncpLowPower();
                            }
                        });
                    }
                    result.setType(ResultType.ACTIVE);
                }
                break;
                case LockInfoCode.DSCP_EVENT_LSI_LOCKED: {
                    if (haveSetEventListener()) {
                        result.setCallback(new BluetoothDispatch.Callback() {
                            @Override
                            public void callback() {
                                getEventListener().onDncpLock();
                            }
                        });
                    }
                    result.setType(ResultType.ACTIVE);
                }
                break;
                case LockInfoCode.DSCP_EVENT_LSI_UNLOCKED: {
                    if (haveSetEventListener()) {
                        result.setCallback(new BluetoothDispatch.Callback() {
                            @Override
                            public void callback() {
                                getEventListener().onDncpUnlock();
                            }
                        });
                    }
                    result.setType(ResultType.ACTIVE);
                }
                break;
                default: {
                    result.setType(ResultType.RESPOND);
                }
            }
            if (recvPacket.getCmd() == LockInfoCode.DSCP_CMD_LSI_GET_SECURE_INFO){
                LogUtils.d("lpq","############ IS STATUS PACKET");
            }
        }
        // The frame is treated as consumed whether or not it was decoded. Any bytes after the
        // third marker, such as 7E 05, become the start of the next buffered frame.
        recvBuffer.clear();
        if (n > 2) {
            Log.e("DncpProtocollpq", "parse: n > 2");
            recvBuffer.put(tooMoreData);
            tooMoreData = null;
        }
        return result;
    }

    @Override
    public int getType() {
        return 0x01;
    }


    /**
     * 初始化并启动DNCP协议栈
     *
     * @return true启动成功，false启动失败
     */
    private native boolean init();

    /**
     * 停止DNCP协议栈并释放栈相关的其它资源
     */
    private native void uninit();

    /**
     * 通过调用DNCP协议栈发送数据
     *
     * @param sac  源地址
     * @param sag  源地址
     * @param wac  目标地址
     * @param wag  目标地址
     * @param type 消息类型
     * @param data 消息数据
     * @param len  消息数据长度
     * @return 是否发送成功
     */
    private native boolean send(byte sac, byte sag, byte wac, byte wag, int type, byte[] data, int len);

    /**
     * Written by relayToBluetoothAdapter and read by packetToBytes, both under sendParseLock.
     */
    private byte[] sendData;

    /**
     * Receives encoded bytes from the stack and wakes the thread waiting in packetToBytes. If
     * nothing is waiting, the bytes stay here until the next packetToBytes clears them.
     */
    private void relayToBluetoothAdapter(byte[] data, int num) {
        synchronized (sendParseLock) {
            sendData = data;
            sendParseLock.notify();
        }
    }

    private native void initNativeEnvironment();

    /**
     * Feeds raw frame bytes into the native stack for decoding.
     */
    private native void relayToDncpStack(byte[] data, int length);

    // 接收到数据包的回调函数
    public void onReceive(byte sac, byte sag, byte wac, byte wag, int eventType, int code, byte[] data, int len) {
        // Builds the packet with code as its command and the address bytes in the same order that
        // send uses; a later call overwrites an earlier one.
        this.recvPacket = new DncpPacket(code, data, new DncpAddress(sac, sag, wac, wag));
        this.eventType = eventType;

    }

}
