/*
 * Feeds DroneStatusBean.getResult status frames built byte by byte at an offset of 3. Checks
 * coordinate scaling, signed fields, and which fields keep their old value when a frame leaves
 * them zero or ends early.
 */
package com.jalnotor.app.bean;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DroneStatusBeanTest {

    /** A frame at offset 3 of the buffer, little-endian, laid out as getResult reads it. */
    private static byte[] frame(int len, int lon, int lat, int alt, int dist, int fenceAlt, int fenceDist,
                                int radius, int mode, int status1, int control) {
        // The frame needs 26 bytes after the 3-byte offset; its bytes 0, 1 and 3 stay zero, and
        // voltage 85 and satellites 9 are fixed at offsets 22 and 23.
        ByteBuffer b = ByteBuffer.allocate(3 + 26).order(ByteOrder.LITTLE_ENDIAN);
        b.put(3 + 2, (byte) len).putInt(3 + 4, lon).putInt(3 + 8, lat);
        b.putShort(3 + 12, (short) alt).putShort(3 + 14, (short) dist);
        b.putShort(3 + 16, (short) fenceAlt).putShort(3 + 18, (short) fenceDist);
        b.put(3 + 20, (byte) radius).put(3 + 21, (byte) mode).put(3 + 22, (byte) 85).put(3 + 23, (byte) 9);
        b.put(3 + 24, (byte) status1).put(3 + 25, (byte) control);
        return b.array();
    }

    @Test
    public void parsesAStatusFrame() {
        DroneStatusBean bean = new DroneStatusBean();
        // The return value is the length byte; coordinates come back divided by 10^7, so
        // 1213456789 gives 121.3456789 and -335000000 gives -33.5.
        assertEquals(26, bean.getResult(frame(26, 1213456789, -335000000, -500, 300, 120, 480, 200, 3, 0x50, 0x5A), 3));
        assertEquals(121.3456789, bean.getLon(), 1e-9);
        assertEquals(-33.5, bean.getLat(), 1e-9);
        assertEquals(-500, bean.getAltitude());
        assertEquals(300, bean.getDistance());
        assertEquals(120, bean.getFenceAltitude());
        assertEquals(480, bean.getFenceDistance());
        assertEquals(200, bean.getCircleRadius());
        assertEquals(1, bean.checkRTLMode());
        assertEquals(85, bean.getVoltage());
        assertEquals(9, bean.getNumSV());
        assertEquals(0x50, bean.getStatus1());
        // 0x5A splits into nibbles: the high one, 5, is the signal and the low one, 10, is the
        // voltage.
        assertEquals(5, bean.getControlSignal());
        assertEquals(10, bean.getControlVol());
    }

    @Test
    public void negativeValuesAndKeptFieldsAcrossFrames() {
        DroneStatusBean bean = new DroneStatusBean();
        bean.getResult(frame(26, 0, 0, 2000, 65535, 120, 480, 30, 0, 0, 0x5A), 3);
        assertEquals(2000, bean.getAltitude());
        // 65535 written as a short is 0xFFFF, which reads back as -1.
        assertEquals(-1, bean.getDistance());
        // Zero fence values and a frame too short for the control byte keep what came before.
        bean.getResult(frame(25, 0, 0, 2001, 0, 0, 0, 0, 0, 0, 0x31), 3);
        // Altitude 2001 reads as 2001 - 65536 = -63535, while 2000 above stayed 2000, so raw
        // altitudes over 2000 are expected to count as negative.
        assertEquals(-63535, bean.getAltitude());
        assertEquals(120, bean.getFenceAltitude());
        assertEquals(480, bean.getFenceDistance());
        assertEquals(30, bean.getCircleRadius());
        assertEquals(5, bean.getControlSignal());
    }
}
