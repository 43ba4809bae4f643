/*
 * Shows the logged-in student's profile: name, GR number, mobile, standard, photo and date of
 * birth. initView binds the views and reads the student id, token and device id from preferences.
 * actionView then wires pull-to-refresh and starts the first load, so the two must run in that
 * order. getProfile fetches one JSON object and writes its fields into the views; fields are not
 * cleared first, so a failed refresh leaves the earlier values showing.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    Activity activity;
    CircleImageView imgProfile;
    TextView txtDob, txtName, txtGrNumber, txtMo, txtStd;
    String studentId, token, deviceId;
    SwipeRefreshLayout swipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        initView(view);
        actionView();

        return view;
    }

    /**
     * The refresh and the first load both check connectivity; offline, a Retry dialog reloads only
     * if the device is online when Retry is pressed.
     */
    private void actionView() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utility.isNetworkConnected(activity)) {
                            getProfile();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("");
                            builder.setCancelable(false);
                            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
                            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Utility.isNetworkConnected(activity)) {
                                        getProfile();
                                    }
                                }
                            });

                            builder.show();
                        }
                        // The spinner stops once the request is queued or the dialog is shown, not
                        // when the reply arrives.
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        if (Utility.isNetworkConnected(activity)) {
            getProfile();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("");
            builder.setCancelable(false);
            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (Utility.isNetworkConnected(activity)) {
                        getProfile();
                    }
                }
            });

            builder.show();
        }
    }

    private void initView(View view) {
        activity = getActivity();
        swipeLayout = view.findViewById(R.id.swiperefresh);

        imgProfile = view.findViewById(R.id.imgProfile);
        txtDob = view.findViewById(R.id.txtDob);
        txtName = view.findViewById(R.id.txtName);
        txtGrNumber = view.findViewById(R.id.txtGrNumber);
        txtMo = view.findViewById(R.id.txtMo);
        txtStd = view.findViewById(R.id.txtStd);

        // The ids and token are read once here and reused by every later getProfile call.
        studentId = Utility.getPreferenceData(activity, "StudentId");
        token = Utility.getPreferenceData(activity, "Token");
        deviceId = Utility.getPreferenceData(activity, "DeviceId");
        ((MainActivity) getActivity()).hideFloatingActionButton();
    }

    public void getProfile() {
        // The progress dialog is closed by whichever callback runs.
        Utility.showProgressDialog(activity, "Please Wait");

        // Each call builds its own queue, which both callbacks stop.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest request = new StringRequest(Request.Method.GET, WebServices.StudenProile + "" + studentId + "?Token=" + token + "&DeviceId=" + deviceId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utility.dismissProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If a key is missing, getString throws, and fields set before that key keep
                    // their new values.
                    txtName.setText(jsonObject.getString("FullName"));
                    txtGrNumber.setText(jsonObject.getString("GRNumber"));
                    txtMo.setText(jsonObject.getString("Mobile"));
                    txtStd.setText(jsonObject.getString("StandardName"));
                    // The no_image drawable shows while the photo loads.
                    Picasso.get().load(jsonObject.getString("ImagePath")).placeholder(R.drawable.no_image).into(imgProfile);


                    // The birth date is read as UTC and printed in the device's zone. For example,
                    // "2010-05-14T00:00:00" on a device at UTC-5 shows 13/05/2010. Any text after
                    // the seconds, such as a fraction, is ignored by parse.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(jsonObject.getString("DateOfBirth"));
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                        simpleDateFormat1.setTimeZone(TimeZone.getDefault());
                        txtDob.setText(simpleDateFormat1.format(date));

                    } catch (ParseException e) {
                        e.printStackTrace();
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
                // The toast shows the VolleyError's string form, and the views keep whatever they
                // showed before.
                Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();

            }
        }) {
        };
        requestQueue.add(request);
    }
}
