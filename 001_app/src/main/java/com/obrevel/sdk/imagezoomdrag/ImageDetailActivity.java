package com.obrevel.sdk.imagezoomdrag;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevel.sdk.R;

import java.util.ArrayList;

import app.download.executor.ImageLoader;
import app.sdk.home.callback.BaseActivity;

/**
 * The picture viewer: pages through the given pictures (local files, or addresses on the web),
 * starting at one of them, showing "n/total"; a tap on a picture closes it.
 */
public class ImageDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_NETWORK = 2;
    public static final int defaultMode = TYPE_NETWORK;

    public ArrayList<String> images;
    public int type;
    public ViewPager pager;
    public TextView indexText;

    public static Intent createIntent(Context context, ArrayList<String> images, int position, int type) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        // a row inflated with the application's context opens it too
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_image_detail);
        images = getIntent().getStringArrayListExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        type = getIntent().getIntExtra("type", defaultMode);
        indexText = (TextView) findViewById(R.id.tv_index);
        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setId(R.id.iv_image);
                view.setOnClickListener(ImageDetailActivity.this);
                if (type == TYPE_LOCAL) {
                    view.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
                } else {
                    ImageLoader.getInstance().display(images.get(position), view);
                }
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position, false);
        showIndex(pager.getCurrentItem());
    }

    public void showIndex(int position) {
        indexText.setText((position + 1) + "/" + images.size());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
