/*
 * Shows notice board entries in a list view; each row has a title, optional HTML detail in a
 * WebView, an optional image and a date. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag. It shows or hides the detail and image views depending on whether their strings
 * are null or empty. It converts the date from UTC into the device's time zone as dd/MM/yyyy in
 * parentheses. A tap on the image opens ImageViewFragment in frame_container with that image path.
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
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.student.mybkschool.Fragment.ImageViewFragment;
import com.student.mybkschool.ModelClass.NoticeBoardModel;
import com.student.mybkschool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NoticeBoardAdapter extends BaseAdapter {

    Activity activity;
    FragmentManager fragmentManager;

    /**
     * The constructor replaces this with the caller's list reference, so entries added by the
     * caller appear once the list view is notified of the change.
     */
    ArrayList<NoticeBoardModel> noticeList = new ArrayList<>();

    public NoticeBoardAdapter(Activity activity, ArrayList<NoticeBoardModel> noticeList, FragmentManager fragmentManager) {
        this.activity = activity;
        this.noticeList = noticeList;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return noticeList.size();
    }

    @Override
    public Object getItem(int i) {
        return noticeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not values taken from the notices, so they shift when the list
        // changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v;
        final ViewHolder holder;

        // Only a fresh row is inflated and has its child views looked up; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {

            holder = new ViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.noticeboard_layout, parent, false);
            holder.txtDate = v.findViewById(R.id.txtDate);
            holder.txtDetail = v.findViewById(R.id.txtDetail);
            holder.txtTitle = v.findViewById(R.id.txtTitle);
            holder.img_notice = v.findViewById(R.id.img_notice);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Each child view is tagged with the row's current position, and this is redone on every
        // bind so a recycled row carries its new position.
        holder.txtDate.setTag(position);
        holder.txtDetail.setTag(position);
        holder.txtTitle.setTag(position);
        holder.img_notice.setTag(position);
        holder.txtTitle.setText(noticeList.get(position).getNoticeTitle());
        // Null and empty detail both hide the WebView. Otherwise the text is loaded as text/html
        // in UTF-8 with no base URL. Setting VISIBLE again matters because the row may have been
        // hidden for another notice.
        if (noticeList.get(position).getDetail() == null){
            holder.txtDetail.setVisibility(View.GONE);
        }else if (noticeList.get(position).getDetail().equals("")){
            holder.txtDetail.setVisibility(View.GONE);
        }
        else {
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.txtDetail.loadDataWithBaseURL(null, noticeList.get(position).getDetail(), "text/html", "utf-8", null);
        }

        // The image follows the same rule: Picasso is called only for a non-empty path, and a
        // recycled row is made visible again first.
        if (noticeList.get(position).getImagePath() == null){
            holder.img_notice.setVisibility(View.GONE);
        }
        else if (noticeList.get(position).getImagePath().equals("")){
            holder.img_notice.setVisibility(View.GONE);
        }
        else {
            holder.img_notice.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(noticeList.get(position).getImagePath())
                    .into(holder.img_notice);
        }

        // Dates arrive in UTC and are shown in the device's time zone
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The date must not be null and must begin with yyyy-MM-dd'T'HH:mm:ss. Trailing text
            // after the seconds is ignored. On a ParseException the error is logged and the date
            // view is emptied, so a recycled row shows no other notice's date.
            Date date = sdf.parse(noticeList.get(position).getDate());
            // For example, 22:30:00 UTC shown in a zone five and a half hours ahead becomes 04:00
            // the next day, so the displayed day is one later than the stored one.
            SimpleDateFormat sdfl = new SimpleDateFormat("dd/MM/yyyy");
            sdfl.setTimeZone(TimeZone.getDefault());
            holder.txtDate.setText("("+sdfl.format(date)+")");
        } catch (ParseException e) {
            e.printStackTrace();
            holder.txtDate.setText("");
        }

        // The path is looked up at tap time by the captured position. Adding to the back stack
        // lets Back leave the image and return to the notices.
        holder.img_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment fragment = new ImageViewFragment();
                Bundle bundle = new Bundle();

                bundle.putString("imagePath", noticeList.get(position).getImagePath());
                fragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return v;
    }

    private static class ViewHolder{
        TextView txtDate;
        WebView txtDetail;
        TextView txtTitle;
        ImageView img_notice;
    }
}
