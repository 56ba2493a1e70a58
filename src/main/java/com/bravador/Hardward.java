package com.bravador;

import android.os.Build;

public class Hardward {

    /**
     * 1 on a 64-bit CPU, else 0.
     */
    public static int is64bitCPU() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 1 : 0;
    }
}
