/*
 * Gives the three trim axes, left-right, before-after and left-right turn, the same MIN of 0 and
 * MAX of 31.
 */
package com.jalnotor.app.utils;

/**
 * Ranges of the trim (fine tuning) values.
 */
public class ControlUtil {

    public static class FINE_TUNING_LEFT_RIGHT {
        public static final int MIN = 0;
        public static final int MAX = 31;
    }

    public static class FINE_TUNING_BEFORE_AFTER {
        public static final int MIN = 0;
        public static final int MAX = 31;
    }

    public static class FINE_TUNING_LEFT_RIGHT_TURN {
        public static final int MIN = 0;
        public static final int MAX = 31;
    }
}
