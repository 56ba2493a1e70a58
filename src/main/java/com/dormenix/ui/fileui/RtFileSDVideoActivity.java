/*
 * Shows the videos on the device's SD card in a grid backed by RtFileSDVideoAdapter and drives
 * RtFileSDVideoPresenter. Once the service is bound, the presenter gets its RTDeviceCmdUtils and
 * the list is requested. The presenter answers through the callBack methods, which update the
 * adapter and a status line. A trailing empty-string entry is the load-more cell: it is appended
 * after each page and removed once the device has no more. isDownLoading is set when a download
 * starts and cleared on its result; in between it blocks new downloads and thumbnail passes.
 */
package com.dormenix.ui.fileui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rt_ufo_together.R;
import com.dormenix.adapter.RtFileSDVideoAdapter;
import com.dormenix.presenter.RtFileSDVideoPresenter;
import com.dormenix.presenter.inter.RtFileSDVideoView;
import com.dormenix.ui.RtBaseActivity;

import java.util.ArrayList;

/**
 * Grid of the videos on the device's SD card. A tap downloads the video to the phone, a long press
 * offers delete, and the empty-string cell at the end of the list loads the next page.
 */
public class RtFileSDVideoActivity extends RtBaseActivity implements RtFileSDVideoView {

    public GridView rtGridView;
    public TextView rtTvState;      //列表/下载状态
    public RtFileSDVideoPresenter rtPresenter;
    public RtFileSDVideoAdapter rtMyAdapter;

    /**
     * While a video downloads no thumbnail pass may start: it would take over the presenter's
     * current file name.
     */
    boolean isDownLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_activity_file_sd_video);

        rtGridView = findViewById(R.id.rt_gridView);
        rtTvState = findViewById(R.id.rt_tv_state);

        // Created before the service binds; the presenter gets its command object only in
        // OnServiceConnected.
        rtPresenter = new RtFileSDVideoPresenter(this);
        rtMyAdapter = new RtFileSDVideoAdapter(this);
        rtGridView.setAdapter(rtMyAdapter);

        rtGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list, which includes the empty load-more cell at
                // the end.
                String filename = rtMyAdapter.getList().get(position);
                if (filename.isEmpty()) {
                    rtPresenter.loadVideoMore();
                } else if (!isDownLoading) {
                    rtPresenter.downLoadVideo(filename);
                }
            }
        });

        rtGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final String filename = rtMyAdapter.getList().get(position);
                if (filename.isEmpty()) {
                    // The load-more cell has no file to delete, so the long press is left
                    // unhandled and no dialog opens.
                    return false;
                }
                new AlertDialog.Builder(RtFileSDVideoActivity.this)
                        .setMessage(getString(R.string.sd_delete_ask, filename.substring(filename.lastIndexOf("/") + 1)))
                        .setPositiveButton(R.string.sd_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // filename is final, so the dialog deletes the name captured at
                                // the long press.
                                rtPresenter.deleteFile(filename);
                            }
                        })
                        .setNegativeButton(R.string.sd_cancel, null)
                        .show();
                return true;
            }
        });

        rtGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Thumbnails are fetched for the rows left in view once scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE && !isDownLoading) {
                    // Passes the first visible position, the number of cells on screen and the
                    // total count, the load-more cell included.
                    rtPresenter.setResetStack(view.getFirstVisiblePosition(), view.getChildCount(), rtMyAdapter.getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Binding starts only after the presenter and adapter exist, since OnServiceConnected and
        // the callbacks use both.
        doBund();
    }

    @Override
    public void OnServiceConnected() {
        rtPresenter.setRtDeviceCmdUtils(rtDeviceCmdUtils);
        // A false return means the request could not be made; on success the screen waits for the
        // callBack methods.
        if (!rtPresenter.getSDVideoList()) {
            rtTvState.setText(R.string.sd_not_connected);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBund();
        rtPresenter.dettach();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    /**
     * Writes the message to the status line and also shows it as a toast.
     */
    private void tell(int resId) {
        rtTvState.setText(resId);
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callBack_getVideoListBegin() {
        rtTvState.setText(R.string.sd_loading);
    }

    @Override
    public void callBack_getVideoList(ArrayList<String> list) {
        // The presenter keeps this same list for its thumbnail indexes; the "" cell resolves to the
        // thumbnail folder itself there and is skipped.
        if (list.size() > 0) {
            // The load-more cell is appended only to a non-empty list; an empty list shows the
            // no-video text and has no such cell.
            list.add("");
            rtTvState.setText("");
        } else {
            rtTvState.setText(R.string.sd_no_video);
        }
        rtMyAdapter.setFileArrayList(list);
        rtMyAdapter.notifyDataSetChanged();
    }

    @Override
    public void callBack_getVideoListNoSDCard() {
        tell(R.string.sd_no_card);
    }

    @Override
    public void callBack_getVideoListReadSDCard() {
        tell(R.string.sd_card_reading);
    }

    @Override
    public void callBack_loadVideoMore(ArrayList<String> list) {
        // Both load-more answers are handled the same way.
        callBack_loadMoreVideoList(list);
    }

    @Override
    public void callBack_loadMoreVideoList(ArrayList<String> list) {
        if (list == null) {
            // remove(Object) drops the first entry equal to "", which is the load-more cell.
            rtMyAdapter.getList().remove("");
            Toast.makeText(this, R.string.sd_no_more, Toast.LENGTH_SHORT).show();
        } else {
            rtMyAdapter.addFileArrayList(list);
            rtMyAdapter.getList().add("");
        }
        rtMyAdapter.notifyDataSetChanged();
    }

    @Override
    public void callBack_downLoadReadyBegin() {
        // This call comes from the presenter's download thread, so the flag and the status text
        // are changed on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDownLoading = true;
                // Shows 0% at once, before any progress arrives.
                callBack_downLoadPercent(0);
            }
        });
    }

    @Override
    public void callBack_downLoadReadyEnd(String filename) {
        // The device is asked for the file next; progress and the result follow.
    }

    @Override
    public void callBack_downLoadPercent(int percent) {
        rtTvState.setText(getString(R.string.sd_downloading, percent));
    }

    @Override
    public void callBack_downLoadVideo(boolean isSuccess) {
        // Cleared before the message is shown, so the next tap can start another download.
        isDownLoading = false;
        tell(isSuccess ? R.string.sd_download_success : R.string.sd_download_fail);
    }

    @Override
    public void callBack_downLoadVideoThumbnail(boolean isSuccess) {
        if (isSuccess) {
            // The grid is redrawn only when a thumbnail actually arrived.
            rtMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void callback_downFileStatus(boolean isSuccess) {
        // Same handling as callBack_downLoadVideo, so this result also clears isDownLoading.
        callBack_downLoadVideo(isSuccess);
    }

    @Override
    public void callback_deleteFileStatus(boolean isSuccess) {
        tell(isSuccess ? R.string.sd_delete_success : R.string.sd_delete_fail);
    }

    @Override
    public void callback_deleteingFile() {
        Toast.makeText(this, R.string.sd_deleting, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callBack_getDataTimeOut() {
        tell(R.string.sd_time_out);
    }
}
