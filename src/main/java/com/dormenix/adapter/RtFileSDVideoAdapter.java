/*
 * Feeds a grid from a list of path strings, showing for each the text after its last slash and a
 * locally stored thumbnail when one exists. An empty string in the list acts as a placeholder
 * cell: its title is empty, so getView shows the load-more label, and addFileArrayList removes it
 * before appending the next batch. Thumbnail names come from SystemUtils.getThumbnailName and are
 * looked up in the record-thumbnail folder. Entries with no file there get the default video
 * picture unless the name contains http.
 */
package com.dormenix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.Const;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt_ufo_together.R;
import com.dormenix.other.SystemUtils;

import java.io.File;
import java.util.ArrayList;

public class RtFileSDVideoAdapter extends BaseAdapter {
    ArrayList<String> fileArrayList;
    LayoutInflater layoutInflater;
    boolean isShowLoadMore = false;

    /**
     * Public, so other code can reuse the same loader settings as the cells.
     */
    public DisplayImageOptions options;

    public RtFileSDVideoAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fileArrayList = new ArrayList<>();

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

    public void setFileArrayList(ArrayList<String> fileArrayList) {
        this.fileArrayList = fileArrayList;
    }

    /**
     * Also records whether a load-more cell is wanted; both overloads store the list by reference.
     */
    public void setFileArrayList(ArrayList<String> fileArrayList, boolean isShowLoadMore) {
        this.fileArrayList = fileArrayList;
        this.isShowLoadMore = isShowLoadMore;
    }

    public void addFileArrayList(ArrayList<String> fileArrayList) {
        // This removes the empty-string placeholder, if the list holds one, before new entries are
        // added.
        this.fileArrayList.remove("");
        // List.remove(Object) drops only the first empty string, so a second placeholder would
        // stay; new entries are appended after the existing ones in their given order.
        this.fileArrayList.addAll(fileArrayList);
    }

    public void clearData() {
        fileArrayList.clear();
    }

    public ArrayList<String> getList() {
        return fileArrayList;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            holder = new ViewHolde();
            convertView = layoutInflater.inflate(R.layout.rt_layout_adapter_gridview, null, false);
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.tv_title = convertView.findViewById(R.id.rt_tv_title);
            holder.tv_loadMore = convertView.findViewById(R.id.tv_loadMore);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolde)convertView.getTag();
        }
        String filename = fileArrayList.get(position);
        // lastIndexOf returns -1 when there is no slash, so the +1 makes substring start at 0 and
        // keep the whole string. /DCIM/MOV_0001.mp4 gives MOV_0001.mp4, and an entry ending in a
        // slash gives an empty name.
        filename = filename.substring(filename.lastIndexOf("/")+1);
        holder.tv_title.setText(filename);
        // Set on every call, not only at inflation, so a recycled placeholder cell does not carry
        // the load-more label onto a real file.
        holder.tv_loadMore.setVisibility(filename.isEmpty() ? View.VISIBLE : View.GONE);
        // The local thumbnail sits in the record-thumbnail folder under the thumbnail name.
        filename = SystemUtils.getThumbnailName(filename);
        File file = new File(Const.PHONE_RECORD_THUMBNAIL_PATH + "/" + filename);
        Log.d("RtFileSDVideo", "getView file = " + file +", filename = " + filename+", file.getAbsolutePath() = " + file.getAbsolutePath());
        if(file != null && file.exists() && !file.isDirectory()){
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.imageView, options, null);
        }else if(filename.contains("http")){
            filename = fileArrayList.get(position);
            filename = filename.substring(filename.lastIndexOf("/")+1);
            holder.tv_title.setText(filename);
        }else {
            holder.imageView.setImageResource(R.mipmap.rt_def_video_img);
        }
        return convertView;
    }

    public final class ViewHolde {
        ImageView imageView;
        TextView tv_title;
        TextView tv_loadMore;
    }
}
