/*
 * Lets the user into the app only once four permissions are granted, then opens the dashboard
 * after a one-second delay. When getIsFirstRun() returns false, it first fetches a new user id
 * from a web service with Retrofit, stores it, and sets the first-run flag to true before opening
 * the dashboard, so later launches skip the fetch. Every launch stores a max photo size of 10. A
 * failed fetch leaves the user on the splash with a toast, since back does nothing here.
 */
package com.pelvero.phototiles.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelvero.phototiles.Models.GenerateUserId;
import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.common.BaseActivity;
import com.pelvero.phototiles.restinterface.RestInterface;
import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends BaseActivity {
    /**
     * Request code shared by both requestPermissions calls and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CODE = 111;
    private String[] permission;
    SettingValue settingValue;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mContext = this;
        settingValue = SettingValue.getInstance(mContext);
        settingValue.loadSettingValue();

        // ACCESS_NETWORK_STATE is a normal permission granted at install, so the prompt in
        // practice covers storage and camera.
        permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA};

        if (checkPermission()) {
            startHomeActivity();
        } else {
            ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);
        }
    }

    /**
     * Stops at the first permission not granted; returns true only when all four are granted.
     */
    private boolean checkPermission() {
        boolean isPermit = true;
        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(mContext, s)
                    != PackageManager.PERMISSION_GRANTED) {
                isPermit = false;
                break;
            }
        }
        return isPermit;
    }

    /**
     * False when a missing permission was denied with "don't ask again", so asking can't help.
     */
    private boolean canAskAgain() {
        // Checks only permissions still missing; a granted one never blocks asking again.
        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(mContext, s) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, s)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODE:
                // Rechecks the live state rather than grantResults. If anything is still missing
                // it asks again straight away, so the splash can't be passed until all permissions
                // are granted. Back is disabled as well, so once a missing permission is denied
                // for good and can't be asked for again, the splash closes.
                if (checkPermission()) {
                    startHomeActivity();

                } else if (canAskAgain()) {
                    ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);
                } else {
                    finish();
                }
                break;
        }

    }

    private void startHomeActivity() {
        // The Handler is created on the main thread, so run() executes there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIsFirstRun()) {
                    // MaxPhotoSize is written as "10" on both branches, so any other stored value
                    // is replaced at each launch.
                    settingValue.saveSetting(settingValue.str_MaxPhotoSize, "10");
                    // Logs the stored user id, with 0 as the default when none is saved.
                    Log.e("NotFirstRun", "UserID : " + settingValue.getSetting(settingValue.str_UserId, 0));
                    startActivity(new Intent(mContext, DashBoardActivity.class));
                    finish();
                } else {
                    settingValue.saveSetting(settingValue.str_MaxPhotoSize, "10");
                    GenerateNextUserId();
                }
            }
        }, 1000);
    }

    /**
     * Back is ignored, so the splash is left only by moving on or by finish() after a permanent
     * denial.
     */
    @Override
    public void onBackPressed() {
    }

    private void GenerateNextUserId() {
        // The wait indicator goes up before the call; each outcome below takes it down again.
        showWaitIndicator(true);
        try {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint("https://printshop.example/API/webservices")
                    .build();
            RestInterface restInterface = restAdapter.create(RestInterface.class);
            restInterface.getNextUserId(new retrofit.Callback<GenerateUserId>() {
                @Override
                public void success(GenerateUserId generateUserId, Response response) {
                    showWaitIndicator(false);
                    // A success with a status other than 200 only hides the indicator: no toast
                    // and no navigation, so the splash stays.
                    if (response.getStatus() == 200) {
                        try {
                            Log.e("RESPONSE", "" + new Gson().toJson(generateUserId));
                            // getNextUserID() is unboxed with intValue(), so a null id throws and
                            // lands in the catch below before the first run is marked done.
                            settingValue.saveSetting(settingValue.str_UserId, generateUserId.getNextUserID().intValue());
                            // Set only after the id is saved, so a failed save leaves the flag
                            // untouched and the next launch fetches again.
                            setIsFirstRun(true);

                            startActivity(new Intent(mContext, DashBoardActivity.class));
                            finish();

                        } catch (Exception e) {
                            // Repeats the hide already done at the top of success before showing
                            // the error toast.
                            showWaitIndicator(false);
                            e.printStackTrace();
                            Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    showWaitIndicator(false);
                    // Network or HTTP failures land here: the user sees a toast and stays on the
                    // splash.
                    Log.e("ERROR", "" + error.getMessage());
                    Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showWaitIndicator(false);
            Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
        }
    }


}
