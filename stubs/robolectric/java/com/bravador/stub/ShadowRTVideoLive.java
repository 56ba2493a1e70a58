/*
 * Stand-in for the vendor's native RTSP player behind com.bravador.RTVideoLive (SDL2, mp4v2,
 * RtMain): it plays the camera stand-in's stream on its own thread at the camera's frame rate,
 * counting frames, cache and received bytes, and records the frames it gets to an MP4 file.
 */
package com.bravador.stub;

import android.view.Surface;

import com.bravador.RTVideoLive;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Implements(RTVideoLive.class)
public class ShadowRTVideoLive {

    static final int FRAME_BYTES = 5000;
    static final int SAVED_FRAME_BYTES = 256;

    private static ScheduledExecutorService player;
    static volatile boolean running;
    static volatile int cacheFrameNum = 1;
    static volatile int callBackDecodeData;
    static Surface surface, surface2;
    static volatile int fps, frames, traffic;
    private static int windowFrames;
    private static long windowStart;
    private static final Object recLock = new Object();
    private static FileOutputStream rec;
    static volatile int savedFrames;

    static synchronized void reset() {
        stopPlayer();
        stopRecMp4();
        cacheFrameNum = 1;
        callBackDecodeData = 0;
        surface = surface2 = null;
        traffic = 0;
        savedFrames = 0;
    }

    /** The camera link dropped while playing: the stream is lost. */
    static synchronized void linkLost() {
        if (running) {
            stopPlayer();
            CameraStandIn.jni("rtsp_disconnect", 0);
        }
    }

    @Implementation
    protected static synchronized void start(int protoType, String url, int dropflag, int useOpenGL) {
        stopPlayer();
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "camera-player");
            t.setDaemon(true);
            return t;
        });
        player = thread;
        thread.execute(() -> {
            // The stream opens when the camera is on line and serves the name asked for, at the
            // address the camera was reached at.
            if (!CameraStandIn.connected || !CameraStandIn.streaming
                    || !url.equals("rtsp://" + CameraStandIn.address + "/" + CameraStandIn.RTSP_NAME)) {
                CameraStandIn.jni("rtsp_open_faile", 0);
                return;
            }
            running = true;
            windowStart = System.currentTimeMillis();
            CameraStandIn.jni("start_showlive", 0);
            thread.scheduleAtFixedRate(ShadowRTVideoLive::frame, 0, 1000 / CameraStandIn.fps, TimeUnit.MILLISECONDS);
        });
    }

    static void awaitIdle() throws Exception {
        ScheduledExecutorService thread = player;
        if (thread != null) {
            try {
                thread.submit(() -> { }).get(5, TimeUnit.SECONDS);
            } catch (java.util.concurrent.RejectedExecutionException stopped) {
                // stopped meanwhile: nothing more comes from it
            }
        }
    }

    private static void frame() {
        frames++;
        windowFrames++;
        traffic += FRAME_BYTES;
        long now = System.currentTimeMillis();
        if (now - windowStart >= 1000) {
            fps = windowFrames;
            windowFrames = 0;
            windowStart = now;
        }
        synchronized (recLock) {
            if (rec != null) {
                try {
                    rec.write(new byte[SAVED_FRAME_BYTES]);
                    savedFrames++;
                } catch (IOException e) {
                    android.util.Log.d("test", "player record: " + e);
                }
            }
        }
        if (callBackDecodeData == 1 && CameraStandIn.callBack != null) {
            int size = CameraStandIn.width * CameraStandIn.height * 3 / 2;
            CameraStandIn.callBack.onVideoDecodeCallBack(ByteBuffer.allocate(size), size);
        }
    }

    private static synchronized void stopPlayer() {
        if (player != null) {
            player.shutdownNow();
            player = null;
        }
        running = false;
        fps = 0;
        windowFrames = 0;
    }

    @Implementation
    protected static void stop() {
        stopPlayer();
    }

    @Implementation
    protected static void exit() {
        stopPlayer();
    }

    @Implementation
    protected static int getFPS() {
        return fps;
    }

    /** Frames waiting in the player's buffer: up to the cache size set. */
    @Implementation
    protected static int getCurCacheFrameNum() {
        return running ? 1 + frames % Math.max(1, cacheFrameNum) : 0;
    }

    @Implementation
    protected static int getReceiveTraffic() {
        return traffic;
    }

    @Implementation
    protected static int getSaveFrameCount() {
        return savedFrames;
    }

    @Implementation
    protected static void setCacheFrameNum(int num) {
        cacheFrameNum = num;
    }

    @Implementation
    protected static void setCallBackDecodeData(int callBack, int block) {
        callBackDecodeData = callBack;
    }

    @Implementation
    protected static void DrawInit(Surface s) {
        surface = s;
    }

    @Implementation
    protected static void Draw2Init(Surface s) {
        surface2 = s;
    }

    @Implementation
    protected static void DrawDestroy() {
        surface = surface2 = null;
    }

    @Implementation
    protected static void startRecMp4(int type, String path, int fps) {
        synchronized (recLock) {
            stopRecMp4();
            savedFrames = 0;
            try {
                rec = new FileOutputStream(path);
                CameraStandIn.writeMp4Head(rec);
            } catch (IOException e) {
                android.util.Log.d("test", "player record: " + e);
                rec = null;
            }
        }
    }

    @Implementation
    protected static void stopRecMp4() {
        synchronized (recLock) {
            if (rec != null) {
                try {
                    rec.close();
                } catch (IOException ignored) {
                }
                rec = null;
            }
        }
    }
}
