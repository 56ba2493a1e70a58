/*
 * Shows a grid of video files loaded by a presenter, and lets the user play, share, delete or copy
 * each one. onCreate binds the grid to an adapter and builds the presenter with this activity as
 * its view. Each onStart calls loadVideos, and the presenter answers through callBack_videoFolder
 * and callBack_loadVideos. Depending on isUserSysPlayer, a tap plays the file through the system
 * player or offers a choice that includes RtFilePhoneVideoPlayActivity; a long press opens a
 * custom dialog. Deleting a file whose name contains "MOV_" also deletes the matching .jpg in the
 * thumbnail folder.
 */
package com.dormenix.ui.fileui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasatix.Const;
import com.rt_ufo_together.R;
import com.dormenix.adapter.RtFilePhoneVideoAdapter;
import com.dormenix.other.ScreenUtils;
import com.dormenix.presenter.RtFilePhoneVideoPresenter;
import com.dormenix.presenter.inter.RtFilePhoneVideoView;

import java.io.File;
import java.util.ArrayList;

public class RtFilePhoneVideoActivity extends AppCompatActivity implements RtFilePhoneVideoView {


    public GridView rtGridView;     //视频表格
    public RtFilePhoneVideoPresenter rtPresenter; //数据层对象
    public RtFilePhoneVideoAdapter rtMyAdapter; //GridView 适配器
    public TextView rtTvFolder;     //文件夹路径


