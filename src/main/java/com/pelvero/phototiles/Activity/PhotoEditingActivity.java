/*
 * Edits one photo before it goes into the basket. onCreate reads SettingValue.isEditFrom: "cart"
 * and "history" fill the screen from BaseActivity's static orderEntry or mOrderlineHistory, and
 * any other value asks the system for an image. onActivityResult decodes that image into the
 * static OriginalBitmap and passes it through CropActivity. The basket button builds a JSON body
 * on the UI thread and posts it through Retrofit on a background thread. Back on the UI thread,
 * the reply either shows an error toast or sets isFromEditing and reopens the dashboard. The
 * screen that opens this editor has to set the shared statics first.
 */
package com.pelvero.phototiles.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelvero.phototiles.Models.SingleUpload;
import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.ImageUtil;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.Utils.SquareImageView;
import com.pelvero.phototiles.common.BaseActivity;
import com.pelvero.phototiles.restinterface.RestInterface;
import com.suke.widget.SwitchButton;

import org.json.JSONObject;

import java.io.InputStream;

import retrofit.RestAdapter;
import retrofit.mime.TypedByteArray;

/**
 * Editor for one photo. SettingValue.isEditFrom says where it comes from: "gallery" picks and crops
 * a new photo, "cart" edits BaseActivity.orderEntry and "history" orders
 * BaseActivity.mOrderlineHistory again. "Læg i kurven" puts it into the basket and opens the cart.
 */
public class PhotoEditingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult tells apart: a picked image leads to the crop, and the
     * crop's result leads to showing the photo.
     */
    private static final int PICK_IMAGE = 1;
    private static final int CROP_IMAGE = 2;
    Context mContext;
    SettingValue settingValue;
    SquareImageView imgPhoto;
    TextView txtImageSize, btnAddToBasket;
    EditText txtQty;
    SwitchButton switchBlackWhite;
    /**
     * Copy of isEditFrom taken once in onCreate; addToBasketRequest branches on this copy, not on
     * the static.
     */
    String editFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editing);
        mContext = this;
        settingValue = SettingValue.getInstance(mContext);
        // Fills SettingValue's statics, such as UserId and isFrame, which the request body reads
        // later.
        settingValue.loadSettingValue();

        imgPhoto = findViewById(R.id.imgPhoto);
        txtImageSize = findViewById(R.id.txtImageSize);
        txtQty = findViewById(R.id.txtQty);
        switchBlackWhite = findViewById(R.id.switchBlackWhite);
        btnAddToBasket = findViewById(R.id.btnAddToBasket);
        btnAddToBasket.setOnClickListener(this);

        editFrom = SettingValue.isEditFrom;
        // Any value other than "cart" or "history" takes the gallery path in default.
        switch (editFrom) {
            case "cart":
                Glide.with(this).load(orderEntry.getLinkImageProduction()).into(imgPhoto);
                // getQty is a String, so it is set as text; a row with quantity 2 shows "2".
                txtQty.setText(orderEntry.getQty());
                // Only the text "1" turns black and white on; "0" or null leave it off.
                switchBlackWhite.setChecked("1".equals(orderEntry.getBlackWhite()));
                break;
            case "history":
                Glide.with(this).load(mOrderlineHistory.getLinkImageRaw()).into(imgPhoto);
                txtImageSize.setText(mOrderlineHistory.getImageprintsize());
                // A reorder starts at quantity 1 and takes black and white from the global
                // setting, not from the old line.
                txtQty.setText("1");
                switchBlackWhite.setChecked(SettingValue.isBlackWhite);
                break;
            default:
                txtQty.setText("1");
                switchBlackWhite.setChecked(SettingValue.isBlackWhite);
                // When the activity is re-created from saved state, the picker is not started a
                // second time.
                if (savedInstanceState == null) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.setType("image/*");
                    startActivityForResult(pick, PICK_IMAGE);
                }
                break;
        }
    }

    /**
     * The chosen image becomes OriginalBitmap and goes to CropActivity, which writes the square
     * back into OriginalBitmap. Cancelling either step closes the editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK, from either request, closes the editor and returns to the
        // previous screen.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == PICK_IMAGE) {
            // Cleared first so that a failed decode cannot leave an earlier photo behind to pass
            // the null check.
            OriginalBitmap = null;
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OriginalBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("PICK", "" + e.getMessage());
            }
            if (OriginalBitmap == null) {
                Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // CropActivity gets no extras; it works on the static OriginalBitmap.
            startActivityForResult(new Intent(mContext, CropActivity.class), CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE) {
            imgPhoto.setImageBitmap(OriginalBitmap);
            // ImageSize is a BaseActivity static that this screen only reads.
            txtImageSize.setText(ImageSize);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddToBasket) {
            // Only emptiness after trimming is checked here, so spaces alone count as empty.
            if (txtQty.getText().toString().trim().length() < 1) {
                txtQty.setError("Indtast antal");
            } else {
                addToBasketRequest();
            }
        }
    }

    /**
     * Builds the body, then sends it off the UI thread and handles the reply on the UI thread.
     */
    private void addToBasketRequest() {
        final String body;
        try {
            JSONObject params = new JSONObject();
            params.put("userid", String.valueOf(SettingValue.UserId));
            params.put("Qty", txtQty.getText().toString().trim());
            params.put("BlackWhite", switchBlackWhite.isChecked() ? "1" : "0");
            params.put("Frame", SettingValue.isFrame ? "1" : "0");
            // Cart and history send the existing image link instead of image data, so no image is
            // uploaded again.
            if (editFrom.equals("cart")) {
                params.put("LinkImage", orderEntry.getLinkImageProduction());
            } else if (editFrom.equals("history")) {
                params.put("LinkImage", mOrderlineHistory.getLinkImageRaw());
            } else {
                // convert recycles the bitmap it gets, and the screen still shows OriginalBitmap.
                params.put("Image", ImageUtil.convert(OriginalBitmap.copy(Bitmap.Config.ARGB_8888, false)));
            }
            // Kept in a final local so the background thread can read it.
            body = params.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
            return;
        }
        // Shown before the thread starts; the UI-thread runnable hides it on success and on
        // failure.
        showWaitIndicator(true);
        // getAddtoBasketRequest is synchronous, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SingleUpload upload = null;
                try {
                    RestInterface rest = new RestAdapter.Builder()
                            .setEndpoint(RestInterface.API_BASE_URL).build()
                            .create(RestInterface.class);
                    // getBytes("UTF-8") can throw a checked exception, which the catch below takes
                    // like a network error.
                    upload = rest.getAddtoBasketRequest(new TypedByteArray("application/json", body.getBytes("UTF-8")));
                } catch (Exception e) {
                    // Any failure leaves upload null, which the UI-thread check treats as an
                    // error.
                    Log.e("ERROR", "" + e.getMessage());
                }
                final SingleUpload result = upload;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWaitIndicator(false);
                        // No reply, a reply without text, or the text "UnknownUser" counts as
                        // failure; any other text counts as success.
                        if (result == null || result.getText() == null || result.getText().equals("UnknownUser")) {
                            Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
                        } else {
                            // The dashboard is made anew and opens on the cart.
                            isFromEditing = true;
                            Intent intent = new Intent(mContext, DashBoardActivity.class);
                            // CLEAR_TOP also finishes every activity above the dashboard in the
                            // task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
