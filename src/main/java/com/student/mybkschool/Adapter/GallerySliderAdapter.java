/*
 * A ViewPager adapter that makes one ImageView per image path. The pager asks for pages near the
 * current one and removes those it drops.
 */
package com.student.mybkschool.Adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.student.mybkschool.R;

import java.util.ArrayList;

/**
 * One page per image path of a gallery, each loaded with Picasso.
 */
public class GallerySliderAdapter extends PagerAdapter {

    Activity activity;
    ArrayList<String> images;

    public GallerySliderAdapter(Activity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the key and the view
        // are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is created fresh and starts its Picasso load here, with the placeholder shown
        // until it completes.
        ImageView imageView = new ImageView(activity);
        Picasso.get().load(images.get(position)).placeholder(R.drawable.no_image).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView, so it can be cast back and removed directly.
        container.removeView((View) object);
    }
}
