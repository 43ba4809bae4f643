/*
 * Shows a list of marksheet entries, one row per entry with its detail text and an optional image.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag. It hides the image when
 * the entry has no path and otherwise loads it with Picasso. Tapping the image puts
 * ImageViewFragment into frame_container with the path under "imagePath" and adds the change to
 * the back stack, so Back returns to the list.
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
import com.student.mybkschool.ModelClass.MarksheetModel;
import com.student.mybkschool.R;

import java.util.ArrayList;

public class MarksheetAdapter extends BaseAdapter {

    Activity activity;
    FragmentManager fragmentManager;

    /**
     * The constructor replaces this empty list with the caller's list reference, not a copy, so
     * the caller's later changes show once the list view is told the data changed.
     */
    ArrayList<MarksheetModel> marksheetList = new ArrayList<>();

    public MarksheetAdapter(Activity activity, ArrayList<MarksheetModel> marksheetList, FragmentManager fragmentManager) {
        this.activity = activity;
        this.marksheetList = marksheetList;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return marksheetList.size();
    }

    @Override
    public Object getItem(int i) {
        return marksheetList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an entry's id changes when entries before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v;
        final ViewHolder holder;

        // With no recycled row, a new row is inflated and its child views are looked up once and
        // cached in the holder.
        if (convertView == null) {

            holder = new ViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.marksheet_layout, parent, false);
            holder.txtDetail = v.findViewById(R.id.txtDetail);
            holder.img_marksheet = v.findViewById(R.id.img_marksheet);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        holder.txtDetail.setTag(position);
        holder.img_marksheet.setTag(position);
        holder.txtDetail.setText(marksheetList.get(position).getDetail());

        // Null and empty paths both hide the image; the VISIBLE branch is needed because a
        // recycled row may have been hidden for an earlier entry.
        if (marksheetList.get(position).getImagePath() == null){
            holder.img_marksheet.setVisibility(View.GONE);
        }
        else if (marksheetList.get(position).getImagePath().equals("")){
            holder.img_marksheet.setVisibility(View.GONE);
        }
        else {
            holder.img_marksheet.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(marksheetList.get(position).getImagePath())
                    .into(holder.img_marksheet);
        }
        holder.img_marksheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read from the list at tap time, using the position captured when
                // this row was bound.
                Fragment fragment = new ImageViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", marksheetList.get(position).getImagePath());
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
        TextView txtDetail;
        ImageView img_marksheet;
    }
}
