/*
 * Dialog fragment offering camera, gallery or cancel. Camera and gallery each start a system
 * intent from the host activity and then dismiss the dialog. The activity must pass its result to
 * this instance's onActivityResult, which chooses the source URI by request code. cut then decodes
 * it subsampled, crops it to the width:height aspect from the centre, scales it down and writes a
 * JPEG whose path goes to the listener. cameraFile and appContext, set at launch, link the launch
 * to the later result.
 */
package com.neusoft.snap.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.nmaf.image.BitmapUtils;
import com.neusoft.snap.utils.PhotoPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 修改头像对话框: take a picture with the phone's camera or pick one from the gallery, through the
 * system's intents. The host activity passes its results on to onActivityResult; the picture is
 * cut to the size set with setSize and handed to the listener as a file path.
 */
public class PhotoDialog extends DialogFragment {
    public static final int REQUEST_CAMERA = 0x3101;
    public static final int REQUEST_GALLERY = 0x3102;

    private PhotoPicker.PhotoPickListener listener;
    /**
     * Target output size in pixels, 640x640 unless setSize is called before the result arrives.
     */
    private int width = 640;
    private int height = 640;
    /**
     * The file the camera is asked to write; cut also uses it to recognise the camera image.
     */
    private File cameraFile;
    /**
     * Kept because the fragment is dismissed right after launching, so getActivity may return null
     * by the time the result comes back.
     */
    private Context appContext;

    public void setListener(PhotoPicker.PhotoPickListener listener) {
        this.listener = listener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(item("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        }));
        layout.addView(item("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        }));
        layout.addView(item("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        }));
        return layout;
    }

    private TextView item(String text, View.OnClickListener l) {
        TextView view = new TextView(getActivity());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        view.setOnClickListener(l);
        return view;
    }

    private void takePhoto() {
        Activity activity = getActivity();
        appContext = activity.getApplicationContext();
        File dir = new File(activity.getCacheDir(), "photos");
        dir.mkdirs();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        // The camera app cannot write to this private cache path directly, so it gets a content
        // URI from the FileProvider whose authority is the package name plus ".fileprovider", and
        // the flags grant it access.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The host activity gets the result with this plain request code and hands it on.
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        // Dismissing at once leaves the result to reach this instance only through the activity
        // forwarding it.
        dismissAllowingStateLoss();
    }

    private void pickPhoto() {
        Activity activity = getActivity();
        appContext = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a missing listener, or a result with no earlier takePhoto or pickPhoto
        // call (appContext still null) ends here without a callback.
        if (resultCode != Activity.RESULT_OK || appContext == null || listener == null) {
            return;
        }
        Uri source;
        // The camera writes to EXTRA_OUTPUT and returns no URI of its own, so the file chosen at
        // launch is read back through a file URI.
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            source = Uri.fromFile(cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            source = data.getData();
        } else {
            return;
        }
        String path = cut(source);
        if (path != null) {
            listener.onAvatarPicked(path);
        }
    }

    /**
     * Cuts the middle of the picture to the aspect of width:height, scales it down to that size
     * and writes it as a JPEG file; returns its path, or null when the picture cannot be read.
     */
    private String cut(Uri source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while a further halving still leaves both sides at least the
            // target. A 3000x2000 photo for 640x640, for example, stops at 2 (1500x1000), because
            // 4 would give 750x500.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) {
                return null;
            }
            if (cameraFile != null && source.getPath() != null
                    && source.getPath().equals(cameraFile.getPath())) {
                // Only the camera image goes through BitmapUtils.processBitmap; it is recognised
                // by comparing the source URI's path with cameraFile's path.
                bitmap = BitmapUtils.processBitmap(cameraFile.getPath(), bitmap);
            }
            // The larger ratio makes the target cover the bitmap in both directions, and the crop
            // is the target scaled back by that factor. For 1500x1000 to 640x640: scale =
            // max(0.427, 0.64) = 0.64, so a 1000x1000 crop starts at x=250, y=0 and is then scaled
            // to 640x640.
            float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            int cutW = Math.min(bitmap.getWidth(), Math.round(width / scale));
            int cutH = Math.min(bitmap.getHeight(), Math.round(height / scale));
            Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cutW) / 2,
                    (bitmap.getHeight() - cutH) / 2, cutW, cutH);
            // A picture smaller than the target (scale above 1) keeps its cropped size and is not
            // enlarged.
            if (scale < 1) {
                cut = Bitmap.createScaledBitmap(cut, width, height, true);
            }
            File out = new File(appContext.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                cut.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        // openInputStream accepts both the camera's file URI and the gallery's content URIs, so
        // both sources share this path.
        InputStream in = appContext.getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
