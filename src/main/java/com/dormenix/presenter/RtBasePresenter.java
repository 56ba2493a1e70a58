package com.dormenix.presenter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.dormenix.other.RTDeviceCmdUtils;
import com.dormenix.presenter.inter.RtBaseView;

/**
 * Base of the presenters: the view, the device commands, a main-thread handler, one pending
 * time-out and a progress dialog on the view's context.
 */
public abstract class RtBasePresenter<V extends RtBaseView> {
    static final int TIME_OUT = 10 * 1000;

    protected V mView;
    protected RTDeviceCmdUtils rtDeviceCmdUtils;
    protected Handler handler = new Handler(Looper.getMainLooper());
    ProgressDialog progressDialog;

    final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            onTimeOut();
        }
    };

    public RtBasePresenter(V mView) {
        this.mView = mView;
    }

    public void setRtDeviceCmdUtils(RTDeviceCmdUtils rtDeviceCmdUtils) {
        this.rtDeviceCmdUtils = rtDeviceCmdUtils;
    }

    public abstract void onTimeOut();

    public void setTimeOut() {
        cancleTimeout();
        handler.postDelayed(timeOutRunnable, TIME_OUT);
    }

    public void cancleTimeout() {
        handler.removeCallbacks(timeOutRunnable);
    }

    public void openProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mView.getMyContext());
        }
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void dettach() {
        closeProgressDialog();
        handler.removeCallbacksAndMessages(null);
        mView = null;
    }
}
