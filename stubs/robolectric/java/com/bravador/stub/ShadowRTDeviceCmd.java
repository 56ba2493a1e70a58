/*
 * Stand-in for the vendor's native command library behind com.bravador.RTDeviceCmd (SDL2, mp4v2,
 * RtMain, fdk-aac): each command goes to the camera stand-in (CameraStandIn), which answers on its
 * own thread through the object given to SetCallBack, as the device does over its socket.
 */
package com.bravador.stub;

import com.bravador.RTDeviceCmd;
import com.bravador.RTNativeCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.bravador.stub.CameraStandIn.*;

@Implements(RTDeviceCmd.class)
public class ShadowRTDeviceCmd {

    static final int PICTURE_TAKEN = 67584, PICTURE_FAILED = 67585;
    static final int RECORD_FAILED = 67088, RECORD_OK = 67089;
    static final int DOWNLOAD_TCP = 69376, DOWNLOAD_NO_FILE = 69378;
    static final int DELETED = 69888, NOT_DELETED = 69889;
    static final int PAGE = 10;
    static final int LIST_CHUNK = 256;

    @Implementation
    protected static void SetCallBack(Object uiCallback) {
        callBack = (RTNativeCallBack) uiCallback;
    }

    @Implementation
    protected static void connectSocket(String ip) {
        connect(ip);
    }

    @Implementation
    protected static void disConnectSocket() {
        disconnect();
    }

    @Implementation
    protected static boolean checkConnectState() {
        return connected;
    }

    @Implementation
    protected static void getHeartBeatByte() {
        // The camera keeps the link up; the heartbeat has no answer.
    }

    @Implementation
    protected static void GetVideoStatus() {
        command(() -> answer("getvideostatus_res", 1, "resolution", width >= 1280 ? 1 : 0, "mirror", mirror,
                "flip", flip, "fps", fps, "width", width, "height", height));
    }

    @Implementation
    protected static void StreamVideoWithMaks(String finishName, int day, int video_length, String mask) {
        command(() -> {
            streaming = true;
            answer("streamvideo_res", 1, "rtspname", RTSP_NAME);
        });
    }

    @Implementation
    protected static void StreamVideoFinish(String finishName, String mask) {
        command(() -> {
            streaming = false;
            answer("streamvideofinish_res", 1);
        });
    }

    @Implementation
    protected static void SyncTime(int year, int month, int day, int hour, int minute, int second, String timeZone) {
        command(() -> answer("synctime_res", 1));
    }

    @Implementation
    protected static void GetVersionInfo() {
        command(() -> answer("getversioninfo", 1, "firmware", FIRMWARE));
    }

    @Implementation
    protected static void GetVideoChangeInfo() {
        command(() -> answer("getvideochangeinfo", 1, "preview_width", width, "preview_height", height,
                "record_width", recordWidth, "record_height", recordHeight));
    }

    @Implementation
    protected static void SetVideoChangeInfo(int previewWidth, int previewHeight, int recWidth, int recHeight) {
        command(() -> {
            width = previewWidth;
            height = previewHeight;
            recordWidth = recWidth;
            recordHeight = recHeight;
            answer("setvideochangeinfo_res", 1);
        });
    }

    @Implementation
    protected static void GetIspVideoParameter() {
        command(() -> answer("getispvideoparameter", 1, "saturation", saturation, "sharpness", sharpness,
                "brightness", brightness, "contrast", contrast));
    }

    @Implementation
    protected static void SetIspVideoParameter(int sat, int sharp, int bright, int cont) {
        command(() -> {
            saturation = sat;
            sharpness = sharp;
            brightness = bright;
            contrast = cont;
            answer("setispvideoparameter_res", 1);
        });
    }

    @Implementation
    protected static void GetVideoEisInfo() {
        command(() -> answer("getvideoeisinfo", 1, "video_eis", videoEis));
    }

