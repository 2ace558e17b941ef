/*
 * Base of the app's activities: a lazily built wait dialog, the first-run flag kept in
 * SettingValue, and a helper that swaps fragments in R.id.MainFrame. The static fields carry the
 * photo being edited and the entry or history line it came from between screens, so they outlive
 * any single activity; tests clear isFromEditing before each run.
 */
package com.pelvero.phototiles.common;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.pelvero.phototiles.ExpandableGrid.Orderline;
import com.pelvero.phototiles.Models.OrderEntry;
import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.SettingValue;

/**
 * Base of every activity: one wait dialog, the first-run flag and the fragment frame. The static
 * fields hand the photo being edited from one screen to the next.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String str_isFirstRun = "isFirstRun";

    /**
     * Set by the editor after a successful add; AppTestBase resets it before each test.
     */
    public static boolean isFromEditing = false;
    public static Bitmap OriginalBitmap;
    public static String ImageSize;
    public static OrderEntry orderEntry;
    public static Orderline mOrderlineHistory;

    /**
     * Built on the first show and reused; the user cannot cancel it, so only
     * showWaitIndicator(false) removes it.
     */
    ProgressDialog waitDialog;

    public void showWaitIndicator(boolean show) {
        if (show) {
            if (waitDialog == null) {
                waitDialog = new ProgressDialog(this);
                waitDialog.setMessage("Vent venligst..");
                waitDialog.setCancelable(false);
            }
            if (!isFinishing()) {
                waitDialog.show();
            }
        } else if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public boolean getIsFirstRun() {
        // False until a value has been saved.
        return SettingValue.getInstance(this).getSetting(str_isFirstRun, false);
    }

    public void setIsFirstRun(boolean isFirstRun) {
        SettingValue.getInstance(this).saveSetting(str_isFirstRun, isFirstRun);
    }

    public void replaceFragment(Fragment fragment) {
        // Replaces whatever fragment is in MainFrame.
        getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, fragment).commit();
    }
}
