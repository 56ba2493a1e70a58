package com.dormenix.presenter.inter;

import java.util.ArrayList;

/**
 * What RtFileSDVideoPresenter tells its screen. The two downLoadReady calls come from the
 * presenter's download thread; the others come on the main thread.
 */
public interface RtFileSDVideoView extends RtBaseView {

    void callBack_getVideoListBegin();

    void callBack_getVideoList(ArrayList<String> list);

    void callBack_getVideoListNoSDCard();

    void callBack_getVideoListReadSDCard();

    /**
     * RtFileSDVideoActivity treats this call the same as callBack_loadMoreVideoList.
     */
    void callBack_loadVideoMore(ArrayList<String> list);

    /**
     * A null list means the device has no more videos.
     */
    void callBack_loadMoreVideoList(ArrayList<String> list);

    /**
     * Comes from the download thread, so an implementation must move any view work to the main
     * thread itself.
     */
    void callBack_downLoadReadyBegin();

    /**
     * This call also comes on the download thread.
     */
    void callBack_downLoadReadyEnd(String filename);

    void callBack_downLoadPercent(int percent);

    void callBack_downLoadVideo(boolean isSuccess);

    void callBack_downLoadVideoThumbnail(boolean isSuccess);

    void callback_downFileStatus(boolean isSuccess);

    void callback_deleteFileStatus(boolean isSuccess);

    void callback_deleteingFile();

    void callBack_getDataTimeOut();
}
