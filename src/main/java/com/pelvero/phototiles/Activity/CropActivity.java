/*
 * Shows OriginalBitmap in a crop view locked to a square and, on ll_done, writes the cropped
 * bitmap back into OriginalBitmap and returns RESULT_OK. The returned intent is the launching one
 * with nothing added, so the caller gets the crop only through that field. The other methods build
 * a size label from the bitmap's pixel size, and save a bitmap as a timestamped PNG under external
 * storage before asking the media scanner to index it.
 */
package com.pelvero.phototiles.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvero.phototiles.R;
import com.pelvero.phototiles.common.BaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropActivity extends BaseActivity {
    public static final String TAG = "CropActivity";
    public static final String APP_PATH_SD_CARD = "/36Photos/";
    Context mContext;
    CropImageView cropImageView;
    LinearLayout ll_done;
    File image_file = null;
    boolean isFreeCrop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        mContext = this;
        cropImageView = findViewById(R.id.cropImageView);
        ll_done = findViewById(R.id.ll_done);

        cropImageView.setImageBitmap(OriginalBitmap);
        // The fixed 1:1 ratio keeps the crop square, in step with the fixed 10 * 10 cm label set
        // below.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(1, 1);

        ImageSize = "10 * 10 cm";
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OriginalBitmap = cropImageView.getCroppedImage();
                Intent returnIntent = getIntent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    private void getDropboxIMGSize() {
        int imageHeight = OriginalBitmap.getHeight();
        int imageWidth = OriginalBitmap.getWidth();
        Log.e("Actual size", "imageWidth: " + imageWidth + "  imageHeight : " + imageHeight);
        Log.e("Actual size", "imageWidth: " + dpToPx(imageWidth) + "  imageHeight : " + (dpToPx(imageHeight)));
        ImageSize = " " + dpToPx(imageWidth) + "  *  " + (dpToPx(imageHeight)) + " cm";
    }

    /**
     * Multiplies by xdpi over 160, rounds, then divides by 100 in integer math: 1000 px at xdpi
     * 320 gives 2000, then 20. Anything under 100 before the division gives 0.
     */
    public int dpToPx(int pixel) {
        float pxValue = 0;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        pxValue = (pixel * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return Math.round(pxValue) / 100;
    }

    public boolean saveImageToExternalStorage(Bitmap image) {
        // Stamped to the second, so two saves in one second share a name and the second write
        // replaces the first file.
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD;
        Log.e(TAG, "fullPath  " + fullPath);

        OutputStream fOut = null;
        try {
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            image_file = new File(fullPath, "IMG_" + timeStamp + ".png");
            image_file.createNewFile();
            fOut = new FileOutputStream(image_file);

            image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Reached only after the write succeeds and the stream is closed; it reads image_file
            // set above.
            galleryAddPic();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception ignored) {
            }
            return false;
        }
        return true;
    }

    private void galleryAddPic() {
        Log.e(TAG, "galleryAddPic");
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(image_file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

}