    @Implementation
    protected static void SetVideoEisInfo(int num) {
        command(() -> {
            videoEis = num;
            answer("setvideoeisinfo_res", 1);
        });
    }

    @Implementation
    protected static void GetIsosensitive() {
        command(() -> answer("getisosensitive", 1, "isosensitive", isosensitive));
    }

    @Implementation
    protected static void SetIsosensitive(int parameter) {
        command(() -> {
            isosensitive = parameter;
            answer("setisosensitive_res", 1);
        });
    }

    @Implementation
    protected static void GetColortemp() {
        command(() -> answer("getcolortemp", 1, "colortemp", colortemp));
    }

    @Implementation
    protected static void SetColortemp(int parameter) {
        command(() -> {
            colortemp = parameter;
            answer("setcolortemp_res", 1);
        });
    }

    @Implementation
    protected static void GetImagetrans() {
        command(() -> answer("getimagetrans", 1, "imagetranswidth", imagetransWidth,
                "imagetransheight", imagetransHeight, "imagetranskbps", imagetransKbps));
    }

    @Implementation
    protected static void SetImagetrans(int w, int h, int kbps) {
        command(() -> {
            imagetransWidth = w;
            imagetransHeight = h;
            imagetransKbps = kbps;
            answer("setimagetrans_res", 1);
        });
    }

    @Implementation
    protected static void SetImageEffect(int parameter) {
        command(() -> {
            imageEffect = parameter;
            answer("setimageeffect_res", 1);
        });
    }

    @Implementation
    protected static void setMirrorAndFlip(int type) {
        command(() -> {
            flip = type;
            answer("setmirrorandflip_res", 1);
        });
    }

    @Implementation
    protected static void SetMIRROR(int mirringNum) {
        command(() -> {
            mirror = mirringNum;
            answer("setmirror_res", 1);
        });
    }

    @Implementation
    protected static void GetDeviceParameter() {
        command(() -> answer("getdeviceparameter_res", 1, "ssid", ssid, "pwd", pwd, "channel", channel));
    }

    @Implementation
    protected static void SetChannel(int chnItem) {
        command(() -> {
            boolean ok = chnItem >= 1 && chnItem <= 13 || chnItem == 36 || chnItem == 149;
            if (ok) {
                channel = chnItem;
            }
            answer("setchannel_res", ok ? 1 : 0);
        });
    }

    @Implementation
    protected static void SetWiFiParameters(int mode, String SSID, String PWD, String StationKey) {
        command(() -> {
            // WPA needs 8 to 63 characters.
            boolean ok = !SSID.isEmpty() && PWD.length() >= 8 && PWD.length() <= 63;
            if (ok) {
                ssid = SSID;
                pwd = PWD;
            }
            answer("setwifiparameters_res", ok ? 1 : 0);
        });
    }

    @Implementation
    protected static void TakePicture(int type) {
        command(() -> {
            boolean ok = hasCard() && !cardFull;
            if (ok) {
                String name = "PIC_" + stamp();
                try {
                    for (int i = 1; i <= Math.max(type, 1); i++) {
                        writeJpeg(new File(card, name + "_" + i + ".jpg"), width, height);
                    }
                } catch (IOException e) {
                    ok = false;
                }
            }
            answer("takepicture_res", ok ? PICTURE_TAKEN : PICTURE_FAILED);
        });
    }

    @Implementation
    protected static void SetRecordStatus(int parameter) {
        command(() -> {
            if (parameter == 1 && recording == null && hasCard() && !cardFull) {
                try {
                    File file = new File(card, "MOV_" + stamp() + ".mp4");
                    writeMp4(file, 0);
                    writeJpeg(new File(card, file.getName().replace(".mp4", ".jpg")), 160, 90);
                    recording = file;
                    recordingStart = System.currentTimeMillis();
                } catch (IOException e) {
                    recording = null;
                }
            } else if (parameter == 0 && recording != null) {
                int frames = (int) ((System.currentTimeMillis() - recordingStart) * fps / 1000);
                try (FileOutputStream out = new FileOutputStream(recording, true)) {
                    out.write(new byte[frames * ShadowRTVideoLive.SAVED_FRAME_BYTES]);
                } catch (IOException ignored) {
                }
                recording = null;
            }
            boolean on = recording != null;
            // 67088 tells that the command failed (no card to record on); a stop always succeeds.
            answer("setrecordstatus_res", on || parameter == 0 ? RECORD_OK : RECORD_FAILED);
            if (hasCard()) {
                jni("rec_running", on ? 1 : 0);
            }
        });
    }

