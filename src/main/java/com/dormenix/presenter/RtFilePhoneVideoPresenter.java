package com.dormenix.presenter;

import com.drasatix.Const;
import com.dormenix.presenter.inter.RtFilePhoneVideoView;

/**
 * Lists the recordings on the phone (recorded or downloaded from the card), newest first.
 */
public class RtFilePhoneVideoPresenter extends RtBasePresenter<RtFilePhoneVideoView> {

    public RtFilePhoneVideoPresenter(RtFilePhoneVideoView view) {
        super(view);
    }

    public void loadVideos() {
        mView.callBack_videoFolder(Const.PHONE_RECORD_PATH);
        // Uses the image lister, so only .mp4 and .avi files directly in the record folder are
        // listed, newest first, whatever the case of the name.
        mView.callBack_loadVideos(RtFilePhoneImagePresenter.listNewestFirst(Const.PHONE_RECORD_PATH, ".mp4", ".avi"));
    }

    @Override
    public void onTimeOut() {
    }
}
