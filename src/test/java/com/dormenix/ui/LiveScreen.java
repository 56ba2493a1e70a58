package com.dormenix.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.wifi.WifiManager;
import android.view.TextureView;
import android.view.View;

import com.UFOService;
import com.bravador.stub.CameraStandIn;
import com.dormenix.other.SharedPreferenceUtils;
import com.drasatix.Const;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the live screen as the app does, against the camera stand-in (a helper, not a test). */
public class LiveScreen {

    /**
     * Every test gets its own dir, so snapshots, recordings and the card folder never carry over
     * between runs.
     */
    public static ActivityController<RtLivePlayActivity> start(File dir, boolean withCard, String ip) {
        // A fresh bus: the last test's bus may still wait on a main-looper message Robolectric dropped.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        CameraStandIn.reset();
        File card = new File(dir, "card");
        if (withCard) {
            card.mkdirs();
        }
        CameraStandIn.setCardFolder(card);
        Const.setPhoneSnapshotPath(dir + "/snapshot");
        Const.setPhoneRecordPath(dir + "/record");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setIP(app, ip);
        // rvs_ip is always loopback here; the ip argument only reaches the stored IP setting.
        Const.rvs_ip = "127.0.0.1";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // As on a phone, the screen binds the service and the service then connects.
        ServiceController<UFOService> service = Robolectric.buildService(UFOService.class);
        // Registered before the activity is created, so the bind it makes while starting receives
        // this binder. The service itself is created only afterwards.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UFOService.class), service.get().onBind(null));
        ActivityController<RtLivePlayActivity> controller = Robolectric.buildActivity(RtLivePlayActivity.class).create();
        service.create();
        controller.start().postCreate(null).resume().visible();
        RtLivePlayActivity activity = controller.get();
        // Returns after 10 s even if the spinner never goes, so callers still assert on the screen
        // themselves.
        settleUntil(() -> activity.rtProgressBar.getVisibility() != View.VISIBLE);
        // Robolectric draws no TextureView; this does what the screen's first frame does: the
        // surface becomes available (getBitmap then gives the picture).
        TextureView view = activity.rtTextureViewRight;
        SurfaceTexture surface = new SurfaceTexture(false);
        view.setSurfaceTexture(surface);
        // 1280 x 720 matches the "Resolution: 1280 x 720" readout the tests expect.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
        return controller;
    }

    /** Lets the camera and its player answer until done holds (10 s at most). */
    public static void settleUntil(BooleanSupplier done) {
        // 200 rounds of 50 ms is the 10 s limit. Running out returns silently instead of failing.
        for (int i = 0; i < 200; i++) {
            CameraStandIn.settle();
            if (done.getAsBoolean()) {
                return;
            }
            // 50_000_000 ns is 50 ms.
            LockSupport.parkNanos(50_000_000L);
        }
    }

    /** Waits up to 10 s for a file ending in suffix to appear in dir. */
    public static File waitForFile(String dir, String suffix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            File[] files = new File(dir).listFiles((d, name) -> name.endsWith(suffix));
            // A file that exists but is still empty is not taken. Only the first match is
            // returned.
            if (files != null && files.length > 0 && files[0].length() > 0) {
                return files[0];
            }
            Thread.sleep(50);
        }
        // null after 200 × 50 ms = 10 s with no non-empty match.
        return null;
    }
}
