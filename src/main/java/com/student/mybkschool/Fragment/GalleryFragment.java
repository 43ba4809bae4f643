/*
 * Lists the galleries of the student whose id is saved as StudentId. loadGallery checks the
 * network and calls getGallery. getGallery empties galleryList, fetches a JSON array and fills
 * that same list, which the adapter also holds. That shared list is also what the item click
 * reads, so row positions match entries. Pull-to-refresh repeats the load after a delay.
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
import com.student.mybkschool.Adapter.GalleryAdapter;
import com.student.mybkschool.ModelClass.GalleryModel;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the student's galleries. Tapping one opens its images in GallerySlidingImageFragment,
 * starting at the first. It loads on open and again on pull-to-refresh.
 */
public class GalleryFragment extends Fragment {

    Activity activity;
    ListView listGallery;
    /**
     * Read from preferences once per view creation; a refresh uses these values, not the current
     * ones.
     */
    String studentId, token, deviceId;
    GalleryModel galleryModel;
    /**
     * Shared by reference with galleryAdapter, which is why clearing it empties the visible list.
     */
    ArrayList<GalleryModel> galleryList = new ArrayList<>();
    GalleryAdapter galleryAdapter;
    SwipeRefreshLayout swipeLayout;
    FragmentManager fragmentManager;
    LinearLayout llNorecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        initView(view);
        actionView();
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        // Kept for the item click, which replaces the content of frame_container and adds the
        // change to the back stack, so Back returns to the list.
        fragmentManager = getFragmentManager();
        llNorecord = view.findViewById(R.id.llNorecord);
        listGallery = view.findViewById(R.id.listGallery);
        swipeLayout = view.findViewById(R.id.swiperefresh);
        studentId = Utility.getPreferenceData(activity, "StudentId");
        token = Utility.getPreferenceData(activity, "Token");
        deviceId = Utility.getPreferenceData(activity, "DeviceId");
    }

    private void actionView() {
        ((MainActivity) getActivity()).hideFloatingActionButton();
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms the load starts and the swipe spinner stops at once. From then on
                // the progress dialog from getGallery shows the request until it ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGallery();
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        loadGallery();

        listGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new GallerySlidingImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("GalleryId", galleryList.get(position).getGalleryId());
                // Zero makes the slider open on the first image of the gallery.
                bundle.putInt("position", 0);
                fragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
            }
        });
    }

    /** Fetches when online; otherwise shows the dialog whose Retry fetches once the network is back. */
    private void loadGallery() {
        if (Utility.isNetworkConnected(activity)) {
            getGallery();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("");
            builder.setCancelable(false);
            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (Utility.isNetworkConnected(activity)) {
                        getGallery();
                    }
                }
            });
            builder.show();
        }
    }

    public void getGallery() {
        // Emptied first so a reload does not add the new entries after the old ones.
        galleryList.clear();
        // The adapter still shown over the list is told, so the old rows go with it.
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
        Utility.showProgressDialog(activity, "Please Wait");
        // Each call gets its own queue; both listeners stop it once the answer is in, ending its
        // dispatcher threads.
        RequestQueue queue = Volley.newRequestQueue(activity);
        // The student id goes in the path, and Token and DeviceId go in the query string.
        StringRequest sr = new StringRequest(Request.Method.GET, WebServices.Gallery + studentId + "?Token=" + token + "&DeviceId=" + deviceId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                Utility.dismissProgressDialog();
                try {
                    JSONArray galleryArray = new JSONArray(response);
                    // A non-empty array hides the no-record view and rebuilds the list. An empty
                    // one shows that view over the list, which is already cleared.
                    if (galleryArray.length() > 0) {
                        llNorecord.setVisibility(View.GONE);
                        for (int i = 0; i < galleryArray.length(); i++) {
                            JSONObject galleryObject = galleryArray.getJSONObject(i);
                            // Each object needs GalleryId, Detail and GalleryImagePath. A missing
                            // key throws, and the loop stops at that entry.
                            galleryModel = new GalleryModel(galleryObject.getString("GalleryId"),
                                    galleryObject.getString("Detail"), galleryObject.getString("GalleryImagePath"));
                            galleryList.add(galleryModel);
                        }
                        // A new adapter is set after each successful load; it wraps the same
                        // galleryList object as before.
                        galleryAdapter = new GalleryAdapter(activity, galleryList);
                        listGallery.setAdapter(galleryAdapter);
                    } else {
                        llNorecord.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("mybkschool-->", "catch error-->" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Utility.dismissProgressDialog();
                Log.e("mybkschool-->", "error-->" + error);
                // The toast shows the error's string form, so the user sees the Volley error type.
                Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();
            }
        });
        queue.add(sr);
    }
}
