/*
 * Shows one image and shares it. initView reads the imagePath argument, so the fragment must be
 * created with that key, and starts a Picasso load with a placeholder. The share button takes
 * whatever bitmap the view holds at that moment, overwrites share_image.png in the external cache
 * and sends a content URI from the FileProvider to the system chooser. A failure at any step is
 * only printed.
 */
package com.student.mybkschool.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the image of the "imagePath" argument. The share button writes it as a PNG to the
 * external cache and sends it through the app's FileProvider, as GallerySlidingImageFragment does.
 */
public class ImageShareFragment extends Fragment {

    Activity activity;
    ImageView imgShareImage, imgShare;
    String imagepath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_share, container, false);
        initView(view);
        actionView();
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        imgShareImage = view.findViewById(R.id.img_share_image);
        imgShare = view.findViewById(R.id.imgShare);
        imagepath = getArguments().getString("imagePath");
        // The placeholder stays until the load finishes, so a tap before then shares whatever
        // drawable is on screen.
        Picasso.get().load(imagepath).placeholder(R.drawable.no_image).into(imgShareImage);
    }

    private void actionView() {
        ((MainActivity) getActivity()).hideFloatingActionButton();
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = ((BitmapDrawable) imgShareImage.getDrawable()).getBitmap();
                try {
                    // One fixed name in the external cache, so each share replaces the file of the
                    // previous one.
                    File file = new File(activity.getExternalCacheDir(), "share_image.png");
                    FileOutputStream fOut = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority must match the provider declared in the manifest, or
                    // getUriForFile throws and the catch below only prints it.
                    Uri photoURI = FileProvider.getUriForFile(activity, "com.student.mybkschool.provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    intent.setType("image/png");
                    startActivity(Intent.createChooser(intent, "Share image via"));
                } catch (Exception e) {
                    // Any failure while writing or sharing ends here, and the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }
}
