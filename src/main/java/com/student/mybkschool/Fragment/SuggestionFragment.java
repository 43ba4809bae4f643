/*
 * Lets a student send a suggestion or complaint under a chosen type. Once views and session values
 * are read, the fragment GETs the list of types from the server and fills the spinner with their
 * names, keeping a parallel list of their ids. Pressing Send POSTs the typed text with the id at
 * the selected spinner position. A reply of "true" replaces this screen with
 * SuggestionListFragment. Both requests first check connectivity and otherwise offer a Retry
 * dialog.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionFragment extends Fragment {

    Activity activity;
    /**
     * complainTypeId starts as "" and, after a load, holds the id of the last type parsed;
     * getParams falls back to it when the spinner has no usable position.
     */
    String token, studentId, deviceId, suggestionTypeName, complainTypeId = "";

    Spinner spnType;
    EditText edtSuggesion;
    Button btnSend;

    /**
     * complainTypeNames and complainTypeIds are cleared and refilled together in each load, so
     * they keep the same length.
     */
    ArrayList<String> complainTypeNames = new ArrayList<String>();
    // Type ids in the same order as the names shown in the spinner
    ArrayList<String> complainTypeIds = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_suggestion, container, false);
        // initView must run first: actionView and both requests use the views and the session
        // values it sets.
        initView(view);
        actionView();
        return view;

    }

    private void initView(View view) {

        activity = getActivity();
        spnType = view.findViewById(R.id.spnType);
        // Only the left padding is zeroed; the top, right and bottom paddings keep their current
        // values.
        spnType.setPadding(0, spnType.getPaddingTop(), spnType.getPaddingRight(), spnType.getPaddingBottom());
        edtSuggesion = view.findViewById(R.id.edtSuggesion);
        btnSend = view.findViewById(R.id.btnSend);

        // These session values are read once and built into the type-list URL, while getParams
        // reads them again from preferences at send time.
        studentId = Utility.getPreferenceData(activity,"StudentId");
        token = Utility.getPreferenceData(activity,"Token");
        deviceId = Utility.getPreferenceData(activity,"DeviceId");

    }

    private void actionView() {

        // The type list loads only when a connection exists; otherwise a dialog that cannot be
        // cancelled offers Retry, which checks again, and if still offline the dialog closes with
        // nothing loaded.
        if (Utility.isNetworkConnected(activity)){
            suggestionType();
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
                                suggestionType();
                            }
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        ((MainActivity) getActivity()).hideFloatingActionButton();

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending gets the same connectivity check and Retry dialog as loading the types.
                if (Utility.isNetworkConnected(activity)){
                    sendSuggestion();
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
                                        sendSuggestion();
                                    }
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

    }

    /**
     * The progress dialog opened here is dismissed in both the success and error listeners. For
     * example, a studentId of 12, a token of t and a deviceId of d give SuggestionType +
     * "12?Token=t&DeviceId=d".
     */
    public void suggestionType(){
        Utility.showProgressDialog(activity,"Please Wait");
        String url = WebServices.SuggestionType + studentId + "?Token=" + token + "&DeviceId=" + deviceId;
        // A new queue is made for each call and stopped in whichever listener runs, once its
        // single request has answered.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utility.dismissProgressDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Clearing first keeps a repeated load, such as one from Retry, from appending
                    // duplicate entries.
                    complainTypeNames.clear();
                    complainTypeIds.clear();
                    // Every element needs all five keys: a missing one makes getString throw,
                    // which jumps to the catch with the lists partly filled and the spinner
                    // adapter unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        complainTypeId = jsonObject.getString("ComplaintTypeId");
                        suggestionTypeName = jsonObject.getString("Name");
                        String schoolMasterId = jsonObject.getString("SchoolMasterId");
                        String TotalRecords = jsonObject.getString("TotalRecords");
                        String RowIndex = jsonObject.getString("RowIndex");

                        complainTypeNames.add(suggestionTypeName);
                        complainTypeIds.add(complainTypeId);
                    }

                    // The adapter wraps complainTypeNames, so spinner position i matches
                    // complainTypeIds index i.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(activity,android.R.layout.simple_list_item_1,complainTypeNames);
                    spnType.setAdapter(arrayAdapter);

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
                Toast.makeText(activity, "" + volleyError, Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    public void sendSuggestion(){
        Utility.showProgressDialog(activity,"Please Wait");
        RequestQueue queue = Volley.newRequestQueue(activity);
        // Volley calls getParams when it builds the request body and sends the fields
        // form-encoded.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.sendSuggestion, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                Utility.dismissProgressDialog();
                // Only a body that is exactly true counts as success; anything else, such as True
                // or a quoted "true", shows the failure toast.
                if (response.equals("true"))
                {
                    SuggestionListFragment suggestionListFragment = new SuggestionListFragment();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // The list screen replaces this one in frame_container, and the back-stack
                    // entry lets Back return to this form.
                    fragmentTransaction.replace(R.id.frame_container, suggestionListFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                else {
                    Toast.makeText(activity,"Data not Send",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Utility.dismissProgressDialog();
                // Most Volley errors carry no message: the error itself is shown, as elsewhere.
                Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Send the id of the type chosen in the spinner
                int position = spnType.getSelectedItemPosition();
                // For example, position 2 with three loaded ids sends complainTypeIds.get(2); with
                // no selection (position -1) or before any types load, complainTypeId is sent
                // instead: "" or the last id parsed.
                String selectedTypeId = (position >= 0 && position < complainTypeIds.size())
                        ? complainTypeIds.get(position) : complainTypeId;
                Map<String, String> params = new HashMap<String, String>();
                params.put("ComplaintTypeId",selectedTypeId);
                // The text is sent as typed, and an empty field sends an empty string.
                params.put("Complaint",edtSuggesion.getText().toString());
                params.put("StudentMasterId",Utility.getPreferenceData(activity,"StudentId"));
                params.put("Token",Utility.getPreferenceData(activity,"Token"));
                params.put("DeviceId",Utility.getPreferenceData(activity,"DeviceId"));
                return params;
            }
        };
        queue.add(stringRequest);
    }
}
