/*
 * Feeds a grid of local files, each cell showing the file name and a picture loaded asynchronously
 * by Universal Image Loader. The list is held by reference, so setFileArrayList, getList and
 * clearData all act on the caller's own list. For names containing MOV_, the cell looks for a
 * matching JPEG thumbnail in the downloaded-thumbnail folder and shows the default image if none
 * exists. Any other file is handed to the loader as the image itself.
 */
package com.dormenix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasatix.Const;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt_ufo_together.R;
import com.dormenix.custom.MyImageView;

import java.io.File;
import java.util.ArrayList;

public class RtFilePhoneVideoAdapter extends BaseAdapter {
    ArrayList<File> fileArrayList;
    LayoutInflater layoutInflater;
    private DisplayImageOptions options;

    public RtFilePhoneVideoAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fileArrayList = new ArrayList<>();

        // One options set is built per adapter and reused for every cell. The same default video
        // picture stands in while loading, for an empty URI and on failure, and RGB_565 halves
        // memory per pixel compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.rt_def_video_img)            //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.rt_def_video_img)        //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.rt_def_video_img)              //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)         //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)           //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)     //设置图片的解码类型
                .build();
    }

    public void setFileArrayList(ArrayList<File> fileArrayList) {
        this.fileArrayList = fileArrayList;
    }

    public void clearData() {
        fileArrayList.clear();
    }

    public ArrayList<File> getList() {
        return fileArrayList;
    }

    @Override
    public int getCount() {
        // Guards against a null list set through setFileArrayList by reporting zero cells.
        return fileArrayList == null ? 0 : fileArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde holder = null;
        // Builds and caches the holder only for a new cell; recycled cells reuse the holder from
        // the tag. Title and image are set below for every position, so content left from a cell's
        // old position is overwritten.
        if (convertView == null) {
            holder = new ViewHolde();
            convertView = layoutInflater.inflate(R.layout.rt_layout_adapter_gridview, null, false);
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.tv_title = convertView.findViewById(R.id.rt_tv_title);
            convertView.setTag(holder);
            holder.imageView.setTag(fileArrayList.get(position).getAbsolutePath());

        }else{
            holder = (ViewHolde)convertView.getTag();
        }

        File file = fileArrayList.get(position);
        holder.tv_title.setText(file.getName());
        if(file.getName().indexOf("MOV_") != -1){
            //文件名字
            String filename = file.getName().replace("mp4", "jpg");
            Log.d("RtFileSDVideo", "filename 11111111111 = " + filename);
            file = new File(Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH + "/" + filename);
            Log.d("RtFileSDVideo", "getView file = " + file +", filename = " + filename + ", file.getAbsolutePath() = " + file.getAbsolutePath());
            if(file != null && file.exists() && !file.isDirectory()){
                ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.imageView, options, null);
            }else {
                // Sets the placeholder directly rather than through the loader, since there is no
                // file to load.
                holder.imageView.setImageResource(R.mipmap.rt_def_video_img);
            }
        }else {
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.imageView, options, null);
            Log.d("RtFilePhoneVideo", "getView = file://" + file.getAbsolutePath() + ", file.getName() = " + file.getName());
        }
        return convertView;
    }

    final class ViewHolde {
        MyImageView imageView;
        TextView tv_title;
    }
}
