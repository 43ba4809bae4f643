/*
 * Lists the student's homework in a ListView with pull-to-refresh and an empty-state view.
 * initView looks up the views and reads the student id, token and device id from preferences.
 * actionView hides the host's floating button, sets up the refresh listener and does the first
 * load, or shows a retry dialog when offline. getHomeWork clears homeworkList and requests the
 * student's homework. A non-empty answer fills the list with HomeworkModel rows and sets a new
 * HomeworkAdapter, which also gets the fragment manager; an empty answer shows llNorecord instead.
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
import com.student.mybkschool.Adapter.HomeworkAdapter;
import com.student.mybkschool.ModelClass.HomeworkModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkFragment extends Fragment {

    Activity activity;
    ListView listHomewok;
    String studentId, token, deviceId;
    HomeworkModel homeworkModel;
    /**
     * The same list object is held by each adapter set on the list, so clearing it here empties
     * what that adapter shows once notified.
     */
    ArrayList<HomeworkModel> homeworkList = new ArrayList<>();
    HomeworkAdapter homeworkAdapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * Passed on to each new HomeworkAdapter when a load succeeds.
     */
    FragmentManager fragmentManager;
    /**
     * Empty-state view, made visible only when the server returns an empty array.
     */
    LinearLayout llNorecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_work, container, false);
        initView(view);
        actionView();
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        fragmentManager = getFragmentManager();
        llNorecord = view.findViewById(R.id.llNorecord);
        listHomewok = view.findViewById(R.id.listHomewok);
        swipeLayout = view.findViewById(R.id.swiperefresh);
        studentId = Utility.getPreferenceData(activity, "StudentId");
        token = Utility.getPreferenceData(activity, "Token");
        deviceId = Utility.getPreferenceData(activity, "DeviceId");
    }

    /**
     * Casts the host to MainActivity to hide its floating button, so the fragment needs that
     * activity as host.
     */
    private void actionView() {
        ((MainActivity) getActivity()).hideFloatingActionButton();
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is made on the main thread inside onRefresh, so the delayed work
                // also runs there, 2000 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utility.isNetworkConnected(activity)) {
                            getHomeWork();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("");
                            builder.setCancelable(false);
                            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
                            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (Utility.isNetworkConnected(activity)) {
                                        getHomeWork();

                                    }
                                }
                            });
                            builder.show();
                        }

                        // The spinner stops after the delay whatever happened; the request started
                        // above may still be running behind its own progress dialog.
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // First load when the view is created, with the same offline dialog and single retry as
        // the refresh path.
        if (Utility.isNetworkConnected(activity)) {
            getHomeWork();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("");
            builder.setCancelable(false);
            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (Utility.isNetworkConnected(activity)) {
                        getHomeWork();

                    }
                }
            });
            builder.show();
        }

    }



    /**
     * Requests Homework plus studentId, with the token and device id in the query; a new queue is
     * made per call and stopped in either callback.
     */
    public void getHomeWork() {
        homeworkList.clear();
        // The adapter still shown over the list is told, so the old rows go with it.
        if (homeworkAdapter != null) {
            homeworkAdapter.notifyDataSetChanged();
        }
        Utility.showProgressDialog(activity, "Please Wait");
        RequestQueue queue = Volley.newRequestQueue(activity);
        StringRequest sr = new StringRequest(Request.Method.GET, WebServices.Homework + studentId + "?Token=" + token + "&DeviceId=" + deviceId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                Utility.dismissProgressDialog();
                try {

                    JSONArray homeworkArray = new JSONArray(response);
                    // llNorecord is hidden only when rows arrive, so a refresh that finds homework
                    // after an empty answer swaps the empty view for the list.
                    if (homeworkArray.length() > 0) {
                        llNorecord.setVisibility(View.GONE);
                        for (int i = 0; i < homeworkArray.length(); i++) {
                            JSONObject homeworkObject = homeworkArray.getJSONObject(i);
                            // Every element needs all six string fields; a missing key throws
                            // JSONException, so no adapter is set for that response while the rows
                            // read so far stay in homeworkList.
                            homeworkModel = new HomeworkModel(homeworkObject.getString("HomeworkStudentId"),
                                    homeworkObject.getString("HomeworkId"), homeworkObject.getString("IsViewed"),
                                    homeworkObject.getString("Detail"), homeworkObject.getString("ImagePath"),
                                    homeworkObject.getString("Date"));
                            homeworkList.add(homeworkModel);

                        }
                        // Each load makes a fresh adapter over the same homeworkList object,
                        // replacing the one notified in getHomeWork.
                        homeworkAdapter = new HomeworkAdapter(activity, homeworkList, fragmentManager);
                        listHomewok.setAdapter(homeworkAdapter);
                    } else {
                        // no homework returned: show the empty-state view
                        llNorecord.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed answer is only logged; the progress dialog was already dismissed
                    // above.
                    e.printStackTrace();
                    Log.e("smartcare-->", "catch error-->" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Utility.dismissProgressDialog();
                Log.e("smartcare-->", "error-->" + error);
                // The error's text is shown as is; the list stays empty because it was cleared
                // before the request.
                Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();

            }
        }) {

        };
        queue.add(sr);

    }


}
