/*
 * Lists the student's test results, fetched from the server as a JSON array. Unlike the suggestion
 * screens, onCreateView calls only initView, which reads the views and session, hides the floating
 * button, sets swipe-to-refresh and starts the first load. getTestResult clears the shared list,
 * parses each element into a TestResultModel, and sets a new TestResultAdapter that also gets this
 * fragment's FragmentManager. An empty array shows the no-record layout.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.student.mybkschool.Adapter.TestResultAdapter;
import com.student.mybkschool.ModelClass.TestResultModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestResultFragment extends Fragment {

    Activity activity;
    /**
     * The adapter receives this fragment's manager from getFragmentManager.
     */
    FragmentManager fragmentManager;
    String token, studentId, deviceId;

    ListView list_testResult;
    LinearLayout llNorecord;
    SwipeRefreshLayout swipeLayout;

    TestResultModel testResultModel;
    /**
     * The same list object is cleared at the start of every load and passed to each new adapter.
     */
    ArrayList<TestResultModel> testList = new ArrayList<TestResultModel>();
    TestResultAdapter testResultAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_result, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        // The manager is taken here, while the fragment is attached, and used later when each
        // adapter is built.
        fragmentManager = getFragmentManager();
        list_testResult = view.findViewById(R.id.list_testResult);
        llNorecord = view.findViewById(R.id.llNorecord);

        studentId = Utility.getPreferenceData(activity,"StudentId");
        token = Utility.getPreferenceData(activity,"Token");
        deviceId = Utility.getPreferenceData(activity,"DeviceId");

        ((MainActivity) getActivity()).hideFloatingActionButton();

        // The swipe layout is looked up before its listener is set below, because the listener
        // uses it.
        swipeLayout = view.findViewById(R.id.swiperefresh);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload after a short delay and hide the refresh indicator
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTestResult();
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // Offline, a dialog that cannot be cancelled offers Retry, which checks again and closes
        // with nothing loaded if still offline.
        if (Utility.isNetworkConnected(activity)){
            getTestResult();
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
                                getTestResult();
                            }
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    public void getTestResult(){
        // Clearing first, and notifying the adapter still attached, removes the old rows even if
        // this load then fails.
        testList.clear();
        // The adapter still shown over the list is told, so the old rows go with it.
        if (testResultAdapter != null) {
            testResultAdapter.notifyDataSetChanged();
        }
        Utility.showProgressDialog(activity,"Please Wait");
        // For example, a studentId of 3 gives TestResult + "3?Token=" + token + "&DeviceId=" +
        // deviceId.
        String url = WebServices.TestResult + studentId + "?Token=" + token + "&DeviceId=" + deviceId;
        // A fresh queue is made for each load and stopped in whichever listener runs after its one
        // request.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utility.dismissProgressDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array shows llNorecord; a non-empty one hides it, undoing an
                    // earlier empty result.
                    if (jsonArray.length() > 0)
                    {
                        llNorecord.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // All nine keys must be present, and all are read as strings; a
                            // missing one throws and ends the loop in the catch before an adapter
                            // is set.
                            testResultModel = new TestResultModel(jsonObject.getString("TestDetailId"),jsonObject.getString("Marks")
                                    ,jsonObject.getString("IsAbsent"),jsonObject.getString("IsViewed"),
                                    jsonObject.getString("Subject"),jsonObject.getString("TestType"),
                                    jsonObject.getString("TestMemo"),jsonObject.getString("MaxMarks"),
                                    jsonObject.getString("TestDate"));

                            testList.add(testResultModel);
                        }
                        // A new adapter is built on every successful load, and the next load's
                        // notify goes to it.
                        testResultAdapter = new TestResultAdapter(activity,testList,fragmentManager);
                        list_testResult.setAdapter(testResultAdapter);
                    }
                    else {
                        llNorecord.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // Malformed replies are only logged, so the user sees an empty list with no
                    // message.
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
