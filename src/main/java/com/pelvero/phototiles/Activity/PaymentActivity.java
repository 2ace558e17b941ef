/*
 * Opens the shop's purchase page for the stored user id in an AdvancedWebView, with this activity
 * as the page listener. Each page start shows a blocking wait dialog that the finish or error
 * callback dismisses. Download and external page requests do nothing, back walks the web history
 * before closing, and img_home closes at once.
 */
package com.pelvero.phototiles.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.common.BaseActivity;

import im.delight.android.webview.AdvancedWebView;

public class PaymentActivity extends BaseActivity implements AdvancedWebView.Listener {
    Context mContext;
    AdvancedWebView webview;
    ImageView img_back, img_home;
    String mUrl;
    ProgressDialog dialog;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_payment);
        mContext = this;
        settingValue = SettingValue.getInstance(mContext);
        settingValue.loadSettingValue();

        img_home = findViewById(R.id.img_home);
        webview = findViewById(R.id.webview);

        webview.getSettings();

        // Transparent, so the layout's background shows through the web view.
        webview.setBackgroundColor(Color.TRANSPARENT);

        // The user id from SettingValue is sent as the userid query value; it is read after
        // loadSettingValue above.
        mUrl = "https://tiles.printshop.example/appkoeb/?userid=" + String.valueOf(SettingValue.UserId);
        Log.e("WEBVIEW_URL", "mCurrentUrl : " + mUrl);
        // Registers this activity for the page callbacks below before the first load starts.
        webview.setListener(this, this);
        webview.loadUrl(mUrl);

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // A new non-cancelable dialog is made for each page start. The field keeps only the newest
        // one, and that is the one onPageFinished or onPageError dismisses, so the one before it
        // is dismissed here.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Vent venligst..");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onPageFinished(String url) {
        // Dismisses the newest dialog, which is the only one still showing.
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onBackPressed() {
        // Back steps through pages already visited and only closes the screen once there is no
        // page to return to.
        if(webview.canGoBack()){
            webview.goBack();
        } else {
            finish();
        }
    }
}