    /**
     * The list goes out as binary chunks: a 4-byte big-endian size, then one "<card path>,<size>"
     * line per video, the first page only; the rest comes with LoadMoreVideoList.
     */
    @Implementation
    protected static void GetVideoList(int year, int month, int day) {
        command(() -> {
            StringBuilder text = new StringBuilder();
            videoList = new ArrayList<>();
            if (!hasCard()) {
                text.append("error: sdcard not exist\n");
            } else if (recording != null) {
                text.append("error: sdcard reading\n");
            } else {
                String[] names = card.list((dir, name) -> name.endsWith(".mp4") || name.endsWith(".avi"));
                Arrays.sort(names);
                for (String name : names) {
                    videoList.add(CARD_ROOT + name);
                }
                listPos = Math.min(PAGE, videoList.size());
                for (String path : videoList.subList(0, listPos)) {
                    text.append(path).append(',').append(cardFile(path).length()).append('\n');
                }
            }
            byte[] body = text.toString().getBytes();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                new DataOutputStream(bytes).writeInt(body.length);
                bytes.write(body);
            } catch (IOException ignored) {
            }
            byte[] all = bytes.toByteArray();
            for (int i = 0; i < all.length; i += LIST_CHUNK) {
                socket("socket_msg_receive", Arrays.copyOfRange(all, i, Math.min(all.length, i + LIST_CHUNK)));
            }
        });
    }

    @Implementation
    protected static void LoadMoreVideoList() {
        command(() -> {
            if (listPos >= videoList.size()) {
                answer("loadmorevideolist_res", 0);
                return;
            }
            List<String> page = videoList.subList(listPos, Math.min(videoList.size(), listPos + PAGE));
            listPos += page.size();
            JSONArray items = new JSONArray();
            try {
                for (String path : page) {
                    items.put(new JSONObject().put("recpath", path));
                }
            } catch (JSONException ignored) {
            }
            answer("loadmorevideolist_res", 1, "items", items);
        });
    }

    /** A card file (a video, or its .jpg thumbnail) served once on a loopback port; see CameraStandIn.serve. */
    @Implementation
    protected static void DownloadFile(String filename, int selFileType, int downloadSize, int tag) {
        command(() -> {
            File file = cardFile(filename);
            if (hasCard() && file.isFile()) {
                try {
                    answer("downloadfile_res", DOWNLOAD_TCP, "tag", tag, "port", serve(file));
                    return;
                } catch (IOException ignored) {
                }
            }
            answer("downloadfile_res", DOWNLOAD_NO_FILE, "tag", tag);
        });
    }

    @Implementation
    protected static void DownloadFileFinish(String filename, int num, int tag) {
        command(() -> answer("downloadfilefinish_res", 1, "tag", tag));
    }

    @Implementation
    protected static void DeleteFile(String filename, int selFileType) {
        command(() -> {
            File file = cardFile(filename);
            boolean ok = hasCard() && file.isFile() && file.delete();
            if (ok) {
                new File(card, file.getName().replaceAll("\\.(mp4|avi)$", ".jpg")).delete();
            }
            answer("deletefile_res", ok ? DELETED : NOT_DELETED);
        });
    }

    static void answer(String type, int status, Object... keyValues) {
        try {
            JSONObject json = new JSONObject().put("type", type).put("status", status);
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
            CameraStandIn.answer(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
