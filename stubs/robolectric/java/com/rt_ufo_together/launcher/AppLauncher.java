/*
 * The app's start command on this machine (README): Robolectric plays the phone and the camera
 * stand-in (com.bravador.stub.CameraStandIn) plays the drone. It does the phone's part and no
 * more: sets the device IP and remote (RVS) addresses to this machine, registers UFOService for
 * binding, turns Wi-Fi on (joined to the drone's network, which its scan lists), creates the
 * manifest's launcher activity, then the service it binds (in the order a phone has), starts the
 * activity, gives its video views their surfaces as the first frame does, lets it run, prints the
 * texts on the screen and the last toast, and writes a picture of it to target/live-screen.png.
 */
package com.rt_ufo_together.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.UFOService;
import com.bravador.stub.CameraStandIn;
import com.dormenix.other.SharedPreferenceUtils;
import com.dormenix.standin.MediaStoreStandIn;
import com.drasatix.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        CameraStandIn.reset();
        MediaStoreStandIn.register();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setIP(app, System.getProperty("device.ip", "127.0.0.1"));
        Const.rvs_ip = "127.0.0.1";
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo droneWifi = ShadowWifiInfo.newInstance();
        shadowOf(droneWifi).setSSID("DroneCam-0001");
        shadowOf(droneWifi).setRssi(-45);
        shadowOf(wifi).setConnectionInfo(droneWifi);
        ScanResult droneNetwork = new ScanResult();
        droneNetwork.SSID = "DroneCam-0001";
        shadowOf(wifi).setScanResults(Collections.singletonList(droneNetwork));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ServiceController<UFOService> service = Robolectric.buildService(UFOService.class);
        // Unlike on a phone, onBind gets null instead of the Intent passed to bindService. It also
        // runs before service.create(), so the service's onCreate has not happened yet, while
        // Android always calls onCreate before onBind. All later binds get this one binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UFOService.class), service.get().onBind(null));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).create();
        service.create();
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        firstFrame(activity.getWindow().getDecorView());
        for (int i = 0; i < Integer.getInteger("run.seconds", 4) * 4; i++) {
            Thread.sleep(250);
            CameraStandIn.settle();
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getName());
        printTexts(screen);
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/live-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/live-screen.png");
    }

    /** Robolectric draws no TextureView: each gets its surface, as a phone's first frame gives it. */
    static void firstFrame(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            SurfaceTexture surface = new SurfaceTexture(false);
            ((TextureView) view).setSurfaceTexture(surface);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                firstFrame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
