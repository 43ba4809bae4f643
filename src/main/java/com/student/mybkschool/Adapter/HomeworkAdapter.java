/*
 * A BaseAdapter over a HomeworkModel list, kept as the list object it was given. Each row shows
 * the detail, the date reformatted from a UTC timestamp into the device's zone, and an image when
 * a path exists. The FragmentManager given to the constructor is used only by the image tap, which
 * swaps ImageViewFragment into frame_container and adds that change to the back stack, so Back
 * returns to the list.
 */
package com.student.mybkschool.Adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.student.mybkschool.Fragment.ImageViewFragment;
import com.student.mybkschool.ModelClass.HomeworkModel;
import com.student.mybkschool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Lists homework with its detail, its date and an optional image. Tapping the image opens it in
 * ImageViewFragment.
 */
public class HomeworkAdapter extends BaseAdapter {

    Activity activity;
    FragmentManager fragmentManager;

    ArrayList<HomeworkModel> homeworkList = new ArrayList<>();

    public HomeworkAdapter(Activity activity, ArrayList<HomeworkModel> homeworkList, FragmentManager fragmentManager) {
        this.activity = activity;
        this.homeworkList = homeworkList;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return homeworkList.size();
    }

    @Override
    public Object getItem(int i) {
        return homeworkList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v;
        final ViewHolder holder;

        // A new row is inflated and its three views are cached in a ViewHolder tag. Recycled rows
        // skip the lookups.
        if (convertView == null) {

            holder = new ViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.homework_layout, parent, false);
            holder.txtDate = v.findViewById(R.id.txtDate);
            holder.txtDetail = v.findViewById(R.id.txtDetail);
            holder.img_homework = v.findViewById(R.id.img_homework);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        holder.txtDetail.setText(homeworkList.get(position).getDetail());

        // A null or empty path hides the image. Visibility is set both ways for recycled rows.
        if (homeworkList.get(position).getImagePath() == null || homeworkList.get(position).getImagePath().equals("")) {
            holder.img_homework.setVisibility(View.GONE);
        } else {
            holder.img_homework.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(homeworkList.get(position).getImagePath())
                    .into(holder.img_homework);
        }

        // Dates arrive in UTC and are shown in the device's time zone
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(homeworkList.get(position).getDate());
            SimpleDateFormat sdfl = new SimpleDateFormat("dd/MM/yyyy");
            sdfl.setTimeZone(TimeZone.getDefault());
            holder.txtDate.setText(sdfl.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener is set again on every bind, so a recycled row opens the image of its
        // current position. A hidden image cannot be tapped.
        holder.img_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new ImageViewFragment();
                Bundle bundle = new Bundle();
                // ImageViewFragment gets the path under the imagePath key.
                bundle.putString("imagePath", homeworkList.get(position).getImagePath());
                fragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return v;
    }

    private static class ViewHolder {
        TextView txtDate;
        TextView txtDetail;
        ImageView img_homework;
    }
}
