/*
 * Decodes one drone status record from a byte array at a given start offset, and keeps the decoded
 * fields until the next decode. getResult reads fixed offsets through the inherited subBytes and
 * byteArrayToInt helpers, and it returns the record's length byte. The getters and check methods
 * then work out their values from the stored fields. Fence, circle and control fields keep their
 * previous value when a record leaves them out, so what they return depends on the order in which
 * records were decoded.
 */
package com.jalnotor.app.bean;

import android.util.Log;

public class DroneStatusBean extends BaseBean {
    private static final String TAG = "DroneStatusBean";
    /**
     * Scale for coordinates sent as whole numbers: lon and lat are the raw value divided by this,
     * so 1234567890 becomes 123.456789.
     */
    private static final long precision = 10000000;

    private double lon = 0;
    private double lat = 0;
    private int altitude = 0;
    private int distance = 0;
    private int fence_altitude = 0;
    private int fence_distance = 0;
    private int circle_radius = 0;
    private int flight_mode = 0;
    private int voltage = 0;
    private int numSV = 0;
    private int status1 = 0;
    private int control_signal = 0;
    private int len = 0;

    @Override
    public int getResult(byte[] bytes, int beginPos) {
        // The byte at offset 2 is the record length; it is returned to the caller and decides
        // below whether the control byte is present.
        int len = byteArrayToInt(subBytes(bytes, beginPos + 2, 1));

        lon = (byteArrayToInt(subBytes(bytes, beginPos + 4, 4))) / (double) precision;
        lat = (byteArrayToInt(subBytes(bytes, beginPos + 8, 4))) / (double) precision;
        altitude = byteArrayToInt(subBytes(bytes, beginPos + 12, 2));
        // Raw 16-bit values above 2000 are read as negative two's-complement numbers: 65535 gives
        // -(65535-65535+1) = -1, and 65000 gives -536; values from 0 to 2000 stay positive.
        if (altitude > 2000) {
            altitude = -1 * (65535 - altitude + 1);//转为负数
        }
        distance = byteArrayToInt(subBytes(bytes, beginPos + 14, 2));
        if (distance > 2000) {
            distance = -1 * (65535 - distance + 1);
        }
        int fence_altitude_tmp = byteArrayToInt(subBytes(bytes, beginPos + 16, 2));
        // A zero reading does not overwrite the fence altitude, so the field keeps the last
        // nonzero value; fence distance and circle radius below follow the same rule.
        if (fence_altitude_tmp != 0)
            fence_altitude = fence_altitude_tmp;
        Log.d(TAG, "fence_altitude:" + fence_altitude);
        int fence_distance_tmp = byteArrayToInt(subBytes(bytes, beginPos + 18, 2));
        if (fence_distance_tmp != 0)
            fence_distance = fence_distance_tmp;
        int circle_radius_tmp = byteArrayToInt(subBytes(bytes, beginPos + 20, 1));
        if (circle_radius_tmp != 0)
            circle_radius = circle_radius_tmp;
        flight_mode = byteArrayToInt(subBytes(bytes, beginPos + 21, 1));
        voltage = byteArrayToInt(subBytes(bytes, beginPos + 22, 1));
        numSV = byteArrayToInt(subBytes(bytes, beginPos + 23, 1));
        status1 = byteArrayToInt(subBytes(bytes, beginPos + 24, 1));

        // Only records whose length byte exceeds 25 carry the control byte at offset 25; shorter
        // records leave control_signal at its earlier value.
        if (len > 25)
            control_signal = byteArrayToInt(subBytes(bytes, beginPos + 25, 1));
        Log.d(TAG, "control_signal = " + control_signal);
        Log.d(TAG, "=======================================================");

        return len;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public int getAltitude() {
        return altitude;
    }

    public int getDistance() {
        return distance;
    }

    public int getFenceAltitude() {
        return fence_altitude;
    }

    public int getFenceDistance() {
        return fence_distance;
    }

    public int getCircleRadius() {
        return circle_radius;
    }

    public int getFlightMode() {
        return flight_mode;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getNumSV() {
        return numSV;
    }

    public int getStatus1() {
        return status1;
    }

    public int getControlSignal() {
        Log.d(TAG, "control_signal = " + control_signal + ", (control_signal & 0xf0) = " + (control_signal & 0xf0) + ", (control_signal & 0xf0) >> 4 = " + ((control_signal & 0xf0) >> 4));

        // Upper four bits of the control byte, so 0x5A gives 5.
        return (control_signal & 0xf0) >> 4;
    }

    public int getControlVol() {
        Log.d(TAG, "getControlVol: 0x" + Integer.toHexString(control_signal));

        // Lower four bits of the control byte, so 0x5A gives 10.
        return control_signal & 0xf;
    }

    //检测当前是否是上锁模式
    public int checkDisarmMode() {
        // The mode checks compare flight_mode with fixed codes 0 to 6 and return the int 1 on a
        // match and 0 otherwise, not a boolean.
        return (flight_mode == 0) ? 1 : 0;
    }

    //检测当前是否是定高模式
    public int checkAltMode() {
        return (flight_mode == 1) ? 1 : 0;
    }

    //检测当前是否是定点模式
    public int checkPositionMode() {
        return (flight_mode == 2) ? 1 : 0;
    }

    //检测当前是否是返航模式
    public int checkRTLMode() {
        Log.d(TAG, "flight_mode = " + flight_mode);
        return (flight_mode == 3) ? 1 : 0;
    }

    //检测当前是否是跟随模式
    public int checkFollowMode() {
        return (flight_mode == 4) ? 1 : 0;
    }

    //检测当前是否是盘旋模式
    public int checkCircleMode() {
        return (flight_mode == 5) ? 1 : 0;
    }


    //检测当前是否是指点模式
    public int checkGuidedMode() {
        return (flight_mode == 6) ? 1 : 0;
    }

    public int getFlyVol() {
        Log.d(TAG, "getFlyVol: 0x" + Integer.toHexString(status1) + " " + voltage);
        // Bit 0 of status1 picks the source: if it is set, bit 1 gives 1 when set and 2 when clear
        // (0x3 gives 1, 0x1 gives 2); if it is clear, the voltage byte gives 4 above 79 and 3
        // otherwise (80 gives 4, 79 gives 3).
        return (status1 & 0x1) == 1 ? (((status1 & 0x2) == 2) ? 1 : 2) : (voltage > 79 ? 4 : 3);
    }
}
