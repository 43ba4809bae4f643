/*
 * Marks school holidays on a month calendar and shows a holiday's name when its day is tapped.
 * initView wires the MonthView with this fragment as its click listener, and actionView loads the
 * holidays or offers a retry dialog. getHoliday fetches the holidays and, for each one, keeps the
 * model in events, its dd/MM/yyyy day string in dateList at the same index, and a local-midnight
 * Date in eventList, which the calendar uses to draw its markers. dateClicked turns the tapped
 * Date into the same dd/MM/yyyy form and looks it up in dateList to pick the matching entry in
 * events.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ik024.calendar_lib.custom.MonthView;
import com.github.ik024.calendar_lib.listeners.MonthViewClickListeners;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.ModelClass.HolidayModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayFragment extends Fragment implements MonthViewClickListeners
{

    Activity activity;
    Calendar calendar;
    MonthView monthView;
    TextView txtEvent;
    String studentId, token, deviceId;
    HolidayModel holidayModel;
    /**
     * Holidays in response order; entry i matches dateList entry i, and dateClicked relies on that
     * pairing to find a name.
     */
    List<HolidayModel> events = new ArrayList<>();
    /**
     * Scratch values rewritten for each holiday while the response is read.
     */
    String dueDateAsNormal = "";
    Date value = null;
    /**
     * The Date list handed to MonthView for its markers; getEventList returns this same list, so
     * markers add up across one response.
     */
    List<Date> eventList = new ArrayList<>();
    String date;
    List<String> dateList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_holiday, container, false);
        initView(view);
        actionView();
        return view;
    }

    private void initView(View view) {

        activity = getActivity();

        studentId = Utility.getPreferenceData(activity,"StudentId");
        token = Utility.getPreferenceData(activity,"Token");
        deviceId = Utility.getPreferenceData(activity,"DeviceId");

        calendar = Calendar.getInstance();
        monthView = view.findViewById(R.id.calendar_month_view);
        txtEvent = view.findViewById(R.id.txtEvent);
        // After this, the calendar reports taps to dateClicked below.
        monthView.registerClickListener(this);

    }

    /**
     * Casts the host to MainActivity to hide its floating button, so any other host fails with
     * ClassCastException; then loads at once when online, or shows a non-cancelable dialog whose
     * Retry re-checks the connection once.
     */
    private void actionView() {
        ((MainActivity)getActivity()).hideFloatingActionButton();

        if (Utility.isNetworkConnected(activity)) {
            getHoliday();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("");
            builder.setCancelable(false);
            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (Utility.isNetworkConnected(activity)) {
                        getHoliday();

                    }
                }
            });
            builder.show();
        }

    }



    /**
     * Requests HolidayCalender plus studentId, with the token and device id in the query; a new
     * queue is made per call and stopped by whichever callback runs.
     */
    public void getHoliday() {
        // A view made again from the back stack loads again: the earlier answer goes first.
        events.clear();
        dateList.clear();
        eventList.clear();
        Utility.showProgressDialog(activity, "Please Wait");
        RequestQueue queue = Volley.newRequestQueue(activity);
        StringRequest sr = new StringRequest(Request.Method.GET, WebServices.HolidayCalender+studentId+"?Token="+token+"&DeviceId="+deviceId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                Utility.dismissProgressDialog();
                try {

                    JSONArray holidayArray = new JSONArray(response);
                    for (int i = 0; i < holidayArray.length(); i++) {
                        JSONObject holidayObject = holidayArray.getJSONObject(i);

                        date=holidayObject.getString("HolidayDate");
                        // Every element needs CalendarId, Holiday, HolidayDate and IsActive
                        // strings; a missing key throws JSONException and ends the loop, while the
                        // holidays read so far stay marked.
                        holidayModel = new HolidayModel(holidayObject.getString("CalendarId"),
                                holidayObject.getString("Holiday"), holidayObject.getString("HolidayDate"),
                                holidayObject.getString("IsActive"));
                        events.add(holidayModel);

                        // HolidayDate is read as a UTC timestamp and its day is kept in UTC, so a
                        // value at 00:00 UTC stays on its day in every zone.
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                        try {

                            // Index i refers to the entry just added, since getHoliday emptied
                            // events before this response.
                            value = sdf.parse(events.get(i).getHolidayDate());
                            SimpleDateFormat sdfr = new SimpleDateFormat("dd/MM/yyyy");
                            sdfr.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // Formatting in UTC as well keeps the day the parse produced; for
                            // example, a value on day 15 of month 3 at 00:00:00 becomes "15/03/"
                            // followed by its year.
                            dueDateAsNormal = sdfr.format(value);

                            dateList.add(dueDateAsNormal);

                            // The day string is split back into numbers; Calendar counts months
                            // from 0, so month 3 is passed as 2 to getDate.
                            String str[] = dueDateAsNormal .split("/");
                            int d = Integer.parseInt(str[0]);
                            int m = Integer.parseInt(str[1]);
                            int y = Integer.parseInt(str[2]);
                            List<Date> dates = getEventList();
                            dates.add(getDate(y, (m - 1), d));
                            // Called once per holiday with the whole growing list, so after the
                            // loop the calendar holds one marker for each parsed holiday.
                            monthView.setEventList(dates);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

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
                // Only a toast is shown; the lists were already emptied, so the calendar keeps
                // whatever markers it had before.
                Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();

            }
        }) {

        };
        queue.add(sr);

    }


    private List<Date> getEventList() {
        return eventList;
    }

    /**
     * Builds local-time midnight for the given day; month is 0-based as Calendar expects, and
     * resetting milliseconds makes equal days give equal Dates.
     */
    private Date getDate(int year, int month, int day) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }


    @Override
    public void dateClicked(Date date) {
        try{
            // String.valueOf(date) produces Date.toString's pattern, in English whatever the
            // device's language. Parsing it back and formatting as dd/MM/yyyy gives the same key
            // stored in dateList.
            SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
            // outputFormat uses the device's default zone, the same zone Date.toString writes, so
            // the day compared is the day the calendar shows.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            String date1 = outputFormat.format(inputFormat.parse(String.valueOf(date)));


            for (int i=0;i<dateList.size();i++){
                if(date1.equals(dateList.get(i))){
                    txtEvent.setText(events.get(i).getHoliday());
                }

            }

        }catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
