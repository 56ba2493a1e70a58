/*
 * Binds UFOService when doBund is called. Once the service connects, it stores the service's
 * RTDeviceCmdUtils and calls OnServiceConnected, so the subclass starts device work only from
 * there. unBund releases the binding.
 */
package com.dormenix.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import com.UFOService;
import com.dormenix.other.RTDeviceCmdUtils;

/**
 * Base of the screens that talk to the device: binds UFOService and hands its RTDeviceCmdUtils on.
 */
public abstract class RtBaseActivity extends AppCompatActivity {
    /**
     * Null until the service connects.
     */
    protected RTDeviceCmdUtils rtDeviceCmdUtils;
    boolean isBund = false;

    final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            rtDeviceCmdUtils = ((UFOService.ServiceBinder) service).getDeviceCmdUtils();
            OnServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public abstract void OnServiceConnected();

    public void doBund() {
        // Holds what bindService returned; when false, unBund has nothing to release.
        isBund = bindService(new Intent(this, UFOService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBund() {
        if (isBund) {
            unbindService(serviceConnection);
            isBund = false;
        }
    }
}
