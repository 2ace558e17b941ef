package com.pelvero.phototiles;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvero.phototiles.Activity.CropActivity;
import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.Activity.PaymentActivity;
import com.pelvero.phototiles.Activity.ResetPasswordActivity;
import com.pelvero.phototiles.Activity.SplashActivity;
import com.pelvero.phototiles.Fragment.FragmentCart;
import com.pelvero.phototiles.Fragment.FragmentHome;
import com.pelvero.phototiles.Fragment.FragmentSetting;
import com.pelvero.phototiles.Fragment.NewHistoryFragment;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.common.BaseActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    @Test
    public void splashWithPermissionsAndFirstRunDoneOpensDashboardOnHome() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA);
        SettingValue.getInstance(app).saveSetting(BaseActivity.str_isFirstRun, true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(shownFragment(follow(splash, DashBoardActivity.class)) instanceof FragmentHome);
    }

    @Test
    public void bottomIconsSwitchBetweenTheFourScreens() {
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        tap(dashBoard, R.id.btn_menu2);
        assertTrue(shownFragment(dashBoard) instanceof FragmentCart);
        tap(dashBoard, R.id.btn_menu3);
        assertTrue(shownFragment(dashBoard) instanceof NewHistoryFragment);
        tap(dashBoard, R.id.btn_menu4);
        assertTrue(shownFragment(dashBoard) instanceof FragmentSetting);
        tap(dashBoard, R.id.btn_menu5);
        assertTrue(shownFragment(dashBoard) instanceof FragmentHome);
    }

    @Test
    public void backOnTheDashboardAsksBeforeClosing() {
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        dashBoard.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Er du sikker på at du vil lukke appen?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(dashBoard.isFinishing());
    }

    @Test
    public void cropDoneMakesTheBitmapSquare() {
        BaseActivity.OriginalBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        CropActivity crop = Robolectric.setupActivity(CropActivity.class);
        crop.findViewById(R.id.ll_done).performClick();
        assertEquals(200, BaseActivity.OriginalBitmap.getWidth());
        assertEquals(200, BaseActivity.OriginalBitmap.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void resetPasswordRefusesAnEmptyEmail() {
        ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        reset.findViewById(R.id.btnReset).performClick();
        assertEquals("Indtast brugnavn", ((EditText) reset.findViewById(R.id.txtUsername)).getError().toString());
        reset.findViewById(R.id.btnBack).performClick();
        assertTrue(reset.isFinishing());
    }

    @Test
    public void paymentLoadsThePageOfTheStoredUserAndHomeClosesIt() {
        SettingValue.getInstance(app).saveSetting(SettingValue.str_UserId, 42);
        PaymentActivity payment = Robolectric.setupActivity(PaymentActivity.class);
        android.webkit.WebView page = payment.findViewById(R.id.webview);
        assertEquals("https://tiles.printshop.example/appkoeb/?userid=42", shadowOf(page).getLastLoadedUrl());
        // A redirect starts a second load before the first one finishes.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        payment.findViewById(R.id.img_home).performClick();
        assertTrue(payment.isFinishing());
    }

    @Test
    public void settingsSwitchesStoreTheirStates() {
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        View settings = tap(dashBoard, R.id.btn_menu4);
        ((SwitchButton) settings.findViewById(R.id.switch_button)).toggle();
        ((SwitchButton) settings.findViewById(R.id.switch_button1)).toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingValue.getInstance(app).loadSettingValue();
        assertTrue(SettingValue.isBlackWhite);
        assertTrue(SettingValue.isFrame);
        ((SwitchButton) settings.findViewById(R.id.switch_button)).toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingValue.getInstance(app).loadSettingValue();
        assertFalse(SettingValue.isBlackWhite);
    }
}
