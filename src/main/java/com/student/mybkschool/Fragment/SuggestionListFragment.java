/*
 * Shows the student's submitted suggestions, fetched from the server as a JSON array.
 * suggestionList fills the list on first display, from a swipe-to-refresh and from the offline
 * dialog's Retry. Each load clears the shared list, parses every element into a
 * SuggestionListModel, and sets a new SuggestionListAdapter. An empty array shows the no-record
 * layout instead.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.student.mybkschool.Adapter.SuggestionListAdapter;
import com.student.mybkschool.ModelClass.SuggestionListModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionListFragment extends Fragment {

    Activity activity;
    String token, studentId, deviceId;

    ListView listSuggestion;
    LinearLayout llNorecord;
    SwipeRefreshLayout swipeLayout;

    SuggestionListModel suggestionListModel;
    /**
     * The same list object is cleared at the start of every load and passed to each new adapter.
     */
    ArrayList<SuggestionListModel> suggestionList = new ArrayList<SuggestionListModel>();
    SuggestionListAdapter suggestionListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggestion_list, container, false);
        initView(view);
        // initView must run before actionView, which uses the swipe layout and the session values
        // it sets.
        actionView();
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        listSuggestion = view.findViewById(R.id.listSuggession);
        llNorecord = view.findViewById(R.id.llNorecord);
        swipeLayout = view.findViewById(R.id.swiperefresh);

        studentId = Utility.getPreferenceData(activity,"StudentId");
        token = Utility.getPreferenceData(activity,"Token");
        deviceId = Utility.getPreferenceData(activity,"DeviceId");
    }

    private void actionView() {

        ((MainActivity) getActivity()).hideFloatingActionButton();

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload after a short delay and hide the refresh indicator
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suggestionList();
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // Without a connection, a dialog that cannot be cancelled offers Retry, which checks again
        // and closes with nothing loaded if still offline.
        if (Utility.isNetworkConnected(activity)){
            suggestionList();
        }
        else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder
                    .setMessage(" No Internet Connection , Please Check Internet Connection");
            alertDialogBuilder.setPositiveButton("Retry", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (Utility.isNetworkConnected(activity)){
                                suggestionList();
                            }
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    public void suggestionList(){
        // Clearing before the request means that, if the request fails, the list stays empty
        // rather than showing stale rows.
        suggestionList.clear();
        // The adapter still shown over the list is told, so the old rows go with it.
        if (suggestionListAdapter != null) {
            suggestionListAdapter.notifyDataSetChanged();
        }
        Utility.showProgressDialog(activity,"Please Wait");
        // For example, a studentId of 7 gives SuggestionList + "7?Token=" + token + "&DeviceId=" +
        // deviceId.
        String url = WebServices.SuggestionList + studentId + "?Token=" + token + "&DeviceId=" + deviceId;
        // A fresh queue is made for each load and stopped in whichever listener runs.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utility.dismissProgressDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array shows llNorecord over the already cleared list; a non-empty
                    // one hides it again after an earlier empty result.
                    if (jsonArray.length() > 0)
                    {
                        llNorecord.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // All seven keys must be present, or getString throws and the loop
                            // ends in the catch before any new adapter is set.
                            suggestionListModel = new SuggestionListModel(jsonObject.getString("ComplaintId"),
                                    jsonObject.getString("ComplaintTypeId"), jsonObject.getString("Complaint"),
                                    jsonObject.getString("Reply"), jsonObject.getString("ComplaintDate"), jsonObject.getString("ReplyDate"),
                                    jsonObject.getString("IsView"));

                            suggestionList.add(suggestionListModel);
                        }
                        // A new adapter is built for each successful load; the notify at the start
                        // of the next load goes to this one.
                        suggestionListAdapter = new SuggestionListAdapter(activity,suggestionList);
                        listSuggestion.setAdapter(suggestionListAdapter);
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
            public void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                Utility.dismissProgressDialog();
                Log.e("smartcare-->", "error-->" + volleyError);
                // The toast shows the error's string form, because many Volley errors carry no
                // message.
                Toast.makeText(activity, "" + volleyError, Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(stringRequest);
    }
}
