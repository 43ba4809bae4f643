/*
 * Fetches the logged-in student's marksheets from the web service and lists them, or shows a
 * no-record layout when the server returns an empty array. initView reads the student id, token
 * and device id from preferences, and getMarksheet sends them in a GET URL. Each JSON object
 * becomes a MarksheetModel in the shared list, and a new MarksheetAdapter then binds that list.
 * Pull-to-refresh runs getMarksheet again after a two-second delay.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.Adapter.MarksheetAdapter;
import com.student.mybkschool.ModelClass.MarksheetModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarksheetFragment extends Fragment {
    Activity activity;
    FragmentManager fragmentManager;
    ListView listMarksheet;
    String studentId, token, deviceId;
    /**
     * The list is shared with the adapter and emptied at the start of every fetch.
     */
    ArrayList<MarksheetModel> marksheetList = new ArrayList<>();
    MarksheetModel marksheetModel;
    MarksheetAdapter marksheetAdapter;
    SwipeRefreshLayout swipeLayout;
    LinearLayout llNorecord;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_marksheet, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        fragmentManager = getFragmentManager();
        listMarksheet = view.findViewById(R.id.listMarksheet);
        llNorecord=view.findViewById(R.id.llNorecord);

        // These preference values are read only when the view is created, so later changes take
        // effect only after the view is recreated.
        studentId = Utility.getPreferenceData(activity, "StudentId");
        token = Utility.getPreferenceData(activity, "Token");
        deviceId = Utility.getPreferenceData(activity, "DeviceId");
        ((MainActivity) getActivity()).hideFloatingActionButton();

        swipeLayout = view.findViewById(R.id.swiperefresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is cleared as soon as the request is queued, not when it
                // finishes. The refresh path calls getMarksheet without the connectivity check
                // that guards the first load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMarksheet();
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // The first load needs a connection; Retry in the dialog tries once and does nothing if
        // the device is still offline.
        if (Utility.isNetworkConnected(activity)) {
            getMarksheet();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("");
            builder.setCancelable(false);
            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (Utility.isNetworkConnected(activity)) {
                        getMarksheet();
                    }
                }
            });

            builder.show();
        }
    }

    public void getMarksheet() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        marksheetList.clear();
        // The adapter still shown over the list is told, so the old rows go with it.
        if (marksheetAdapter != null) {
            marksheetAdapter.notifyDataSetChanged();
        }
        Utility.showProgressDialog(activity, "Please Wait");
        // Each fetch builds its own queue, which either callback stops once the reply or error
        // arrives.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest request = new StringRequest(Request.Method.GET, WebServices.Marksheet + studentId + "?Token=" + token + "&DeviceId=" + deviceId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utility.dismissProgressDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // For an empty array the old adapter is still bound to the now-empty list, so
                    // only the no-record layout shows.
                    if(jsonArray.length()>0) {
                        llNorecord.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // If a key is missing, getString throws and the loop stops. Rows
                            // already added stay in the list, but no adapter is set in that run.
                            marksheetModel = new MarksheetModel(jsonObject.getString("MarksheetId"), jsonObject.getString("ImagePath"), jsonObject.getString("IsActive"), jsonObject.getString("IsViewed"), jsonObject.getString("Detail"));
                            marksheetList.add(marksheetModel);
                        }

                        // A new adapter is created for every successful non-empty fetch, replacing
                        // the previous one on the list.
                        marksheetAdapter = new MarksheetAdapter(activity, marksheetList, fragmentManager);
                        listMarksheet.setAdapter(marksheetAdapter);
                    }
                    else {
                        llNorecord.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("smartcare-->", "catch error-->" + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Utility.dismissProgressDialog();
                Log.e("smartcare-->", "error-->" + error);
                // The toast shows the VolleyError's string form.
                Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();
            }
        }) {
        };
        requestQueue.add(request);
    }
}
