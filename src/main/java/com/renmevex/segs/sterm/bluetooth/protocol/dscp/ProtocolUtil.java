package com.renmevex.segs.sterm.bluetooth.protocol.dscp;

import com.renmevex.segs.sterm.utils.ByteUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * DSCP字段解析
 */
public class ProtocolUtil {
    /**
     * 电量: an unsigned value in hundredths of a percent, returned in percent (0x2710 gives 100.0).
     */
    public static double getPower(byte high, byte low) {
        return ByteUtils.bytes2ToInt(new byte[]{high, low}) / 100.0;
    }

    /**
     * 信号: a signed 16-bit figure, in dBm for 4G RSRP and in dB for SINR.
     */
    public static int getSignal(byte high, byte low) {
        return ByteUtils.bytesToShort(new byte[]{high, low});
    }

    /**
     * 时间: year since 2000, month 1 to 12, day, hour, minute, second, in local time.
     */
    public static Date getTimeByArray(byte[] time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2000 + time[0], time[1] - 1, time[2], time[3], time[4], time[5]);
        return calendar.getTime();
    }
}
