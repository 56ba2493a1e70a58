/*
 * Reads and writes app settings through static calls to the inherited setValue and getValue. Each
 * setting uses a fixed key and has a default that is returned when nothing was stored. The three
 * fine-tuning getters also depend on the autoSave setting: when it is off, they ignore stored
 * values and return a computed default.
 */
package com.jalnotor.app.utils;

public class SaveData extends BasePreferences {

    public static void setAutoSave(boolean autoSave){
        setValue("autoSave",autoSave);
    }
    public static void setRing(boolean isRing){
        setValue("ring",isRing);
    }
    public static void setView720p(boolean view720p){
        setValue("view720p",view720p);
    }
    public static void setRightHand(boolean rightHand){
        setValue("rightHand",rightHand);
    }
    public static boolean getAutoSave(){
        return getValue("autoSave",true);
    }
    public static int getModel(){
        return getValue("model",1);
    }
    /**
     * Writes the same "model" key that getModel reads, and getModel defaults to 1.
     */
    public static void setMode(int model){
        setValue("model",model);
    }
    public static boolean getHL(){
        return getValue("hl",false);
    }

    public static void setHL(boolean hl) {
        setValue("hl",hl);
    }

    public static boolean getRing(){
        return getValue("ring",true);
    }
    public static boolean getView720p(){
        return getValue("view720p",true);
    }
    public static boolean getRightHand(){
        return getValue("rightHand",false);
    }
    public static int getSpeed(){
        return getValue("speed", 30);
    }
    public static void setSpeed(int speed){
        setValue("speed",speed);
    }

    public static void setCsbhLR(int csbhLR){
        setValue("csbhLR",csbhLR);
    }
    public static int getCsbhLR(){
        // When autoSave is on, the stored value is returned, with a default of half of MAX minus
        // MIN, rounded. When autoSave is off, that half is always returned; for example, MAX 31
        // and MIN 0 give 15.5, which rounds to 16.
        return getAutoSave()?getValue("csbhLR", Math.round((ControlUtil.FINE_TUNING_LEFT_RIGHT.MAX - ControlUtil.FINE_TUNING_LEFT_RIGHT.MIN)/2f)):
                Math.round((ControlUtil.FINE_TUNING_LEFT_RIGHT.MAX - ControlUtil.FINE_TUNING_LEFT_RIGHT.MIN)/2f);
    }
    public static void setCsbhUD(int csbhUD){
        setValue("csbhUD",csbhUD);
    }
    public static int getCsbhUD(){
        // Same rule as getCsbhLR, using the before/after tuning range.
        return getAutoSave()?getValue("csbhUD", Math.round((ControlUtil.FINE_TUNING_BEFORE_AFTER.MAX - ControlUtil.FINE_TUNING_BEFORE_AFTER.MIN)/2f)):
                Math.round((ControlUtil.FINE_TUNING_BEFORE_AFTER.MAX - ControlUtil.FINE_TUNING_BEFORE_AFTER.MIN)/2f);
    }
    public static void setCsbhSP(int csbhSP){
        setValue("csbhSP",csbhSP);
    }

    public static void setRev(boolean isRev) {
        setValue("rev",isRev);
    }
    public static boolean getRev(){
        return getValue("rev", false);
    }
    public static int getCsbhSP(){
        // Same rule, using the left/right turn tuning range; the value written by setCsbhSP is
        // only read back while autoSave is true.
        return getAutoSave()?getValue("csbhSP", Math.round((ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MAX - ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN)/2f)):
                Math.round((ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MAX - ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN)/2f);
    }
}
