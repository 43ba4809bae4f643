/*
 * Shows suggestion or complaint entries in a list view; each row has the complaint text, its date
 * and, when present, a reply. A complaint or reply equal to the four-character text "null" counts
 * as having no value, so the code compares against that text. Rows are recycled through a
 * ViewHolder kept in the row's tag, and each bind rewrites the row's text and visibility.
 */
package com.student.mybkschool.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.student.mybkschool.ModelClass.SuggestionListModel;
import com.student.mybkschool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class SuggestionListAdapter extends BaseAdapter {

    Activity activity;

    /**
     * The constructor swaps in the caller's list reference, so the caller's later changes to it
     * are what the rows display.
     */
    ArrayList<SuggestionListModel> suggestionList= new ArrayList<>();

    public SuggestionListAdapter(Activity activity, ArrayList<SuggestionListModel> suggestionList) {
        this.activity = activity;
        this.suggestionList = suggestionList;
    }

    @Override
    public int getCount() {
        return suggestionList.size();
    }

    @Override
    public Object getItem(int i) {
        return suggestionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        final ViewHolder holder;

        // Child views are found once, when a row is first inflated, and cached in the holder for
        // every later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.suggestion_list_layout, parent, false);
            holder.txtComplain = v.findViewById(R.id.txtComplain);
            holder.txtComplainDate = v.findViewById(R.id.txtComplainDate);
            holder.txtReply = v.findViewById(R.id.txtReply);
            holder.imgReply = v.findViewById(R.id.imgReply);
            holder.llReply = v.findViewById(R.id.llReply);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        holder.txtComplain.setTag(position);
        holder.txtComplainDate.setTag(position);
        holder.txtReply.setTag(position);

        // Both branches set the text, so a recycled row never keeps another entry's complaint.
        if (!suggestionList.get(position).getComplaint().equals("null"))
        {
            holder.txtComplain.setText(suggestionList.get(position).getComplaint());
        } else {
            holder.txtComplain.setText("");
        }
        // The whole reply container is hidden, not just the text. The VISIBLE branch restores it
        // on rows that were hidden for an earlier entry.
        if (suggestionList.get(position).getReply().equals("null")){
            holder.llReply.setVisibility(View.GONE);
        } else{
            holder.llReply.setVisibility(View.VISIBLE);
            holder.txtReply.setText(suggestionList.get(position).getReply());
        }
        // The complaint date is read as UTC and shown in the device's zone without parentheses;
        // for example, 22:30:00 UTC in a zone five and a half hours ahead displays the following
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(suggestionList.get(position).getComplaintDate());
            SimpleDateFormat sdfl = new SimpleDateFormat("dd/MM/yyyy");
            sdfl.setTimeZone(TimeZone.getDefault());
            holder.txtComplainDate.setText(sdfl.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return v;
    }

    private static class ViewHolder{
        TextView txtComplain;
        TextView txtComplainDate;
        TextView txtReply;
        ImageView imgReply;
        LinearLayout llReply;
    }
}
