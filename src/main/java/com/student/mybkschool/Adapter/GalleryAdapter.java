/*
 * A BaseAdapter over the GalleryModel list it is given, kept as the same object, so a caller that
 * clears or fills that list and calls notifyDataSetChanged changes the rows. Each row caches its
 * two views in a ViewHolder stored as the view's tag. Picasso loads the cover into the cached
 * ImageView.
 */
package com.student.mybkschool.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.student.mybkschool.ModelClass.GalleryModel;
import com.student.mybkschool.R;

import java.util.ArrayList;

/**
 * Lists galleries by their cover image and detail. GalleryFragment opens a gallery when its row
 * is tapped.
 */
public class GalleryAdapter extends BaseAdapter {

    Activity activity;

    ArrayList<GalleryModel> galleryList = new ArrayList<>();

    public GalleryAdapter(Activity activity, ArrayList<GalleryModel> galleryList) {
        this.activity = activity;
        this.galleryList = galleryList;
    }

    @Override
    public int getCount() {
        return galleryList.size();
    }

    @Override
    public Object getItem(int i) {
        return galleryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        final ViewHolder holder;

        // A new row is inflated once and its views are looked up once; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.gallery_layout, parent, false);
            holder.txtDetail = v.findViewById(R.id.txtDetail);
            holder.img_gallery = v.findViewById(R.id.img_gallery);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        holder.txtDetail.setText(galleryList.get(position).getDetail());
        // The placeholder shows until the load finishes. Picasso drops any earlier request for the
        // same ImageView, so a recycled row does not end up with the previous gallery's cover.
        Picasso.get()
                .load(galleryList.get(position).getGalleryImagePath())
                .placeholder(R.drawable.no_image)
                .into(holder.img_gallery);
        return v;
    }

    private static class ViewHolder {
        TextView txtDetail;
        ImageView img_gallery;
    }
}
