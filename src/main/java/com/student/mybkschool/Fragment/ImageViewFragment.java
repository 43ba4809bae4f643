/*
 * Shows one image whose URL arrives in the fragment arguments under "imagePath" and offers two
 * actions on it. Tapping the card saves the image to external storage through the nested
 * DownloadFile task, which shows a horizontal progress dialog fed from its background copy loop.
 * Tapping the image replaces this screen in frame_container with ImageShareFragment, passing on
 * the same URL. initView must run before actionView, because the listeners read the activity,
 * views, fragment manager and path that initView stores.
 */
package com.student.mybkschool.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageViewFragment extends Fragment {

    Activity activity;
    FragmentManager fragmentManager;
    ImageView imgHomework;
    CardView cardView;
    /**
     * The image URL from the arguments; Picasso loads it, the downloader fetches it and the share
     * screen receives it.
     */
    String imagepath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_view, container, false);
        initView(view);
        actionView();
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        fragmentManager = getFragmentManager();
        imgHomework = view.findViewById(R.id.img_homework);
        cardView = view.findViewById(R.id.card_view);

        Bundle bundle = this.getArguments();
        // The caller must set arguments carrying "imagePath", because getArguments returns null
        // when none were set.
        imagepath = bundle.getString("imagePath");

        // Picasso fetches and decodes off the main thread, so the view stays empty until the image
        // arrives.
        Picasso.get().load(imagepath).into(imgHomework);
    }

    private void actionView() {
        ((MainActivity) getActivity()).hideFloatingActionButton();

        // A download starts only when the device is online; otherwise a non-cancelable dialog
        // offers Retry, and Retry starts the download only if the device is online by then.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.isNetworkConnected(activity)) {

                    // A new task is built on every tap, because an AsyncTask instance can be
                    // executed only once.
                    new DownloadFile(activity).execute(imagepath);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("");
                    builder.setCancelable(false);
                    builder.setMessage(" No Internet Connection , Please Check Internet Connection");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Utility.isNetworkConnected(activity)) {

                                new DownloadFile(activity).execute(imagepath);
                            }
                        }
                    });

                    builder.show();
                }


            }
        });

        imgHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ImageShareFragment();
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", imagepath);
                fragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                // With the back stack entry, Back restores this screen instead of leaving the
                // image behind.
                fragmentTransaction.addToBackStack(null);
                ((MainActivity) getActivity()).hideFloatingActionButton();
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Copies the URL in args[0] to a new .jpg file and reports percent progress to a dialog. The
     * result is the number of bytes copied, or null if anything throws. It keeps the activity it
     * is given so it can build the dialog and toasts.
     */
    static class DownloadFile extends AsyncTask<String, Integer, Long> {
        ProgressDialog mProgressDialog;
        @SuppressLint("StaticFieldLeak")
        Activity activity;

        DownloadFile(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on the UI thread before doInBackground starts, so the progress
            // and post-execute callbacks always find it set.
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Downloading");
            mProgressDialog.setIndeterminate(false);
            // The maximum of 100 matches the percentage that doInBackground publishes.
            mProgressDialog.setMax(100);
            // Back can close the dialog while the copy goes on; onPostExecute then finds it not
            // showing and shows no toast.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        protected Long doInBackground(String... args) {
            try {
                URL url = new URL(args[0]);
                URLConnection urlConnection = url.openConnection();
                // This first connection only supplies the content length, which URLConnection
                // reports as -1 when the server does not send one.
                urlConnection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = urlConnection.getContentLength();

                // download the file
                File root = Environment.getExternalStorageDirectory();
                File file = new File(root, "SmartCare");
                // The trailing separator lets a file name be appended directly to the folder path.
                String filePath = file + "/";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    // mkdir creates only the last folder in the path, directly under the external
                    // storage root.
                    dir.mkdir();
                }
                // The current time in milliseconds names the file in the SmartCare folder, so
                // repeated downloads of the same image get distinct names.
                InputStream inputStream = new BufferedInputStream(url.openStream());
                // The bytes come from url.openStream, which opens a second connection separate
                // from the one used for the length.
                OutputStream outputStream = new FileOutputStream(filePath + System.currentTimeMillis() + ".jpg");

                byte buffer[] = new byte[1024];
                long total = 0;

                int iCount = 0;
                while ((iCount = inputStream.read(buffer)) != -1) {
                    // Progress is computed in long arithmetic. For example, 51200 of 102400 bytes
                    // gives 50, and only the final chunk of a known-length file gives exactly 100.
                    total += iCount;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / fileLength));

                    //writing buffer content into output_stream...

                    outputStream.write(buffer, 0, iCount);
                }

                // flushing output
                outputStream.flush();

                // closing streams
                outputStream.close();
                inputStream.close();

                // The returned total is the number of bytes written.
                return total;
            } catch (Exception e) {
                // Any exception ends the download, and onPostExecute then gets null.
                Log.e("smartcare-->", "e image-->" + e.getMessage());
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            // setting progress percentage
            mProgressDialog.setProgress((progress[0]));
            // The dialog is dismissed and the toast shown here when progress reaches exactly the
            // maximum of 100; a download that never does ends in onPostExecute.
            if (mProgressDialog.getProgress() == mProgressDialog.getMax()) {
                // Closing the dialog here makes onPostExecute see it as not showing, so only one
                // "File Downloaded" toast appears.
                mProgressDialog.dismiss();
                Toast.makeText(activity, "File Downloaded", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Long total) {
            // A failed download, or one of unknown length, never reaches 100: it ends here.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // A null total comes from the catch block. A non-null total means the copy
                // finished without the progress reaching 100.
                Toast.makeText(activity, total == null ? "File not Downloaded" : "File Downloaded", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
