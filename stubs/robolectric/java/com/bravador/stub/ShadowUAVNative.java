/*
 * Stand-in for the vendor's native RVS link behind com.bravador.UAVNative (RtMain): it keeps the
 * link state (linked only at this machine's address); what the remote sends is handed in with
 * CameraStandIn.sendRvsData. No network.
 */
package com.bravador.stub;

import com.bravador.UAVNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UAVNative.class)
public class ShadowUAVNative {

    static volatile boolean linked;
    static volatile int subscribe;
    static volatile boolean subscribeThread;

    static void reset() {
        linked = false;
        subscribe = 0;
        subscribeThread = false;
    }

    @Implementation
    protected static void RVSTConnect(String ip, int port, int type, int mode) {
        linked = CameraStandIn.isThisMachine(ip);
    }

    @Implementation
    protected static void RVSTDisConnect() {
        linked = false;
    }

    @Implementation
    protected static void RVSTSubscribe(int value) {
        subscribe = value;
    }

    @Implementation
    protected static void RVSTCreatSubscribeDataThread() {
        subscribeThread = true;
    }

    @Implementation
    protected static void RVSTDestoryRecvSubscribeDataThread() {
        subscribeThread = false;
    }
}
