package com.dormenix.presenter;

import com.drasatix.Const;
import com.dormenix.presenter.inter.RtFilePhoneImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the pictures taken to the phone. Called from the screen's onStart, so the folder is read
 * and handed back on the UI thread.
 */
public class RtFilePhoneImagePresenter extends RtBasePresenter<RtFilePhoneImageView> {

    public RtFilePhoneImagePresenter(RtFilePhoneImageView view) {
        super(view);
    }

    /**
     * Both callbacks run on the calling thread, the folder path first and then the file list.
     */
    public void loadImages() {
        mView.callBack_imageFolder(Const.PHONE_SNAPSHOT_PATH);
        mView.callBack_loadImages(listNewestFirst(Const.PHONE_SNAPSHOT_PATH, ".jpg"));
    }

    /**
     * The files directly in folderPath whose names end in one of the suffixes, newest first.
     * Sub-folders (the thumbnail folders) are left out; a missing folder gives an empty list.
     */
    public static ArrayList<File> listNewestFirst(String folderPath, String... suffixes) {
        ArrayList<File> files = new ArrayList<>();
        File[] all = new File(folderPath).listFiles();
        if (all != null) {
            for (File file : all) {
                // Lower-casing makes the match ignore case only for lower-case suffixes.
                // "IMG_01.JPG" matches ".jpg", but a suffix of ".JPG" would match nothing.
                String name = file.getName().toLowerCase();
                for (String suffix : suffixes) {
                    if (file.isFile() && name.endsWith(suffix)) {
                        files.add(file);
                        break;
                    }
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // f2 before f1 gives newest first: a file modified at 2000 ms comes before one at
                // 1000 ms.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        return files;
    }

    @Override
    public void onTimeOut() {
    }
}
