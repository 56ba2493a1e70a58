/*
 * Shows a grid of image files that a presenter loads, and lets the user view, share, delete or
 * copy each one. onCreate binds the grid to an adapter and builds the presenter with this activity
 * as its view. Every onStart asks the presenter for images, and the answer comes back through
 * callBack_imageFolder and callBack_loadImages, which swap the adapter's list. A tap starts
 * RtFilePhoneImageShowAcitivty with the list and the tapped index. A long press opens a custom
 * dialog whose actions read the file at that index from the adapter's list, the one list that the
 * grid and all handlers share.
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
import com.dormenix.adapter.RtFilePhoneImageAdapter;
import com.dormenix.other.ScreenUtils;
import com.dormenix.presenter.RtFilePhoneImagePresenter;
import com.dormenix.presenter.inter.RtFilePhoneImageView;

import java.io.File;
import java.util.ArrayList;

public class RtFilePhoneImageActivity extends AppCompatActivity implements RtFilePhoneImageView {


    public GridView rtGridView;     //照片表格
    public RtFilePhoneImagePresenter rtPresenter; //数据层对象
    public RtFilePhoneImageAdapter rtMyAdapter; //GridView 适配器
    public TextView rtTvFolder;     //文件夹路径



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_activity_file_phone_image);

        rtGridView = findViewById(R.id.rt_gridView); //照片表格
        rtTvFolder = findViewById(R.id.tv_folder);   //文件夹

        // The presenter gets this activity as its view here, and dettach is called on it in
        // onDestroy.
        rtPresenter = new RtFilePhoneImagePresenter(this);
        rtMyAdapter = new RtFilePhoneImageAdapter(this);

        //设置适配器
        rtGridView.setAdapter(rtMyAdapter);

        //点击图片
        rtGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole current list goes along with the index, so the started activity gets
                // the same list that the position refers to.
                Intent intent = new Intent(getApplication(), RtFilePhoneImageShowAcitivty.class);
                intent.putExtra("position",position);
                intent.putExtra("list", rtMyAdapter.getList());
                startActivity(intent);
            }
        });


        rtGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true marks the long press as handled, so the item click listener does
                // not also fire and start the viewer.
                curentSelectPosition = position;
                CustomOpenOptionDialog(position);
                return true;
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate repeats it each time the activity becomes
        // visible again, so files changed elsewhere in the meantime show up on return.
        rtPresenter.loadImages();
        Log.d("test","start loadImages");
    }


    /**
     * Holds the last long-pressed position and is written only in the long-click listener; the
     * dialogs work from their own captured position argument.
     */
    int curentSelectPosition;

    /**
     * Builder-based form of the option dialog with share, delete and cancel buttons. The final
     * position is looked up in the adapter's list only when a button is clicked, and builder
     * buttons close the dialog by themselves.
     */
    public void openOptionDialog(final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.select_mode_title)
                .setMessage("")
                .setPositiveButton(R.string.rt_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = rtMyAdapter.getList().get(position);
                        shareSingleImage(file.getAbsolutePath());

                    }
                })
                .setNeutralButton(R.string.rt_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = rtMyAdapter.getList().get(position);
                        // exists() is checked before delete(). If either returns false, nothing is
                        // broadcast or removed, and the dialog still closes.
                        if (file.exists() && file.delete()) {
                            //发送广播，通知系统刷新媒体库
                            getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                            // Removal is by object rather than by index, and it happens only if
                            // the file existed and was deleted, so a file that vanished outside the
                            // app stays listed.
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
        // Set on the returned dialog after show(). It only blocks closing by a tap outside, so the
        // back key can still cancel.
        alertDialog.setCanceledOnTouchOutside(false);
    }




    /**
     * Inflates the custom option layout into a dialog created without builder buttons, so each of
     * the four TextView actions has to dismiss the dialog itself.
     */
    private void CustomOpenOptionDialog(final int position){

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
                Log.d("RtFilePhoneVideo", "onClick: position = "+position+", file = "+ file);

                // The dialog closes whether or not the delete succeeds. On success, the media
                // scanner is told about the path and the File is removed from the list by
                // equality.
                if (file.exists() && file.delete()) {
                    //发送广播，通知系统刷新媒体库
                    getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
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
                // Hands the absolute path and the file name to Const.PrivateCopyToPublic with MIME
                // type image/jpeg and the "_image" argument; no result is checked before the
                // dialog closes.
                Const.PrivateCopyToPublic(RtFilePhoneImageActivity.this,file.getAbsolutePath(),file.getName(),"image/jpeg","_image");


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
                shareSingleImage(file.getAbsolutePath());
                alertDialog.dismiss();
            }
        });
        //对话框显示
        alertDialog.show();
        //必须放到show 方法之后
        alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this)/4*3,
                ScreenUtils.getScreenHeight(this)/2 );

    }


    //分享单个图片
    public void shareSingleImage(String imagePath) {

        File file = new File(imagePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ApplicationInfo applicationInfo = this.getApplicationInfo();
        int targetSDK = applicationInfo.targetSdkVersion;

        Uri imageUri;
        Log.d("RtFilePhotoImage", "shareVideo: file = "+file + ", targetSDK = "+targetSDK);

        // A content URI is used only when both the app's targetSdkVersion and the running device
        // are at API 24 or above; otherwise a plain file URI is sent. getUriForFile needs a
        // provider whose authority is the package name plus ".android7.fileprovider" and whose
        // paths cover the file, or it throws IllegalArgumentException.
        if( targetSDK >= 24 && Build.VERSION.SDK_INT >= 24 ){
            //高版本分享图片，通过 FileProvider 获取 Uri
            imageUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName()+".android7.fileprovider",file);

            Log.d("RtFilePhotoImage", "shareVideo: android10以上图片和视频分享 imageUri = "+imageUri);
        }else{
            //低版本分享图片
            imageUri = Uri.fromFile(file);
        }

        intent.putExtra(Intent.EXTRA_STREAM,imageUri);
        intent.setType("image/*");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.rt_share)));

    }


    @Override
    public Context getMyContext() {
        // Returns the activity itself. The presenter receives it through the view interface, and
        // the delete handlers use it to send broadcasts.
        return this;
    }

    @Override
    public void callBack_imageFolder(String folderPath) {
        // setText is called directly here, unlike in the list callback, so the presenter has to
        // call this on the UI thread.
        rtTvFolder.setText(folderPath);
    }

    @Override
    public void callBack_loadImages(final ArrayList<File> files) {
        // A null list or an adapter not yet created makes the call do nothing. Otherwise the
        // adapter change is posted to the UI thread, whichever thread the presenter calls from.
        if (files != null && rtMyAdapter != null) {
            //在UI线程中添加
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty result also shows a toast; the grid always shows the new list.
                    if (files.size() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.rt_nodata, Toast.LENGTH_SHORT).show();
                    }
                    rtMyAdapter.setFileArrayList(files);
                    rtMyAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls dettach on the presenter once the activity is being destroyed.
        rtPresenter.dettach();

    }


}
