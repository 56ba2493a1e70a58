/*
 * Declares the two results the phone photo presenter hands its screen.
 */
package com.dormenix.presenter.inter;

import java.io.File;
import java.util.ArrayList;

public interface RtFilePhoneImageView extends RtBaseView {

    void callBack_imageFolder(String folderPath);

    void callBack_loadImages(ArrayList<File> files);
}
