/*
 * Checks the base presenter's single timeout and the time-text helper. The timeout runs on the
 * main looper: setting it twice still fires onTimeOut once after 30 seconds, and cancelling before
 * then stops it. getTimerByPts turns a count of seconds into zero-padded hours, minutes and
 * seconds.
 */
package com.dormenix.presenter;

import android.os.Looper;

import com.dormenix.other.SystemUtils;
import com.dormenix.presenter.inter.RtBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtBasePresenterTest {
    /**
     * Counts onTimeOut calls across the whole test, including the cancelled round.
     */
    int timeOuts;

    RtBasePresenter<RtBaseView> presenter() {
        // The presenter gets its context from a supplier; here that is the Robolectric
        // application.
        return new RtBasePresenter<RtBaseView>(RuntimeEnvironment::getApplication) {
            @Override
            public void onTimeOut() {
                timeOuts++;
            }
        };
    }

    @Test
    public void timeOutFiresOnceAndCancelStopsIt() {
        RtBasePresenter<RtBaseView> presenter = presenter();
        presenter.setTimeOut();
        // A second set before the first fires does not add a second timeout.
        presenter.setTimeOut();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, timeOuts);

        presenter.setTimeOut();
        // Cancelled before the 30 seconds pass, so the count stays at 1.
        presenter.cancleTimeout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, timeOuts);
    }

    @Test
    public void recordTimeReadsAsHoursMinutesSeconds() {
        assertEquals("00:00:00", SystemUtils.getTimerByPts(0));
        // 3725 s is 1 h (3600), 2 min (120) and 5 s.
        assertEquals("01:02:05", SystemUtils.getTimerByPts(3725));
    }
}
