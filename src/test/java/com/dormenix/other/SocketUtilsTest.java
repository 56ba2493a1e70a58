package com.dormenix.other;

import android.os.Bundle;

import com.UFOApp;
import com.bravador.stub.CameraStandIn;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Downloads of card files: SocketUtils from the camera stand-in's port, DownLoadUtils over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public final List<Bundle> events = new ArrayList<>();
    /**
     * The card video set up for each test; tests compare its bytes with what was saved.
     */
    File video;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Bundle bundle) {
        events.add(bundle);
    }

    @Before
    public void setUp() throws Exception {
        CameraStandIn.reset();
        CameraStandIn.setCardFolder(new File(tmp.getRoot(), "sdcard"));
        video = CameraStandIn.addCardVideo("MOV_0001.mp4");
        SharedPreferenceUtils.setIP(UFOApp.mContext, "127.0.0.1");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        CameraStandIn.reset();
    }

    /** Runs the main looper until a download ends; returns its last event. */
    Bundle awaitEnd() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (Bundle b : events) {
                String type = b.getString("socket_msg_type");
                if ("socket_download_file_success".equals(type) || "socket_download_file_faile".equals(type)) {
                    return b;
                }
            }
            Thread.sleep(10);
        }
        // The message includes every event seen, to show how far the download got.
        throw new AssertionError("no download end in " + events);
    }

    @Test
    public void fetchesTheFileTheDeviceServes() throws Exception {
        RTDeviceCmdUtils utils = new RTDeviceCmdUtils();
        utils.connectSocket("127.0.0.1");
        // Tag 3 asks for the video; the reply echoes it as the tag field.
        utils.DownloadFile(CameraStandIn.CARD_ROOT + video.getName(), 0, 0, 3);
        CameraStandIn.settle();
        JSONObject json = new JSONObject(events.get(events.size() - 1).getString("socket_msg_receive"));
        assertEquals(69376, json.getInt("status"));
        assertEquals(3, json.getInt("tag"));

        File saved = new File(tmp.getRoot(), "saved.mp4");
        // The port comes from the device's reply, so the file download only works after
        // DownloadFile was answered.
        new SocketUtils().downLoadFile(json.getInt("port"), saved.getPath(), 3);
        assertEquals("socket_download_file_success", awaitEnd().getString("socket_msg_type"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
        // The percent event just before the end event reports 100.
        Bundle percent = events.get(events.size() - 2);
        assertEquals("socket_download_file_percent", percent.getString("socket_msg_type"));
        assertEquals(100, percent.getInt("percent"));
    }

    @Test
    public void downLoadUtilsFetchesOverHttpAndFailsOnAMissingFile() throws Exception {
        // Port 0 lets the system choose a free loopback port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the last name in the request path is used, so CARD_ROOT plus a name maps to
            // that file in the card folder.
            File file = new File(CameraStandIn.getCardFolder(), new File(exchange.getRequestURI().getPath()).getName());
            if (!file.isFile()) {
                // A length of -1 sends the 404 with no body, which the missing-file case relies
                // on.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
        // The port is static, so it is set before the download and restored to 80 in finally for
        // other tests.
        DownLoadUtils.port = server.getAddress().getPort();
        try {
            String dir = tmp.getRoot() + "/";
            DownLoadUtils.startDownLoad(CameraStandIn.CARD_ROOT + video.getName(), "a.mp4", dir);
            assertEquals("socket_download_file_success", awaitEnd().getString("socket_msg_type"));
            assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(dir, "a.mp4").toPath()));

            events.clear();
            DownLoadUtils.startDownLoad(CameraStandIn.CARD_ROOT + "MOV_none.mp4", "b.mp4", dir);
            Bundle end = awaitEnd();
            assertEquals("socket_download_file_faile", end.getString("socket_msg_type"));
            // isLarge must be present and 0 for a plain missing file; the default -1 would show
            // its absence.
            assertEquals(0, end.getInt("isLarge", -1));
            // A failed download leaves no file behind.
            assertFalse(new File(dir, "b.mp4").exists());
        } finally {
            server.stop(0);
            DownLoadUtils.port = 80;
        }
    }
}
