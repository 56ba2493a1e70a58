/*
 * Checks how UFOService links to the camera. Once created and settled, the service connects only
 * when the saved IP is the loopback address. A screen built after the service's binder is
 * registered for bindService gets the same command object that the binder holds. Destroying the
 * service disconnects it and removes a thumbnail left in the record thumbnail folder.
 */
package com.dormenix.ui;

import android.app.Application;
import android.content.ComponentName;

import com.UFOService;
import com.bravador.RTDeviceCmd;
import com.bravador.stub.CameraStandIn;
import com.dormenix.other.SharedPreferenceUtils;
import com.dormenix.ui.setui.RtSettingWifiActivity;
import com.drasatix.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtBaseActivityTest {

    /** J2: the service links to the device IP setting, a bound screen gets its commands, destroy unlinks and wipes. */
    @Test
    public void serviceLinksBindsAndCleansUp() throws Exception {
        CameraStandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setIP(app, "127.0.0.1");
        ServiceController<UFOService> service = Robolectric.buildService(UFOService.class).create();
        UFOService.ServiceBinder binder = (UFOService.ServiceBinder) service.get().onBind(null);
        // Once this binder is registered, a bindService call for UFOService's component returns
        // it, so the screen built below binds to this very service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UFOService.class), binder);
        // The connection is answered through CameraStandIn, so settle lets it finish before
        // checkConnectState is read.
        CameraStandIn.settle();
        assertTrue(RTDeviceCmd.checkConnectState());

        RtSettingWifiActivity screen = Robolectric.buildActivity(RtSettingWifiActivity.class).setup().get();
        assertNotNull(screen.rtDeviceCmdUtils);
        // assertSame, not assertEquals: the screen must hold the binder's own command object, not
        // a second one that merely looks alike.
        assertSame(binder.getDeviceCmdUtils(), screen.rtDeviceCmdUtils);

        // The file is created before destroy, so its absence afterwards shows that destroy deleted
        // it.
        File thumbnail = new File(Const.PHONE_RECORD_THUMBNAIL_PATH, "MOV_0001.jpg");
        thumbnail.getParentFile().mkdirs();
        assertTrue(thumbnail.createNewFile());
        service.destroy();
        CameraStandIn.settle();
        assertFalse(RTDeviceCmd.checkConnectState());
        assertFalse(thumbnail.exists());
    }

    /** With the IP setting pointing away from this machine the link is refused. */
    @Test
    public void serviceDoesNotLinkToAnotherAddress() {
        CameraStandIn.reset();
        // The saved IP is the only setting made before create, so the refused link follows from
        // the address alone.
        SharedPreferenceUtils.setIP(RuntimeEnvironment.getApplication(), "10.0.0.1");
        Robolectric.buildService(UFOService.class).create();
        CameraStandIn.settle();
        assertFalse(RTDeviceCmd.checkConnectState());
    }
}
