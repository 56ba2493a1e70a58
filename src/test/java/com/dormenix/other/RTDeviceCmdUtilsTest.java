package com.dormenix.other;

import android.os.Bundle;

import com.bravador.RTDeviceCmd;
import com.bravador.stub.CameraStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * RTDeviceCmdUtils -> RTDeviceCmd -> the camera stand-in -> RTNativeCallBack -> the EventBus Bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class RTDeviceCmdUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by onEvent in arrival order; tests read it by index or through last(), so it is
     * cleared whenever a later index must start from 0.
     */
    public final List<Bundle> events = new ArrayList<>();
    final RTDeviceCmdUtils utils = new RTDeviceCmdUtils();

    /**
     * MAIN thread mode means the device thread's posts queue on the main looper, so nothing lands
     * here until that looper runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Bundle bundle) {
        events.add(bundle);
    }

    @Before
    public void setUp() {
        // Reset comes before setting the card folder so the new folder is not wiped; an empty
        // folder is what the first test reads as no card.
        CameraStandIn.reset();
        CameraStandIn.setCardFolder(new File(tmp.getRoot(), "sdcard"));
        // Registered last, so nothing from the reset reaches this test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        CameraStandIn.reset();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so it is only called after a settle that
     * produced an event.
     */
    Bundle last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void otherAddressIsRefusedAndLoopbackAnswersFromTheDeviceThread() throws Exception {
        // A non-loopback address: the connect fails, and the failure only shows after settle.
        utils.connectSocket("192.168.99.1");
        // Never answered inside the call: nothing reaches the main thread before it runs.
        assertTrue(events.isEmpty());
        CameraStandIn.settle();
        assertEquals("socket_connect_faile", last().getString("socket_msg_type"));
        assertFalse(RTDeviceCmd.checkConnectState());

        // Sent while disconnected, so the answer is a send failure rather than a reply.
        utils.GetVideoStatus();
        CameraStandIn.settle();
        assertEquals("socket_send_faile", last().getString("socket_msg_type"));

        // Cleared so the connect's own events sit at indexes 0 and 1.
        events.clear();
        utils.connectSocket("127.0.0.1");
        CameraStandIn.settle();
        assertTrue(RTDeviceCmd.checkConnectState());
        assertEquals("socket_connect_success", events.get(0).getString("socket_msg_type"));
        // No card folder: no card.
        assertEquals("sdcard_state", events.get(1).getString("jni_msg_type"));
        // The default true means this passes only if the Bundle holds an explicit false.
        assertFalse(events.get(1).getBoolean("isHaveSDCard", true));

        utils.GetVideoStatus();
        CameraStandIn.settle();
        assertEquals("socket_msg_receive", last().getString("socket_msg_type"));
        JSONObject json = new JSONObject(last().getString("socket_msg_receive"));
        assertEquals("getvideostatus_res", json.getString("type"));
        assertEquals(1280, json.getInt("width"));
        // The same reply is also carried as raw bytes; both decode to the same JSON.
        assertEquals(json.toString(), new JSONObject(new String(last().getByteArray("socket_msg_receive_byte"))).toString());

        // Disconnect takes effect at once, with no settle.
        utils.disConnectSocket();
        assertFalse(RTDeviceCmd.checkConnectState());
    }

    @Test
    public void cardEventsCarryTheirExtras() throws Exception {
        // A file in the card folder before connecting makes the connect report a card present.
        CameraStandIn.addCardVideo("MOV_0001.mp4");
        utils.connectSocket("localhost");
        CameraStandIn.settle();
        assertTrue(events.get(1).getBoolean("isHaveSDCard"));
        assertEquals("jni_msg_type_capcity", events.get(2).getString("jni_msg_type"));
        // The default -1 tells an absent key from a stored 0.
        assertEquals(0, events.get(2).getInt("capcity", -1));

        utils.SetRecordStatus(1);
        CameraStandIn.settle();
        assertEquals("rec_running", last().getString("jni_msg_type"));
        assertTrue(last().getBoolean("isRecordOn"));
        // Turning recording off leaves isRecordOn false; the default true would hide a missing
        // key.
        utils.SetRecordStatus(0);
        CameraStandIn.settle();
        assertFalse(last().getBoolean("isRecordOn", true));

        // A set command changes what the matching get answers.
        utils.SetVideoChangeInfo(1280, 720, 3840, 2160);
        // No settle between the set and the get: the reply already shows the set values, so the
        // two commands are handled in order.
        utils.GetVideoChangeInfo();
        CameraStandIn.settle();
        JSONObject json = new JSONObject(last().getString("socket_msg_receive"));
        assertEquals("getvideochangeinfo", json.getString("type"));
        assertEquals(3840, json.getInt("record_width"));
    }
}
