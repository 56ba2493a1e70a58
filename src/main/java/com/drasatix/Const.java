/*
 * Keeps the app's file-system layout and device connection settings as mutable static fields. It
 * also copies saved pictures and videos from the app's own folders into the shared camera album.
 * Every derived path is built by concatenation from FILE_FOLDER and the record and snapshot folder
 * names. The setFileFolder overloads rebuild these paths together, while the single-value setters
 * change one field only. Copying takes one of two routes by platform level: a MediaStore insert
 * from Android 10 on, or a direct file copy plus a media-scan broadcast before that.
 */
package com.drasatix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.UFOApp;
import com.rt_ufo_together.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Const {
    public static String ip = "";
    public static String sonix_ip = "192.168.99.1";
    public static String rvs_ip = "192.168.99.1";
    public static int rvs_port = 9001;
    public static String customerID = "0x52545F014600";
    public static int port = 8080;
    public static String strVideoPath = "";
    /**
     * This is the starting root, under the shared external storage directory. Each setFileFolder
     * overload moves it under the app-specific external files directory, so paths read before and
     * after such a call differ.
     */
    public static String FILE_FOLDER = Environment.getExternalStorageDirectory() + "/DroneCam";
    /**
     * FONT_FOLDER, both font paths and TRAFFIC_LOG_PATH are built once from the starting root, and
     * setFileFolder never rebuilds them.
     */
    public static String FONT_FOLDER = FILE_FOLDER + "/font";

    public static String font16_path = FONT_FOLDER + "/font16.bin";

    public static String font48_path = FONT_FOLDER + "/font48.bin";

    public static String SHART_NAME = "rt_ufo";

    private static String phoneFolderName = "DroneCam";//存放文件的文件夹名子(手机本地及public)

    /**
     * 保存本地录像
     */
    private static String phoneRecordName = "phone_record";

    /**
     * 保存本地图片
     */
    private static String phoneSnapShotName = "phone_snapshot";

    /**
     * The path is relative, starting with the standard DCIM folder name. From Android 10 on it
     * becomes the MediaStore relative path. Before that, it is appended to the external storage
     * directory.
     */
    private static String publicTargetPath = Environment.DIRECTORY_DCIM + "/DroneCam/DroneCam";//保存到公共相册的文件夹

    /**
     * 录像文件夹路径
     */
    public static String PHONE_RECORD_PATH = FILE_FOLDER + "/" + phoneRecordName;
    /**
     * 手机录像 缩略图
     */
    public static String PHONE_RECORD_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneRecordName + "/thumbnail";
    public static String PHONE_RECORD_DOWNSD_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneRecordName + "/downSD_thumbnail";
    public static String PHONE_SNAPSHOT_PATH = FILE_FOLDER + "/" + phoneSnapShotName;//手机快照路径
    public static String PHONE_PIC_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneSnapShotName + "/thumbnail";
    public static String PHONE_FIRMWARE_PATH = FILE_FOLDER + "/firmware";
    public static String file_list_path = FILE_FOLDER + "/index_video_list.txt"; //手机录像索引列表
    public static String pic_file_index_path = FILE_FOLDER + "/index_pic_list.txt"; //手机图片索引列表
    public static String ERROR_LOG_PATH = FILE_FOLDER + "/errorLog/"; //错误日志路径
    public static String TRAFFIC_LOG_PATH = FILE_FOLDER + "/trafficLog.txt"; //流量日志路径

    public static String getPhoneSnapshotPath() {
        return PHONE_SNAPSHOT_PATH;
    }

    /**
     * Replaces only this path; PHONE_PIC_THUMBNAIL_PATH and phoneSnapShotName keep their old
     * values.
     */
    public static void setPhoneSnapshotPath(String phoneSnapshotPath) {
        PHONE_SNAPSHOT_PATH = phoneSnapshotPath;
    }

    public static String getPhoneRecordPath() {
        return PHONE_RECORD_PATH;
    }

    /**
     * Replaces only this path; the recording thumbnail paths and phoneRecordName keep their old
     * values.
     */
    public static void setPhoneRecordPath(String phoneRecordPath) {
        PHONE_RECORD_PATH = phoneRecordPath;
    }

    public static String getCustomerID() {
        return customerID;
    }

    public static void setCustomerID(String customerID) {
        Const.customerID = customerID;
    }

    public static String getFileFolder() {
        return FILE_FOLDER;
    }

    /**
     * Reuses the current record and snapshot names under the new root. For example, "Cam" with
     * unchanged names gives PHONE_RECORD_PATH = <external files dir>/Cam/phone_record.
     */
    public static void setFileFolder(String folderName) {
        phoneFolderName = folderName;
        setFileFolder(folderName, phoneRecordName, phoneSnapShotName);
    }

    public static void setFileFolder(String folderName, String phoneRecordNameTemp, String phoneSnapShotNameTemp) {
        // UFOApp.mContext must already be set. getExternalFilesDir can return null when storage is
        // unavailable, and concatenation then makes the root start with "null".
        FILE_FOLDER = UFOApp.mContext.getExternalFilesDir(null) + "/" + folderName;
        PHONE_RECORD_PATH = FILE_FOLDER + "/" + phoneRecordNameTemp;
        PHONE_SNAPSHOT_PATH = FILE_FOLDER + "/" + phoneSnapShotNameTemp;
        PHONE_PIC_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneSnapShotNameTemp + "/thumbnail";
        PHONE_RECORD_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneRecordNameTemp + "/thumbnail";
        PHONE_RECORD_DOWNSD_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneRecordNameTemp + "/downSD_thumbnail";
        file_list_path = FILE_FOLDER + "/index_video_list.txt";
        pic_file_index_path = FILE_FOLDER + "/index_pic_list.txt";
        ERROR_LOG_PATH = FILE_FOLDER + "/errorLog/";
        phoneFolderName = folderName;
        phoneRecordName = phoneRecordNameTemp;
        phoneSnapShotName = phoneSnapShotNameTemp;
    }

    /**
     * Performs the same rebuild as the three-argument form, and also replaces publicTargetPath.
     * The other overloads leave publicTargetPath as it is.
     */
    public static void setFileFolder(String folderName, String phoneRecordNameTemp, String phoneSnapShotNameTemp,
                                     String targetPath) {
        FILE_FOLDER = UFOApp.mContext.getExternalFilesDir(null) + "/" + folderName;
        PHONE_RECORD_PATH = FILE_FOLDER + "/" + phoneRecordNameTemp;
        PHONE_SNAPSHOT_PATH = FILE_FOLDER + "/" + phoneSnapShotNameTemp;
        PHONE_PIC_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneSnapShotNameTemp + "/thumbnail";
        PHONE_RECORD_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneRecordNameTemp + "/thumbnail";
        PHONE_RECORD_DOWNSD_THUMBNAIL_PATH = FILE_FOLDER + "/" + phoneRecordNameTemp + "/downSD_thumbnail";
        file_list_path = FILE_FOLDER + "/index_video_list.txt";
        pic_file_index_path = FILE_FOLDER + "/index_pic_list.txt";
        ERROR_LOG_PATH = FILE_FOLDER + "/errorLog/";
        phoneFolderName = folderName;
        phoneRecordName = phoneRecordNameTemp;
        phoneSnapShotName = phoneSnapShotNameTemp;
        publicTargetPath = targetPath;
    }

    public static String getPhoneRecordName() {
        return phoneRecordName;
    }

    /**
     * Changes only the stored name. The record paths keep their old values until a setFileFolder
     * overload rebuilds them.
     */
    public static void setPhoneRecordName(String phoneRecordName) {
        Const.phoneRecordName = phoneRecordName;
    }

    public static String getPhoneSnapShotName() {
        return phoneSnapShotName;
    }

    public static void setPhoneSnapShotName(String phoneSnapShotName) {
        Const.phoneSnapShotName = phoneSnapShotName;
    }

    public static String getPhoneFolderName() {
        return phoneFolderName;
    }

    public static void setPhoneFolderName(String phoneFolderName) {
        Const.phoneFolderName = phoneFolderName;
    }


    /**
     * 图片及录像分享到公共相册
     *
     * @param orgFilePath           图片及录像在应用私有目录的路径
     * @param displayName           图片及录像的名子
     * @param mimeType              图片及录像的类型
     * @param publicDirectoryFolder 图片及录像保存到公共相册的文件夹
     */
    public static void PrivateCopyToPublic(Context context, String orgFilePath, String displayName,
                                           String mimeType, String publicDirectoryFolder) {
        // The album folder is publicTargetPath joined to publicDirectoryFolder with no separator
        // added. For example, "DCIM/DroneCam/DroneCam" plus "/video" gives
        // DCIM/DroneCam/DroneCam/video, so the folder argument needs its own leading slash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10 通过MediaStore 复制到DCIM目录
            copyMediaPrivateToDCIM(context, orgFilePath, displayName, mimeType, publicTargetPath + publicDirectoryFolder);
        } else {
            //Android 10 以下 复制到DCIM目录
            String newPath = Environment.getExternalStorageDirectory() + "/" + publicTargetPath + publicDirectoryFolder + "/";
            Log.d("Const", "PrivateCopyToPublic: newPath = " + newPath);
            File videoDir = new File(newPath);
            // If the folder neither exists nor can be created, the method returns silently and
            // nothing is copied.
            if (videoDir.exists() || videoDir.mkdirs()) {
                // displayName becomes the file name, and FileOutputStream overwrites any existing
                // file with that name.
                String newPath2 = newPath + displayName;
                // A failed copy ends here, with no scan broadcast and no toast.
                if (CopyPhotoFile(orgFilePath, newPath2) != 0) {
                    return;
                }
                // 通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPath2)));
                // Only the exact type "image/jpeg" gets the picture message; every other MIME type
                // is reported as a video.
                if (mimeType.equals("image/jpeg")) {
                    Toast.makeText(context, context.getResources().getString(R.string.rt_save_picture_to)
                            + publicTargetPath + publicDirectoryFolder + context.getResources().getString(R.string.rt_folder),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.rt_save_video_to)
                            + publicTargetPath + publicDirectoryFolder + context.getResources().getString(R.string.rt_folder),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns 0 on success and -1 on any exception; streams are closed on every path.
     */
    private static int CopyPhotoFile(String fromFile, String toFile) {
        try (InputStream is = new FileInputStream(fromFile);
             OutputStream os = new FileOutputStream(toFile)) {
            byte[] bt = new byte[1024];
            int length;
            // read returns -1 at end of stream, and returns 0 only for a zero-length buffer, so
            // the "> 0" test ends the loop at end of stream.
            while ((length = is.read(bt)) > 0) {
                os.write(bt, 0, length);
            }
            return 0;
        } catch (Exception ignored) {
            return -1;
        }
    }

    private static void copyMediaPrivateToDCIM(Context context, String orgFilePath, String displayName,
                                               String mimeType, String publicDirectoryPath) {
        ContentValues values = new ContentValues();
        // These keys are the shared MediaColumns names, so they apply equally when the insert goes
        // to the Video collection.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.TITLE, displayName);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, publicDirectoryPath);
        Uri external;
        // Every MIME type other than "image/jpeg", including other image types, is inserted into
        // the Video collection.
        if (mimeType.equals("image/jpeg")) {
            external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        ContentResolver resolver = context.getContentResolver();
        // insert can return null; the copy and the success toast are then skipped.
        Uri insertUri = resolver.insert(external, values);
        InputStream ist = null;
        OutputStream ost = null;
        try {
            // The source is opened before the output is checked. A missing file throws
            // FileNotFoundException, which the IOException handler below catches.
            ist = new FileInputStream(new File(orgFilePath));
            if (insertUri != null) {
                ost = resolver.openOutputStream(insertUri);
            }
            // A null URI or a null stream leaves nothing to write, and the method returns with no
            // toast. The finally block still closes the input.
            if (ost != null) {
                byte[] buffer = new byte[4096];
                int byteCount;
                while ((byteCount = ist.read(buffer)) != -1) {
                    ost.write(buffer, 0, byteCount);
                }
            } else {
                return;
            }
            // The toast is shown after the last write but before the finally block closes the
            // streams.
            if (mimeType.equals("image/jpeg")) {
                Toast.makeText(context, context.getResources().getString(R.string.rt_save_picture_to)
                        + publicDirectoryPath + context.getResources().getString(R.string.rt_folder),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.rt_save_video_to)
                        + publicDirectoryPath + context.getResources().getString(R.string.rt_folder),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // A missing source or a failed write leaves no empty entry in the media store.
            if (insertUri != null) {
                resolver.delete(insertUri, null, null);
            }
        } finally {
            try {
                if (ist != null) {
                    ist.close();
                }
                if (ost != null) {
                    ost.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
