/*
 * An adapter for a ListView of assignments. It reads each row's text from the list handed to the
 * constructor, which it keeps as the same object, and puts that text in a recycled or newly
 * inflated assignment_layout.
 */
package com.student.mybkschool.Adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mybkschool.ModelClass.AssignmentListModel;
import com.student.mybkschool.R;

import java.util.ArrayList;

/**
 * Lists assignments by their detail. AssignmentFragmnet opens a row's PDF when it is tapped.
 */
public class AssignmnetListAdapter extends BaseAdapter {

    Activity activity;
    FragmentManager fragmentManager;

    ArrayList<AssignmentListModel> assignmentList = new ArrayList<>();

    /**
     * The list is stored as given and not copied, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    public AssignmnetListAdapter(Activity activity, ArrayList<AssignmentListModel> assignmentList, FragmentManager fragmentManager) {
        this.activity = activity;
        this.assignmentList = assignmentList;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return assignmentList.size();
    }

    @Override
    public Object getItem(int i) {
        return assignmentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow the list order rather than any assignment
        // field.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as it is; only its txtDetail text is replaced below.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.assignment_layout, parent, false);
        }
        ((TextView) v.findViewById(R.id.txtDetail)).setText(assignmentList.get(position).getDetail());
        return v;
    }
}
