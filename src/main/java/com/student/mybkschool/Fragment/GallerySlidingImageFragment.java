/*
 * Shows the images of one gallery in a swipeable pager and lets the user share the page on screen
 * as a PNG. onCreateView runs initView, which reads the gallery id and start position from the
 * arguments and the student id, token and device id from preferences. It then runs actionView,
 * which loads at once or offers a retry dialog when offline. photo fetches the image list, fills
 * images and sets a new GallerySliderAdapter on the pager at the start position. The share button
 * renders the pager through getBitmapFromView, writes it to the cache directory and hands it to a
 * chooser through a FileProvider uri.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.student.mybkschool.Adapter.GallerySliderAdapter;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GallerySlidingImageFragment extends Fragment {

    Activity activity;
    GallerySliderAdapter gallerySliderAdapter;
    /**
     * Index of the page to show first, taken from the "position" argument; it is applied only
     * after the images arrive, in photo.
     */
    Integer position = 0;
    ViewPager viewPager;
    String galleryId,studentId,token,deviceId;
    /**
     * Image paths from the last response, in server order, so page index in the pager equals index
     * in this list.
     */
    ArrayList<String> images = new ArrayList<>();
    ImageView imgShare;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gallery_sliding_image, container, false);
        // initView must run first, because actionView and photo use activity, imgShare and the ids
        // it sets.
        initView(view);
        actionView();
        return view;
    }

    private void actionView() {

        if (Utility.isNetworkConnected(activity)) {
            photo();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("");
            builder.setCancelable(false);
            builder.setMessage(" No Internet Connection , Please Check Internet Connection");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // This re-checks the connection once; AlertDialog closes on a button press, so
                    // if still offline nothing more is loaded while this view lives.
                    if (Utility.isNetworkConnected(activity)) {
                        photo();

                    }
                }
            });
            builder.show();
        }
        // Sharing works from what is drawn rather than from the image paths, so it captures the
        // page exactly as displayed.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bitmap= getBitmapFromView(viewPager);
                try {
                    // The same file name is used on every share, so each capture overwrites the
                    // previous one in the app's external cache directory.
                    File file = new File(activity.getExternalCacheDir(), "logicchip.png");
                    FileOutputStream fOut = new FileOutputStream(file);
                     bitmap.compress(Bitmap.CompressFormat.PNG,100,fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // getUriForFile throws if no provider with this authority covers the file; the
                    // catch below then only prints the trace and nothing is shared.
                    Uri photoURI = FileProvider.getUriForFile(activity, "com.student.mybkschool.provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    intent.setType("image/png");
                    startActivity(Intent.createChooser(intent, "Share image via"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    private Bitmap getBitmapFromView(View view) {

        // The bitmap takes the pager's current size; before layout that is 0 by 0, createBitmap
        // throws IllegalArgumentException, and the share handler's catch absorbs it.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            bgDrawable.draw(canvas);
        }   else{
            canvas.drawColor(Color.TRANSPARENT);
        }
        // The pager shows the current page by scrolling: draw from that scroll, not from page 0.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        // Example: with pages 1080 px wide, no page margin and the third page shown, scrollX is
        // 2160, so the translate brings that page's left edge to x = 0 of the bitmap.
        view.draw(canvas);
        return returnedBitmap;
    }

    private void initView(View view) {

        activity = getActivity();
        viewPager = view.findViewById(R.id.pager);
        Bundle mBundle = getArguments();
        // getArguments must return a Bundle here, or this line throws; getInt gives 0 when
        // "position" is absent, so the pager then starts at the first image.
        galleryId = mBundle.getString("GalleryId");
        position = mBundle.getInt("position");
        imgShare = view.findViewById(R.id.imgShare);
        studentId = Utility.getPreferenceData(activity,"StudentId");
        token = Utility.getPreferenceData(activity,"Token");
        deviceId = Utility.getPreferenceData(activity,"DeviceId");
    }

    public void photo() {
        Utility.showProgressDialog(activity, "Please Wait");
        // A new queue is made for each call and stopped in whichever callback fires, since it
        // serves only this one request.
        RequestQueue queue = Volley.newRequestQueue(activity);
        // The path is GalleryImage followed by studentId and galleryId, with the token and device
        // id sent as query parameters.
        StringRequest sr = new StringRequest(Request.Method.GET,WebServices.GalleryImage+studentId+"/"+galleryId+"?Token="+token+"&DeviceId="+deviceId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                Utility.dismissProgressDialog();
                try {

                    JSONArray imageArray = new JSONArray(response);
                    // A view made again from the back stack loads again: its answer replaces the
                    // images held.
                    images.clear();
                    for (int i = 0; i < imageArray.length(); i++) {
                        JSONObject imageObject = imageArray.getJSONObject(i);
                        // Every element needs an "ImagePath" string; a missing key throws
                        // JSONException, ending the loop before any new adapter is set.
                        images.add(imageObject.getString("ImagePath"));

                    }
                    gallerySliderAdapter = new  GallerySliderAdapter(activity,images);
                    viewPager.setAdapter(gallerySliderAdapter);
                    // Set after the adapter so the index refers to the loaded pages; ViewPager
                    // clamps a position past the last image to the last page.
                    viewPager.setCurrentItem(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("crickWorld-->","e.catch-->"+e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Utility.dismissProgressDialog();
                Log.e("crickWorld-->","error-->"+error);
                // The error's text is shown as is, so the user sees Volley's description of the
                // failure.
                Toast.makeText(activity, ""+error, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        queue.add(sr);

    }


}
