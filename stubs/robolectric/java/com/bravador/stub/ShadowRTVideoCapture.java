/*
 * Stand-in for the vendor's native capture behind com.bravador.RTVideoCapture (RtMain) and the
 * camera picture it grabs: while capturing, NV12 frames of the asked size go to the listener from
 * the capture's own thread, 20 a second.
 */
package com.bravador.stub;

import com.bravador.RTVideoCapture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Implements(RTVideoCapture.class)
public class ShadowRTVideoCapture {

    private static final Set<ShadowRTVideoCapture> capturing = ConcurrentHashMap.newKeySet();

    @RealObject
    RTVideoCapture real;
    private ScheduledExecutorService capture;
    private int count;

    static void reset() {
        for (ShadowRTVideoCapture c : capturing) {
            c.stopCapture();
        }
    }

    @Implementation
    protected synchronized void startCapture(int width, int height) {
        stopCapture();
        capture = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "camera-capture");
            t.setDaemon(true);
            return t;
        });
        capturing.add(this);
        capture.scheduleAtFixedRate(() -> {
            int size = width * height * 3 / 2;
            byte[] nv12 = new byte[size];
            Arrays.fill(nv12, 0, width * height, (byte) (16 + count++ * 4 % 220));
            Arrays.fill(nv12, width * height, size, (byte) 128);
            try {
                ReflectionHelpers.callInstanceMethod(real, "onNV12Data",
                        ClassParameter.from(byte[].class, nv12), ClassParameter.from(int.class, size),
                        ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
            } catch (RuntimeException e) {
                // A listener that throws ends the capture, as the native thread would.
                e.printStackTrace();
                throw e;
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
    }

    /** Returns once no frame is on its way any more. */
    @Implementation
    protected synchronized void stopCapture() {
        capturing.remove(this);
        if (capture != null) {
            capture.shutdown();
            try {
                capture.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            capture = null;
        }
    }
}
