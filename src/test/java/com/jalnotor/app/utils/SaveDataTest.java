/*
 * Checks that SaveData's static setters and getters round-trip, and that the trim values read as
 * 16 while auto-save is off without losing what was stored.
 */
package com.jalnotor.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Test
    public void keepsWhatItIsGiven() {
        SaveData.setMode(2);
        SaveData.setSpeed(60);
        SaveData.setRightHand(true);
        SaveData.setRing(false);
        SaveData.setCsbhLR(3);
        assertEquals(2, SaveData.getModel());
        assertEquals(60, SaveData.getSpeed());
        assertTrue(SaveData.getRightHand());
        assertFalse(SaveData.getRing());
        assertEquals(3, SaveData.getCsbhLR());
    }

    @Test
    public void trimIsTheMidpointWhenAutoSaveIsOff() {
        // Neither test sets the UD trim before this line, so 16 is its starting value.
        assertEquals(16, SaveData.getCsbhUD());
        SaveData.setCsbhLR(3);
        SaveData.setCsbhUD(4);
        SaveData.setCsbhSP(5);
        SaveData.setAutoSave(false);
        assertEquals(16, SaveData.getCsbhLR());
        assertEquals(16, SaveData.getCsbhUD());
        assertEquals(16, SaveData.getCsbhSP());
        SaveData.setAutoSave(true);
        // Values set before auto-save was turned off come back once it is on again.
        assertEquals(5, SaveData.getCsbhSP());
    }
}
