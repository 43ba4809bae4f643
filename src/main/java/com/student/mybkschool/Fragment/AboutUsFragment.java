/*
 * Shows the school's about-us HTML in a WebView. When the view is created, initView hides the
 * host's floating button and reads the student id, token and device id from stored preferences. It
 * then calls aboutUs at once, or, with no network, shows a dialog that can't be cancelled and
 * whose Retry calls aboutUs only if a connection is now present. aboutUs sends one GET request and
 * renders the AboutUs field of the JSON reply as HTML.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment {
  Activity activity;
  TextView textView;
  WebView textViewweb;
  /**
   * Read from preferences in initView; aboutUs builds its URL from them, so initView must run
   * first.
   */
  String deviceId, token, studentId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_about_us, container, false);
    initView(view);
    return view;
  }

  private void initView(View view) {
    ((MainActivity) getActivity()).hideFloatingActionButton();
    activity = getActivity();
    textViewweb = view.findViewById(R.id.txtAbout);

    studentId = Utility.getPreferenceData(activity, "StudentId");
    token = Utility.getPreferenceData(activity, "Token");
    deviceId = Utility.getPreferenceData(activity, "DeviceId");

    if (Utility.isNetworkConnected(activity)) {
      aboutUs();
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("");
      builder.setCancelable(false);
      builder.setMessage(" No Internet Connection , Please Check Internet Connection");
      // If the network is still down when Retry is pressed, the dialog closes, nothing is fetched
      // and no further prompt appears.
      builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          if (Utility.isNetworkConnected(activity)) {
            aboutUs();

          }
        }
      });
      builder.show();
    }
  }

  public void aboutUs() {
    Utility.showProgressDialog(activity, "Please Wait");
    RequestQueue queue = Volley.newRequestQueue(activity);
    // The URL is the AboutUs endpoint with the student id appended, then the token and device id
    // as query parameters.
    StringRequest postRequest = new StringRequest(Request.Method.GET, WebServices.AboutUs + studentId + "?Token="+token+"&DeviceId="+deviceId,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            // Each call creates its own queue for this single request, so the queue is stopped
            // once the reply arrives.
            queue.stop();
            Utility.dismissProgressDialog();
            try {
              JSONObject jsonObj = new JSONObject(response);
              // A null base URL with text/html renders the AboutUs string as markup. A missing key
              // or a reply that is not an object throws JSONException, which is only logged, so
              // the view stays blank.
              textViewweb.loadDataWithBaseURL(null,jsonObj.getString("AboutUs"), "text/html", "utf-8", null);
            } catch (JSONException e) {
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
        Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();
      }
    }) {
    };
    queue.add(postRequest);
  }

}
