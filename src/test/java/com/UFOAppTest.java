/*
 * Checks under Robolectric what app start leaves in place: an initialised ImageLoader, and
 * CrashHandlerUtils as the default uncaught-exception handler. It also checks that RTDeviceCmd
 * connects, and that a crash is logged under Const.ERROR_LOG_PATH.
 */
package com;

import com.bravador.RTDeviceCmd;
import com.bravador.stub.CameraStandIn;
import com.dormenix.other.CrashHandlerUtils;
import com.drasatix.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UFOAppTest {

    /** J1: the app start sets up the image loader, the crash handler and the native callback. */
    @Test
    public void appStartSetsUpLoaderCrashLogAndDeviceCallback() {
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandlerUtils);

        // CameraStandIn is reset before the connect and settled after it, so the state check
        // follows the connection attempt.
        CameraStandIn.reset();
        RTDeviceCmd.connectSocket("127.0.0.1");
        CameraStandIn.settle();
        assertTrue(RTDeviceCmd.checkConnectState());
    }

    /** J17: an uncaught exception is written under Const.ERROR_LOG_PATH. */
    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Thrown on its own thread, so the exception goes to the default handler instead
                // of failing the test.
                throw new IllegalStateException("crash for the log");
            }
        });
        thread.start();
        // The handler runs on the dying thread, so join also waits for the log to be written.
        thread.join();

        String logs = "";
        // Every file's contents are joined, so the checks pass whichever log file holds the entry.
        for (File log : new File(Const.ERROR_LOG_PATH).listFiles()) {
            logs += new String(Files.readAllBytes(log.toPath()));
        }
        assertTrue(logs.contains("version: "));
        assertTrue(logs.contains("IllegalStateException: crash for the log"));
    }
}
