/*
 * Lists the student's notice-board entries fetched from the web service, with a no-record layout
 * for an empty reply. Credentials come from preferences in initView and go into the GET URL built
 * by getNoticeBoard. That method clears the shared list, parses each JSON object into a
 * NoticeBoardModel and binds a new NoticeBoardAdapter. The first load and the two-second-delayed
 * pull-to-refresh both check connectivity first, and each offers a Retry dialog when offline.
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
import com.student.mybkschool.Adapter.NoticeBoardAdapter;
import com.student.mybkschool.ModelClass.NoticeBoardModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardFragment extends Fragment {
    FragmentManager fragmentManager;
    Activity activity;
    ListView list_noticeBoard;
    /**
     * The list is shared with the adapter and rebuilt from scratch on every fetch.
     */
    ArrayList<NoticeBoardModel> noticeList = new ArrayList<>();
    NoticeBoardModel noticeBoardModel;
    NoticeBoardAdapter noticeBoardAdapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * These values are read from preferences in initView and placed in the request URL.
     */
    String studentId, token, deviceId;
    LinearLayout llNorecord;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notice_board, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        fragmentManager = getFragmentManager();

        list_noticeBoard = view.findViewById(R.id.list_noticeBoard);
        llNorecord=view.findViewById(R.id.llNorecord);
        swipeLayout = view.findViewById(R.id.swiperefresh);

        studentId = Utility.getPreferenceData(activity, "StudentId");
        token = Utility.getPreferenceData(activity, "Token");
        deviceId = Utility.getPreferenceData(activity, "DeviceId");
        ((MainActivity) getActivity()).hideFloatingActionButton();

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The delayed runnable is posted to the handler of the thread that created it,
                // here the main thread, so the views can be touched from it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utility.isNetworkConnected(activity)) {
                            getNoticeBoard();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("");
                            builder.setCancelable(false);
                            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
                            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Utility.isNetworkConnected(activity)) {
                                        getNoticeBoard();
                                    }
                                }
                            });

                            builder.show();
                        }
                        // The spinner stops right after the request is queued or the dialog is
                        // shown, before any reply comes back.
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // Without a connection, nothing loads until Retry is pressed while online; a Retry pressed
        // while still offline does nothing.
        if (Utility.isNetworkConnected(activity)) {
            getNoticeBoard();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("");
            builder.setCancelable(false);
            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (Utility.isNetworkConnected(activity)) {
                        getNoticeBoard();
                    }
                }
            });

            builder.show();

        }

    }

    public void getNoticeBoard() {
        // Emptying the list before the request stops a refresh from appending to the old rows.
        noticeList.clear();
        // The adapter still shown over the list is told, so the old rows go with it.
        if (noticeBoardAdapter != null) {
            noticeBoardAdapter.notifyDataSetChanged();
        }
        Utility.showProgressDialog(activity, "Please Wait");
        // A queue is created per fetch and stopped in whichever callback runs.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest request = new StringRequest(Request.Method.GET, WebServices.NoticeBoard + studentId + "?Token=" + token + "&DeviceId=" + deviceId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utility.dismissProgressDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // When the array is empty, the no-record layout is shown and the list stays
                    // bound to the cleared data, so it shows no rows.
                    if(jsonArray.length()>0) {
                        llNorecord.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Seven keys are read per notice, and any missing one throws
                            // JSONException. The loop then ends, and the rows parsed before it
                            // stay in the list without a new adapter being set.
                            noticeBoardModel = new NoticeBoardModel(jsonObject.getString("NoticeBoardStudentId"), jsonObject.getString("NoticeBoardId"), jsonObject.getString("IsViewed"), jsonObject.getString("NoticeTitle"), jsonObject.getString("ImagePath"), jsonObject.getString("Date"), jsonObject.getString("Detail"));
                            noticeList.add(noticeBoardModel);
                        }

                        // A new adapter replaces the previous one after each non-empty reply.
                        noticeBoardAdapter = new NoticeBoardAdapter(activity, noticeList, fragmentManager);
                        list_noticeBoard.setAdapter(noticeBoardAdapter);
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
                // Errors surface as a long toast of the VolleyError text, and the list stays
                // cleared.
                Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();
            }
        }) {
        };

        requestQueue.add(request);
    }
}
