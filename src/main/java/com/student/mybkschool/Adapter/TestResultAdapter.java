/*
 * Shows test results in a list view; each row has the subject, test type in parentheses, obtained
 * and maximum marks, a memo and the test date. Rows are recycled through a ViewHolder kept in the
 * row's tag. Every text view except the date is set unconditionally on each bind, so a reused row
 * shows the current result's values. The date string is parsed as a UTC timestamp and shown in the
 * device's time zone as dd/MM/yyyy.
 */
package com.student.mybkschool.Adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mybkschool.ModelClass.TestResultModel;
import com.student.mybkschool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class TestResultAdapter extends BaseAdapter {

    Activity activity;
    FragmentManager fragmentManager;

    /**
     * The constructor replaces this with the caller's list reference, so the adapter reflects
     * whatever the caller later puts into that list.
     */
    ArrayList<TestResultModel> testList = new ArrayList<>();

    public TestResultAdapter(Activity activity, ArrayList<TestResultModel> testList, FragmentManager fragmentManager) {
        this.activity = activity;
        this.testList = testList;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return testList.size();
    }

    @Override
    public Object getItem(int i) {
        return testList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id is not tied to a particular result.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v;
        final ViewHolder holder;

        // A row is inflated and its views looked up only when there is none to recycle; otherwise
        // the cached holder is reused.
        if (convertView == null) {

            holder = new ViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.testresult_layout, parent, false);
            holder.txtMaxMark = v.findViewById(R.id.txtMaxMark);
            holder.txtSubject = v.findViewById(R.id.txtSubject);
            holder.txtTestType = v.findViewById(R.id.txtTestType);
            holder.txtObtainMark = v.findViewById(R.id.txtObtainMark);
            holder.txtTestDate = v.findViewById(R.id.txtTestDate);
            holder.txtTestMemo = v.findViewById(R.id.txtTestMemo);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Each view is tagged with the current position on every bind, so a recycled row's tags
        // follow its new result.
        holder.txtMaxMark.setTag(position);
        holder.txtSubject.setTag(position);
        holder.txtTestType.setTag(position);
        holder.txtObtainMark.setTag(position);
        holder.txtTestDate.setTag(position);
        holder.txtTestMemo.setTag(position);
        holder.txtMaxMark.setText(testList.get(position).getMaxMarks());
        holder.txtSubject.setText(testList.get(position).getSubject());
        // String concatenation turns a null test type into the text "(null)" rather than failing.
        holder.txtTestType.setText("("+testList.get(position).getTestType()+")");
        holder.txtObtainMark.setText(testList.get(position).getMarks());
        holder.txtTestMemo.setText(testList.get(position).getTestMemo());

        // For example, 22:30:00 UTC shown in a zone five and a half hours ahead becomes 04:00 on
        // the next day, so the displayed date is one day later.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(testList.get(position).getTestDate());
            // Dates are printed day first, so the fifth of March shows as 05/03 followed by the
            // year.
            SimpleDateFormat sdfl = new SimpleDateFormat("dd/MM/yyyy");
            sdfl.setTimeZone(TimeZone.getDefault());
            holder.txtTestDate.setText(sdfl.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return v;
    }

    private static class ViewHolder{
        TextView txtMaxMark;
        TextView txtSubject;
        TextView txtTestType;
        TextView txtObtainMark;
        TextView txtTestDate;
        TextView txtTestMemo;
    }
}
