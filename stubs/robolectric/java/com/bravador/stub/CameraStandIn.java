/*
 * Stand-in for the Wi-Fi camera drone itself: its firmware behind the command socket, its SD card,
 * its RTSP stream and its RVS remote. The Robolectric shadows of RTDeviceCmd, RTVideoLive,
 * UAVNative and RTVideoCapture (the vendor's native libraries SDL2, mp4v2, RtMain, fdk-aac) talk to
 * it. Its state is static, so a test or run calls reset() first; the public static methods below
 * are the controls a run or test has.
 */
package com.bravador.stub;

import android.os.Looper;

import com.bravador.RTNativeCallBack;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public final class CameraStandIn {

    /** System property naming the SD card folder; the default is target/sdcard. */
    public static final String CARD_PROPERTY = "camera.sdcard";
    /** Card paths in the video list and in file commands start with this. */
    public static final String CARD_ROOT = "/sdcard/";
    public static final String RTSP_NAME = "media_live";

    // The callback object from RTDeviceCmd.SetCallBack: the app registers it once per process, so
    // reset() keeps it.
    static volatile RTNativeCallBack callBack;

    private static volatile ExecutorService device;
    private static final List<ServerSocket> servers = new ArrayList<>();
    static volatile boolean connected;
    // The address the camera was reached at: its stream is served there alone.
    static volatile String address;
    static volatile int connectGeneration;
    static volatile boolean streaming;
    static File card;
    static volatile boolean cardFull;
    static File recording;
    static long recordingStart;
    static List<String> videoList = new ArrayList<>();
    static int listPos;

    // Settings, read by the get* answers and changed by the set commands.
    static int fps, width, height, mirror, flip;
    static int recordWidth, recordHeight;
    static int saturation, sharpness, brightness, contrast;
    static int videoEis, isosensitive, colortemp, imageEffect;
    static int imagetransWidth, imagetransHeight, imagetransKbps;
    static String ssid, pwd;
    static int channel;
    static final int FIRMWARE = 20240601;

    static {
        reset();
    }

    private CameraStandIn() {
    }

    /**
     * Puts the camera back to its first state: off line, default settings, card from the property;
     * also starts a new default EventBus. Call it first in a test or run (before registering).
     */
    public static synchronized void reset() {
        ExecutorService old = device;
        device = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "camera-device");
            t.setDaemon(true);
            return t;
        });
        if (old != null) {
            old.shutdownNow();
            try {
                old.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (servers) {
            for (ServerSocket s : servers) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            servers.clear();
        }
        // A fresh default EventBus: Robolectric drops the main looper's queue after each test, which
        // can leave the old bus's main-thread poster waiting forever, and the old bus still holds
        // the last test's subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ShadowRTVideoLive.reset();
        ShadowRTVideoCapture.reset();
        ShadowUAVNative.reset();
        connected = false;
        address = null;
        connectGeneration++;
        streaming = false;
        card = new File(System.getProperty(CARD_PROPERTY, "target/sdcard"));
        cardFull = false;
        recording = null;
        videoList = new ArrayList<>();
        listPos = 0;
        fps = 25;
        width = 1280;
        height = 720;
        mirror = 0;
        flip = 0;
        recordWidth = 1920;
        recordHeight = 1080;
        saturation = sharpness = brightness = contrast = 50;
        videoEis = 0;
        isosensitive = 100;
        colortemp = 0;
        imageEffect = 0;
        imagetransWidth = 1280;
        imagetransHeight = 720;
        imagetransKbps = 4000;
        ssid = "DroneCam-0001";
        pwd = "12345678";
        channel = 6;
    }

    /** The card is this folder; when it does not exist the camera has no card. */
    public static void setCardFolder(File folder) {
        card = folder;
    }

    public static File getCardFolder() {
        return card;
    }

    /** Writes a short recording and its .jpg thumbnail on the card (made if missing), as the camera records. */
    public static File addCardVideo(String name) throws IOException {
        card.mkdirs();
        File video = new File(card, name);
        writeMp4(video, 40);
        writeJpeg(new File(card, name.substring(0, name.lastIndexOf('.')) + ".jpg"), 160, 90);
        return video;
    }

    /** A full card: told with jni_msg_type_capcity at once when on line, and after each connect. */
    public static void setCardFull(boolean full) {
        cardFull = full;
        run(() -> {
            if (connected && hasCard()) {
                jni("jni_msg_type_capcity", full ? 1 : 0);
            }
        });
    }

    /** What the RVS remote sends; it arrives as jni_msg_type_rvs only while the RVS link is up. */
    public static boolean sendRvsData(byte[] data, int port) {
        if (!ShadowUAVNative.linked) {
            return false;
        }
        run(() -> {
            if (callBack != null) {
                callBack.onRvsCallBack(data, port);
            }
        });
        return true;
    }

    /** The drone goes out of range: the command link and the stream drop (rtsp_disconnect). */
    public static void dropLink() {
        disconnect();
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Waits until the camera's thread and the player's have handled everything sent to them so far. */
    public static void awaitIdle() {
        try {
            device.submit(() -> { }).get(5, TimeUnit.SECONDS);
            ShadowRTVideoLive.awaitIdle();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From the main (test) thread: lets the camera answer and the main looper run the subscribers,
     * again and again until neither has anything left to do (commands sent by subscribers too).
     */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            awaitIdle();
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            ShadowLooper.idleMainLooper();
        }
    }

    // ---- the camera's side ----

    static void run(Runnable r) {
        device.execute(r);
    }

    /** A command over the link: handled on the camera's thread, refused when the link is down. */
    static void command(Runnable r) {
        run(() -> {
            if (!connected) {
                socket("socket_send_faile", null);
            } else {
                r.run();
            }
        });
    }

    static void connect(String ip) {
        int generation = ++connectGeneration;
        run(() -> {
            if (generation != connectGeneration) {
                return;
            }
            // Only this machine is the camera here: anything else is refused without a network call.
            if (!isThisMachine(ip)) {
                socket("socket_connect_faile", null);
                return;
            }
            address = ip;
            connected = true;
            socket("socket_connect_success", null);
            jni("sdcard_state", hasCard() ? 1 : 0);
            if (hasCard()) {
                jni("jni_msg_type_capcity", cardFull ? 1 : 0);
            }
        });
    }

    /** Only this machine plays the camera and its remote: any other address reaches nothing. */
    static boolean isThisMachine(String ip) {
        return "127.0.0.1".equals(ip) || "localhost".equals(ip);
    }

    static void disconnect() {
        connectGeneration++;
        connected = false;
        streaming = false;
        ShadowRTVideoLive.linkLost();
    }

    static boolean hasCard() {
        return card != null && card.isDirectory();
    }

    static File cardFile(String path) {
        return new File(card, path.substring(path.lastIndexOf('/') + 1));
    }

    static void socket(String type, byte[] data) {
        if (callBack != null) {
            callBack.onSocketCallBack(type, data);
        }
    }

    static void jni(String type, int value) {
        if (callBack != null) {
            callBack.onJniCallBack(type, value);
        }
    }

    static void answer(String json) {
        socket("socket_msg_receive", json.getBytes());
    }

    /**
     * Serves the file once on a loopback port, in the download transfer format (the same one
     * com.dormenix.other.SocketUtils reads): a 4-byte big-endian length, then the file's bytes.
     */
    static int serve(File file) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
        synchronized (servers) {
            servers.add(server);
        }
        Thread t = new Thread(() -> {
            try (ServerSocket s = server; Socket client = s.accept();
                 InputStream in = new FileInputStream(file)) {
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                out.writeInt((int) file.length());
                copy(in, out);
                out.flush();
            } catch (IOException e) {
                android.util.Log.d("test", "camera download: " + e);
            }
        }, "camera-download");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** An MP4 head (ftyp, then an mdat running to the end of the file) and some frame bytes. */
    static void writeMp4Head(OutputStream out) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(24);
        d.writeBytes("ftypisom");
        d.writeInt(0x200);
        d.writeBytes("isommp41");
        d.writeInt(0);
        d.writeBytes("mdat");
    }

    static void writeMp4(File file, int frames) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            writeMp4Head(out);
            out.write(new byte[frames * ShadowRTVideoLive.SAVED_FRAME_BYTES]);
        }
    }

    static void writeJpeg(File file, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int shade = (int) (System.currentTimeMillis() / 1000 % 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, (40 + shade) << 16 | (80 + y * 100 / h) << 8 | 160);
            }
        }
        ImageIO.write(image, "jpg", file);
    }
}
