package com.jalnotor.app.activity;

import android.widget.ListAdapter;

/**
 * Only the member Dialog_ParamSet3 reads: the flight records shown in its flight-data grid.
 */
public class MainActivity_Control_Map {

    /**
     * Static, so it stays null until assigned and then lives as long as the process.
     */
    public static ListAdapter adapter;
}
