/*
 * onClick starts a camera or gallery picker, or closes the screen on the title's back.
 * onActivityResult turns the returned picture into a Bitmap, either the camera's thumbnail extra
 * or a downsampled gallery image from loadBitmap, and decode runs ZXing's QR reader over its
 * pixels. Only a found text ends the screen with RESULT_OK; every other outcome leaves it open,
 * with a toast or silently.
 */
package com.neusoft.snap.activities.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.artnchina.yanxiu.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.utils.ToastUtils;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner: takes a picture from the phone's camera or gallery, decodes the QR code in it and
 * returns its text as the String extra "result".
 */
public class QrcodeCaptureActivity extends NmafFragmentActivity implements View.OnClickListener {

    /**
     * These request codes tell the two pickers apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /** Pictures are scaled down to about this many pixels a side before decoding. */
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_capture);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.qrcode_capture_title_bar);
        titleBar.setTitle(getString(R.string.task_scan));
        titleBar.setLeftLayoutClickListener(this);
        findViewById(R.id.qrcode_capture_camera).setOnClickListener(this);
        findViewById(R.id.qrcode_capture_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title bar's left layout also routes here, so any id other than the two buttons
        // closes the screen.
        if (v.getId() == R.id.qrcode_capture_camera) {
            startPicker(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (v.getId() == R.id.qrcode_capture_gallery) {
            startPicker(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
        } else {
            finish();
        }
    }

    private void startPicker(Intent intent, int requestCode) {
        try {
            // When no app handles the intent this throws ActivityNotFoundException; the broad
            // catch reports it with a toast.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.showText(this, getString(R.string.qrcode_no_picker));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data is ignored without a toast.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // ACTION_IMAGE_CAPTURE with no EXTRA_OUTPUT returns only a small thumbnail under
            // "data".
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            // The gallery returns a content Uri, which is read through the ContentResolver.
            bitmap = loadBitmap(data.getData());
        }
        // One toast covers both cases: no picture, or no code in it.
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            ToastUtils.showText(this, getString(R.string.qrcode_not_found));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Opened twice because the bounds pass consumes the stream.
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample until the longest side divided by it is at most 1024. A 4032x3024
            // photo gives 4032, 2016, then 1008, so the sample is 4 and the result about 1008x756.
            // Failed bounds give -1, which leaves the sample at 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            // Returns null for data that cannot be decoded, which leads to the not-found toast.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure while reading also returns null and ends in the same toast.
            return null;
        }
    }

    /** The text of the QR code in the picture, or null when none is found. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: 1008x756 needs 762048.
        int[] pixels = new int[width * height];
        // A stride equal to the width packs the rows without gaps, as RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy, and CHARACTER_SET makes byte segments read as
        // UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // HybridBinarizer thresholds by local blocks, which copes with uneven lighting in
            // photos.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            // Not-found, checksum and format errors all land here and give null.
            return null;
        }
    }
}
