/*
 * Lists a student's assignments fetched from a web service and opens each one's PDF in an external
 * viewer. onCreateView first runs initView, which binds the views and reads the stored student id,
 * token and device id. It then runs actionView, which wires pull-to-refresh and item clicks and
 * makes the first fetch, or shows a no-internet dialog with Retry. assighnmentList empties the
 * shared assignmentList and sends a GET request; a non-empty JSON array fills the list with one
 * model per entry and installs a fresh adapter, and an empty array shows the no-record layout
 * instead.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.student.mybkschool.Adapter.AssignmnetListAdapter;
import com.student.mybkschool.ModelClass.AssignmentListModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentFragmnet extends Fragment {
  Activity activity;
  AssignmentListModel assignmentListModel;
  AssignmnetListAdapter assignmnetListAdapter;
  ListView listAssignmnet;
  String deviceId, token, studentId;
  /**
   * Shared by the adapter and the item click handler; assighnmentList clears and refills it on
   * each fetch.
   */
  ArrayList<AssignmentListModel> assignmentList = new ArrayList<>();
  FragmentManager fragmentManager;
  SwipeRefreshLayout swipeLayout;
  LinearLayout llNorecord;

  public AssignmentFragmnet() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_assignment_fragmnet, container, false);
    initView(view);
    actionView();
    return view;
  }

  private void initView(View view) {
    activity = getActivity();
    fragmentManager = getFragmentManager();
    swipeLayout = view.findViewById(R.id.swiperefresh);
    llNorecord = view.findViewById(R.id.llNorecord);
    listAssignmnet = view.findViewById(R.id.listAssignmnet);
    studentId = Utility.getPreferenceData(activity, "StudentId");
    token = Utility.getPreferenceData(activity, "Token");
    deviceId = Utility.getPreferenceData(activity, "DeviceId");
  }

  private void actionView() {
    ((MainActivity) getActivity()).hideFloatingActionButton();
    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Implement a little delay before removing the refresher from screen.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (Utility.isNetworkConnected(activity)) {

              assighnmentList();
            } else {
              AlertDialog.Builder builder = new AlertDialog.Builder(activity);
              builder.setTitle("");
              builder.setCancelable(false);
              builder.setMessage(" No Internet Connection , Please Check Internet Connection");
              builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                  if (Utility.isNetworkConnected(activity)) {
                    assighnmentList();
                  }
                }
              });
              builder.show();
            }
            // Reached in both branches, so the spinner also stops when the no-internet dialog is
            // shown.
            swipeLayout.setRefreshing(false);
          }
        }, 2000);
      }
    });
    if (Utility.isNetworkConnected(activity)) {
      assighnmentList();
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("");
      builder.setCancelable(false);
      builder.setMessage(" No Internet Connection , Please Check Internet Connection");
      builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {

          // Retry fetches only if a connection is now present; otherwise the dialog closes without
          // another prompt.
          if (Utility.isNetworkConnected(activity)) {
            assighnmentList();
          }
        }
      });
      builder.show();
    }


    listAssignmnet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // position comes from the ListView and is used to index assignmentList, the list the
          // adapter was built on. The PdfPath string is passed to the viewer as it is.
          intent.setDataAndType( Uri.parse(assignmentList.get(position).getPdfPath()), "application/pdf");
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(activity, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
        }

      }
    });
  }

  public void assighnmentList() {
    // Clearing first means a refresh never appends to the previous results.
    assignmentList.clear();
    // The adapter still shown over the list is told, so the old rows go with it.
    if (assignmnetListAdapter != null) {
      assignmnetListAdapter.notifyDataSetChanged();
    }
    Utility.showProgressDialog(activity, "Please Wait");
    RequestQueue queue = Volley.newRequestQueue(activity);
    StringRequest postRequest = new StringRequest(Request.Method.GET, WebServices.Assignmentlist + studentId + "?Token=" + token + "&DeviceId=" + deviceId,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            queue.stop();
            Utility.dismissProgressDialog();
            try {

              JSONArray assignmentResponse = new JSONArray(response);
              // An empty array shows the no-record layout and leaves assignmentList empty.
              if (assignmentResponse.length() > 0) {
                llNorecord.setVisibility(View.GONE);
                for (int i = 0; i < assignmentResponse.length(); i++) {
                  JSONObject assignObj = assignmentResponse.getJSONObject(i);
                  // Every field is read with getString, so a missing key throws JSONException and
                  // ends the loop; non-string JSON values arrive as their text form.
                  assignmentListModel = new AssignmentListModel(assignObj.getString("AssignmentId"),
                      assignObj.getString("Detail"),
                      assignObj.getString("PdfPath"),
                      assignObj.getString("IsActive"),
                      assignObj.getString("IsViewed")
                  );
                  assignmentList.add(assignmentListModel);

                }
                // A new adapter is built after the loop, once all rows are in the list, and
                // replaces the one from any earlier fetch.
                assignmnetListAdapter = new AssignmnetListAdapter(activity, assignmentList, fragmentManager);
                listAssignmnet.setAdapter(assignmnetListAdapter);

              } else {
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
        // On a network or server error the queue is stopped, the progress dialog closes and the
        // error text appears as a toast; the list stays as cleared above.
        queue.stop();
        Utility.dismissProgressDialog();
        Log.e("smartcare-->", "error-->" + error);
        Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();
      }
    }) {
    };
    queue.add(postRequest);
  }
}
