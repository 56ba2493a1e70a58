package com.jalnotor.app.bean;

/**
 * Base of the frame parsers: each reads its fields from a byte frame starting at beginPos.
 */
public abstract class BaseBean {

    public abstract int getResult(byte[] bytes, int beginPos);

    public byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        // Throws ArrayIndexOutOfBoundsException if begin + count runs past the end of src.
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * Little-endian, low byte first. 1 and 2 bytes give an unsigned value, 4 bytes a signed int.
     */
    public int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length; i++) {
            // {0x34, 0x12} gives 0x1234 = 4660. An empty array gives 0.
            value |= (bytes[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