    /**
     * Chooses what a tap does: true sends the file straight to playVideo, and false, the default,
     * asks each time. Only setUserSysPlayer changes it.
     */
    public boolean isUserSysPlayer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_activity_file_phone_video);

        rtGridView = findViewById(R.id.rt_gridView); //视频表格
        rtTvFolder = findViewById(R.id.tv_folder);   //文件夹

        rtPresenter = new RtFilePhoneVideoPresenter(this);
        rtMyAdapter = new RtFilePhoneVideoAdapter(this);

        //设置适配器
        rtGridView.setAdapter(rtMyAdapter);

        //点击视频
        rtGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The file is looked up and checked at tap time. A path that no longer exists
                // shows rt_fileError instead of opening any player.
                final File file = rtMyAdapter.getList().get(position);
                if (file.exists()) {
                    if (isUserSysPlayer) {
                        playVideo(file.getAbsolutePath());
                    } else {
                    //创建一个对话框，提示是使用哪个播放器
                    AlertDialog alertDialog = new AlertDialog.Builder(getMyContext())
                            .setTitle(R.string.select_mode_title)
                            .setMessage("")
                            .setPositiveButton(R.string.localPlay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The in-app player receives only the absolute path, under the
                                    // "filename" extra.
                                    Intent intent = new Intent(getMyContext(), RtFilePhoneVideoPlayActivity.class);
                                    intent.putExtra("filename", file.getAbsolutePath());
                                    startActivity(intent);

                                }
                            })
                            .setNeutralButton(R.string.systemPlay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    playVideo(file.getAbsolutePath());
                                }
                            })
                            .setNegativeButton(R.string.rt_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // Applied after show(). Only a tap outside is blocked; the back key can still
                    // cancel.
                    alertDialog.setCanceledOnTouchOutside(false);
                    }
                }else{
                    Toast.makeText(getApplication(),R.string.rt_fileError,Toast.LENGTH_SHORT).show();
                }

            }
        });


        rtGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so the tap handler and its player choice
				// do not also run.
				curentSelectPosition = position;
                CustomOpenOptionDialog(position);
                return true;
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the activity reloads the grid from the presenter.
        rtPresenter.loadVideos();
        Log.d("test","start loadVideo");
    }



    @Override
    public void callBack_videoFolder(String folderPath) {
        // Called directly without runOnUiThread, so the presenter has to deliver this on the UI
        // thread.
        rtTvFolder.setText(folderPath);
    }

    @Override
    public void callBack_loadVideos(final ArrayList<File> files) {
        // Null input or a missing adapter leaves the grid unchanged. Otherwise the list swap is
        // posted to the UI thread from whatever thread the presenter uses.
        if(files!=null && rtMyAdapter !=null) {
            //在UI线程中添加
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty result also shows a toast; the grid always shows the new list.
                    if(files.size() == 0){
                        Toast.makeText(getApplicationContext(), R.string.rt_nodata,Toast.LENGTH_SHORT).show();
                    }
                    rtMyAdapter.setFileArrayList(files);
                    rtMyAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * 播放视频（分高低版本进行调用系统的软件播放视频）
     * @param videoPath
     */
    private void playVideo(String videoPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if( Build.VERSION.SDK_INT >=24){
            //高版本的文件获取
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName()+".android7.fileprovider", new File(videoPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //这是一个系统的播放器总类型
            intent.setDataAndType(contentUri, "video/*");
        }else{
            //低版本的文件获取
            String bpath = "file://" + videoPath;
            intent.setDataAndType(Uri.parse(bpath), "video/*");        }

        startActivity(intent);
    }


    /**
     * Builder-based form of the option dialog with share, delete and cancel. Its neutral button
     * runs the same delete steps as the custom dialog, including the thumbnail.
     */
    public void openOptionDialog(final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.select_mode_title)
                .setMessage("")
                .setPositiveButton(R.string.rt_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = rtMyAdapter.getList().get(position);
                        shareVideo(file.getAbsolutePath());

                    }
                })
                .setNeutralButton(R.string.rt_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = rtMyAdapter.getList().get(position);
                        if (file.exists() && file.delete()) {
                            //发送广播，通知系统刷新媒体库
                            getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));

                            // The name is the text after the last slash, so /sdcard/v/MOV_0001.mp4
                            // gives MOV_0001.mp4. MOV_ may appear anywhere in the name; here it
                            // does, so the thumbnail MOV_0001.jpg is looked up in
                            // Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH. replace changes every .mp4
                            // in the name, and a name without .mp4 keeps its own extension.
                            String path = String.valueOf(file);
                            String fileName = path.substring(path.lastIndexOf("/") + 1);

                            if (fileName.indexOf("MOV_") != -1){
                                String thumbnailName = fileName.replace(".mp4", ".jpg");
                                File thumbnailFile = new File(Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH + "/" + thumbnailName);
                                // The thumbnail's delete result is ignored, and the scanner
                                // broadcast is sent either way.
                                thumbnailFile.delete();
                                getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + thumbnailFile.getAbsolutePath())));

                            }


                            // The video is removed from the list by equality once its own delete
                            // has succeeded, whatever happened to the thumbnail.
                            rtMyAdapter.getList().remove(file);
                            rtMyAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.rt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        alertDialog.setCanceledOnTouchOutside(false);
    }
	
	/**
	 * Holds the last long-pressed position and is written in the long-click listener, while the
	 * dialogs work from their own position argument.
	 */
	int curentSelectPosition;


    /**
     * Builds the custom option dialog with create() and calls setView before show(). It has no
     * builder buttons, so each of the four TextView handlers dismisses it after acting on the file
     * at position.
     */
    private  void  CustomOpenOptionDialog(final int position){

        View dialogView = LayoutInflater.from(this).
                inflate(R.layout.custom_open_option_dialog,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();//创建AlertDialog对象

        alertDialog.setView(dialogView);

        TextView rtDelete = dialogView.findViewById(R.id.custom_dialog_delete);
        TextView rtDownloadToAlbum = dialogView.findViewById(R.id.custom_dialog_download_to_album);
        TextView rtCancel = dialogView.findViewById(R.id.custom_dialog_cancel);
        TextView rtShare = dialogView.findViewById(R.id.custom_dialog_share);

        rtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				File file = rtMyAdapter.getList().get(position);
                // A missing file or a failed delete skips the broadcasts and the list change, and
                // the dialog still closes below.
                if (file.exists() && file.delete()) {
                    //发送广播，通知系统刷新媒体库
                    getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));

                    // Same thumbnail rule as in openOptionDialog: a name containing MOV_ maps to
                    // the .jpg of the same base name in the thumbnail folder.
                    String path = String.valueOf(file);
                    String fileName = path.substring(path.lastIndexOf("/") + 1);

                    if (fileName.indexOf("MOV_") != -1){
                        String thumbnailName = fileName.replace(".mp4", ".jpg");
                        File thumbnailFile = new File(Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH + "/" + thumbnailName);
                        thumbnailFile.delete();


                        //发送广播，通知刷新系统图册
                        getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + thumbnailFile.getAbsolutePath())));

                    }


                    rtMyAdapter.getList().remove(file);
                    rtMyAdapter.notifyDataSetChanged();
                }
                    alertDialog.dismiss();
            }
        });

        rtDownloadToAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = rtMyAdapter.getList().get(position);
                // Passes the path and name to Const.PrivateCopyToPublic with MIME type video/mp4
                // and the "_video" argument, then closes without checking a result.
                Const.PrivateCopyToPublic(RtFilePhoneVideoActivity.this,file.getAbsolutePath(),file.getName(),"video/mp4","_video");


                alertDialog.dismiss();
            }
        });

        rtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        rtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = rtMyAdapter.getList().get(position);
                shareVideo(file.getAbsolutePath());
                alertDialog.dismiss();
            }
        });
        //对话框显示
        alertDialog.show();
        //必须放到show 方法之后
        alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this)/4*3,
                ScreenUtils.getScreenHeight(this)/2 );

    }

        //单个视频分享
    public void shareVideo(String videoPath){

        // Shares one video with ACTION_SEND through a chooser. As on the image screen, a
        // FileProvider content URI is used only when targetSdkVersion and the device are both at
        // API 24 or above; otherwise a file URI is sent. The provider authority must be the
        // package name plus ".android7.fileprovider".
        File file = new File(videoPath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ApplicationInfo applicationInfo = this.getApplicationInfo();
        Uri videoUri;

        if( applicationInfo.targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24 ){
            //高版本分享视频，通过 FileProvider 获取 Uri
            videoUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName()+".android7.fileprovider",file);

        }else{
            //低版本分享视频
            videoUri = Uri.fromFile(file);
        }

        intent.putExtra(Intent.EXTRA_STREAM,videoUri);
        intent.setType("video/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(intent, getString(R.string.rt_share)));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls dettach on the presenter once the activity is being destroyed.
        rtPresenter.dettach();

    }

    @Override
    public Context getMyContext() {
        // Returns the activity. The presenter gets it through the view interface, and the handlers
        // use it to build dialogs and send broadcasts.
        return this;
    }

    public boolean isUserSysPlayer() {
        return isUserSysPlayer;
    }

    /**
     * Takes effect on the next grid tap, since the click listener reads the field each time.
     */
    public void setUserSysPlayer(boolean userSysPlayer) {
        isUserSysPlayer = userSysPlayer;
    }

}
