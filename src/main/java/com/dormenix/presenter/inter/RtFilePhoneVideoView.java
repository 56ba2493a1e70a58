/*
 * Declares the two results the phone video presenter hands its screen.
 */
package com.dormenix.presenter.inter;

import java.io.File;
import java.util.ArrayList;

public interface RtFilePhoneVideoView extends RtBaseView {

    void callBack_videoFolder(String folderPath);

    void callBack_loadVideos(ArrayList<File> files);
}
