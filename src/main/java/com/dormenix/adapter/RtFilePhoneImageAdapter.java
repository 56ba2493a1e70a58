package com.dormenix.adapter;

import android.content.Context;

/**
 * Grid adapter for the phone's pictures: a picture is shown the way the video adapter shows a
 * file without a MOV_ thumbnail, by loading the file itself.
 */
public class RtFilePhoneImageAdapter extends RtFilePhoneVideoAdapter {

    public RtFilePhoneImageAdapter(Context context) {
        super(context);
    }
}
