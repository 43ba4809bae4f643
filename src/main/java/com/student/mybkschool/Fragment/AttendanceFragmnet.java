/*
 * Marks a student's attendance on a month calendar: absent days get a red event and other days a
 * green one. onCreateView first runs initView, which reads the stored student id, token and device
 * id and sets up the calendar and month label. It then runs actionView, which fetches attendance
 * or shows a no-internet dialog with Retry, and keeps the label in step with month scrolling.
 * getAttendance sends one GET request, parses each array entry's Date and IsAbsent fields and adds
 * one calendar event per entry; when an entry falls on today, the current-day background takes
 * that entry's colour.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.CalendarDayEvent;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceFragmnet extends Fragment {
  Activity activity;
  Calendar calendar;
  TextView txtEvent, txtmonth;
  CompactCalendarView compactCalendarView;
  String deviceId, token, studentId;
  /**
   * Produces labels made of the full month name, a hyphen, a space and the four-digit year, in the
   * device's locale.
   */
  private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM- yyyy", Locale.getDefault());

  public AttendanceFragmnet() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_attendance_fragmnet, container, false);
    initView(view);
    actionView();
    return view;
  }

  private void initView(View view) {
    activity = getActivity();
    studentId = Utility.getPreferenceData(activity, "StudentId");
    token = Utility.getPreferenceData(activity, "Token");
    deviceId = Utility.getPreferenceData(activity, "DeviceId");

    calendar = Calendar.getInstance();
    txtEvent = view.findViewById(R.id.txtEvent);
    txtmonth = view.findViewById(R.id.txtMonth);
    compactCalendarView = view.findViewById(R.id.compactcalendar_view);
    compactCalendarView.drawSmallIndicatorForEvents(true);
    compactCalendarView.setUseThreeLetterAbbreviation(true);
    // Sets the label for the month shown at start; onMonthScroll updates it afterwards.
    txtmonth.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
  }

  private void actionView() {
    ((MainActivity) getActivity()).hideFloatingActionButton();

    if (Utility.isNetworkConnected(activity)) {
      getAttendance();
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("");
      builder.setCancelable(false);
      builder.setMessage(" No Internet Connection , Please Check Internet Connection");
      builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {

          if (Utility.isNetworkConnected(activity)) {
            getAttendance();
          }
        }
      });
      builder.show();
    }

    compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
      @Override
      public void onDayClick(Date dateClicked) {

      }

      @Override
      public void onMonthScroll(Date firstDayOfNewMonth) {
        txtmonth.setText(dateFormatForMonth.format(firstDayOfNewMonth));
      }
    });
  }

  public void getAttendance() {
    Utility.showProgressDialog(activity, "Please Wait");
    RequestQueue queue = Volley.newRequestQueue(activity);
    StringRequest postRequest = new StringRequest(Request.Method.GET, WebServices.AttendanceCalendar + studentId + "?Token=" + token + "&DeviceId=" + deviceId,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            queue.stop();
            Utility.dismissProgressDialog();
            try {

              JSONArray jsonArray = new JSONArray(response);
              if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject jsonObjectAttendance = jsonArray.getJSONObject(i);

                  // A new formatter is made for each entry because applyPattern below changes
                  // sfd's pattern; reusing one across entries would parse later dates with the
                  // minute pattern.
                  SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                  Calendar today = Calendar.getInstance();
                  Date date0 = today.getTime();
                  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                  // Today's date as yyyy-MM-dd, compared as text with each entry's date to decide
                  // whether to recolour the current day.
                  String todayAsString = sdf.format(date0);
                  try {
                    // Only the exact text true marks an entry as absent (red); any other value
                    // gives green. A missing key throws JSONException, which is caught outside the
                    // loop, so the remaining entries are skipped.
                    if (jsonObjectAttendance.getString("IsAbsent").equals("true")) {
                      // Date must match yyyy-MM-dd'T'HH:mm:ss; a mismatch throws ParseException,
                      // which the inner catch logs, so only that entry is skipped.
                      Date date = sfd.parse(jsonObjectAttendance.getString("Date"));
                      SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

                      String dateAsString = format1.format(date);
                      sfd.applyPattern("yyyy-MM-dd HH:mm");

                      // Formatting and then reparsing with the minute pattern drops the seconds,
                      // so an entry at 09:15:45 becomes 09:15:00, and those epoch millis are what
                      // the event stores.
                      Date date1 = sfd.parse(sfd.format(date.getTime()));
                      long epoch = date1.getTime();
                      // If several entries fall on today, the last one processed sets the colour.
                      if (todayAsString.equals(dateAsString)) {
                        compactCalendarView.setCurrentDayBackgroundColor(Color.RED);
                      }
                      // invalidate follows each add so the view redraws with the new event.
                      compactCalendarView.addEvent(new CalendarDayEvent(epoch, Color.RED), false);
                      compactCalendarView.invalidate();
                    } else {
                      Date date = sfd.parse(jsonObjectAttendance.getString("Date"));
                      SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

                      String dateAsString = format1.format(date);
                      sfd.applyPattern("yyyy-MM-dd HH:mm");

                      Date date1 = sfd.parse(sfd.format(date.getTime()));
                      long epoch = date1.getTime();
                      if (todayAsString.equals(dateAsString)) {
                        compactCalendarView.setCurrentDayBackgroundColor(Color.GREEN);
                      }
                      compactCalendarView.addEvent(new CalendarDayEvent(epoch, Color.GREEN), false);
                      compactCalendarView.invalidate();
                    }

                  } catch (ParseException e) {
                    Log.e("Exception", e.getLocalizedMessage());
                  }


                }

              }
            } catch (JSONException e) {
              // A reply that is not a JSON array is only logged, leaving the calendar without
              // events.
              e.printStackTrace();
              Log.e("smartcare-->", "catch error-->" + e.getMessage());
            }

          }
        }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        // On a network or server error the queue is stopped, the progress dialog closes and the
        // error text is shown as a toast.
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
