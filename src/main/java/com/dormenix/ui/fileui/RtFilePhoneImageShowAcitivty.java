package com.dormenix.ui.fileui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt_ufo_together.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Picture viewer: pages through the "list" of files handed over by the photo grid, in the same
 * order, starting at "position".
 */
public class RtFilePhoneImageShowAcitivty extends AppCompatActivity {

    public ViewPager rtViewPager;   //图片翻页
    public TextView rtTvTitle;      //当前图片名字
    ArrayList<File> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_activity_file_phone_image_show);

        rtViewPager = findViewById(R.id.rt_viewPager);
        rtTvTitle = findViewById(R.id.rt_tv_title);

        // "list" must be present and "position" must index into it: getCount, the pages and the
        // title all read the list directly.
        fileList = (ArrayList<File>) getIntent().getSerializableExtra("list");
        int position = getIntent().getIntExtra("position", 0);

        rtViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return fileList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page's key object is the ImageView returned from instantiateItem, so a page
                // matches only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(RtFilePhoneImageShowAcitivty.this);
                container.addView(imageView);
                ImageLoader.getInstance().displayImage("file://" + fileList.get(position).getAbsolutePath(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Jumps to the opening page without animation; the listener is added only afterwards.
        rtViewPager.setCurrentItem(position, false);
        rtViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                rtTvTitle.setText(fileList.get(position).getName());
            }
        });
        // The page-change listener was attached after the jump, so the opening page's title is set
        // here directly.
        rtTvTitle.setText(fileList.get(position).getName());
    }
}
