/*
 * The dashboard's tiles act as shortcuts into the drawer. Each child of llTiles is a tile whose
 * view id must equal a drawer menu item id. A click looks that item up in nav_view and hands it to
 * MainActivity's onNavigationItemSelected, so tiles and drawer go through one handler. For the
 * count, a listener on the default SharedPreferences is registered in initView and unregistered in
 * onDestroyView.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;

/**
 * The home page. Shows the FAB and one tile per drawer page; each tile carries the id of its
 * drawer item and opens it through MainActivity's own drawer handling. The Homework tile follows
 * the chosen child's saved HomeWorkCount while the view exists.
 */
public class DashBoardFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    Activity activity;
    LinearLayout llTiles;
    Button btnHomeWork;
    /**
     * The Homework button's label from the layout, kept so each update appends the count to the
     * base text and numbers never pile up.
     */
    CharSequence homeWork;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        initView(view);
        actionView();
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        llTiles = view.findViewById(R.id.llTiles);
        btnHomeWork = view.findViewById(R.id.nav_homeWork);
        homeWork = btnHomeWork.getText();
        // Called once by hand with the key, so the label shows the current count before any change
        // arrives.
        onSharedPreferenceChanged(null, "HomeWorkCount");
        PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("HomeWorkCount".equals(key)) {
            // Only the HomeWorkCount key updates the button; other preference changes are ignored.
            btnHomeWork.setText(homeWork + " " + Utility.getPreferenceData(activity, "HomeWorkCount"));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops changes made after the view is gone from being written into a
        // destroyed button.
        PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    private void actionView() {
        ((MainActivity) getActivity()).showFloatingActionButton();
        // Every direct child gets this fragment as its click listener, so any child added to
        // llTiles must carry a drawer item's id.
        for (int i = 0; i < llTiles.getChildCount(); i++) {
            llTiles.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tile's id is used as the menu item id to find the matching drawer entry.
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        ((MainActivity) activity).onNavigationItemSelected(navigationView.getMenu().findItem(v.getId()));
    }
}
