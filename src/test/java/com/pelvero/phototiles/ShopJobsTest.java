package com.pelvero.phototiles;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.Activity.PaymentActivity;
import com.pelvero.phototiles.Activity.ResetPasswordActivity;
import com.pelvero.phototiles.Activity.SplashActivity;
import com.pelvero.phototiles.Models.GenerateUserId;
import com.pelvero.phototiles.Utils.SettingValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import retrofit.Callback;
import retrofit.client.Header;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopJobsTest extends AppTestBase {

    @Test
    public void firstStartAsksForPermissionsThenGetsAndStoresAUserIdAndOpensTheDashboard() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(splash).clearNextStartedActivities();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[4]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        int id = SettingValue.getInstance(app).getSetting(SettingValue.str_UserId, 0);
        assertEquals("ValidBasketValue", shop("getbasketvalue.php?UserId=" + id, null).get("text").getAsString());
        assertTrue(splash.getIsFirstRun());
    }

    @Test
    public void splashAsksAgainAfterADenialAndClosesOnceItMayNotAsk() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        for (String permission : request.requestedPermissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // The user's denial, as the system hands it back.
        Runnable denied = () -> ReflectionHelpers.callInstanceMethod(Activity.class, splash, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, null));
        denied.run();
        assertNotSame(request, shadowOf(splash).getLastRequestedPermission());
        assertFalse(splash.isFinishing());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        denied.run();
        assertTrue(splash.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anAnswerWithoutAUserIdLeavesTheFirstRunUndone() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The shop's answer to getNextUserId, as Retrofit hands it on.
        Constructor<?> answer = Class.forName(SplashActivity.class.getName() + "$2").getDeclaredConstructor(SplashActivity.class);
        answer.setAccessible(true);
        ((Callback<GenerateUserId>) answer.newInstance(splash)).success(new GenerateUserId(),
                new Response(SHOP, 200, "OK", Collections.<Header>emptyList(), null));
        assertFalse(splash.getIsFirstRun());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void homeShowsThePromotionAndTheSumOfTheBasketsQuantities() throws Exception {
        userWithBasket(2, 3);
        View home = Robolectric.setupActivity(DashBoardActivity.class).findViewById(R.id.MainFrame);
        waitFor(() -> text(home, R.id.lblCircle).length() > 0);
        assertEquals("Du har udvalgt 5 fotos ", text(home, R.id.lblCircle));
        assertEquals("Vælg op til 36 fotos og få dem som fototiles", text(home, R.id.lbltext1));
    }

    @Test
    public void cartShowsTotalsAndARowForEachEntryAndPlaceOrderOpensPayment() throws Exception {
        userWithBasket(2, 3);
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        View cart = tap(dashBoard, R.id.btn_menu2);
        waitFor(() -> ((RecyclerView) cart.findViewById(R.id.listPhoto)).getAdapter() != null);

        assertEquals("Fototiles i alt 5", text(cart, R.id.lblTwo));
        assertEquals("Fragt: DKK 25", text(cart, R.id.txt_freight_value));
        assertEquals("Total: DKK 220", text(cart, R.id.txt_total_price));
        RecyclerView rows = laidOut(cart.findViewById(R.id.listPhoto));
        assertEquals(2, rows.getChildCount());
        assertEquals("Antal : 3", text(rows.getChildAt(1), R.id.lbl1));
        assertEquals("Sort/hvid : Ja", text(rows.getChildAt(1), R.id.lbl2));

        dashBoard.findViewById(R.id.btn_place_order).performClick();
        assertEquals(PaymentActivity.class.getName(),
                shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyCartSaysSoAndPlaceOrderDoesNothing() throws Exception {
        userWithBasket();
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        shadowOf(dashBoard).clearNextStartedActivities();
        View cart = tap(dashBoard, R.id.btn_menu2);
        waitFor(() -> text(cart, R.id.txtNoOrder).length() > 0);

        assertEquals("Du har ingen billeder i kurven", text(cart, R.id.txtNoOrder));
        dashBoard.findViewById(R.id.btn_place_order).performClick();
        assertNull(shadowOf(dashBoard).getNextStartedActivity());
    }

    @Test
    public void historyShowsTheOrdersDatesAndASectionOpensToItsPhotos() throws Exception {
        int user = userWithBasket(1, 1);
        order(user);
        shop("addtobasketnewsingle.php", "{\"userid\":" + user + ",\"Qty\":\"1\",\"Image\":\"" + PNG + "\"}");
        order(user);
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        RecyclerView history = openHistory(dashBoard);
        assertEquals(2, history.getChildCount());
        assertTrue(text(history.getChildAt(0), R.id.text_section).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        history.getChildAt(0).findViewById(R.id.toggle_button_section).performClick();
        assertEquals(4, history.getAdapter().getItemCount());
    }

    @Test
    public void resetPasswordSendsForAKnownAddressAndRefusesAnUnknownOne() throws Exception {
        ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.txtUsername)).setText("nobody@shop.example");
        reset.findViewById(R.id.btnReset).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ukendt bruger", ShadowToast.getTextOfLatestToast());

        ((EditText) reset.findViewById(R.id.txtUsername)).setText("kunde@shop.example");
        reset.findViewById(R.id.btnReset).performClick();
        waitFor(reset::isFinishing);
        assertEquals("Vi har sendt en email med et link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkHomeSaysSo() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.setupActivity(DashBoardActivity.class);
        assertEquals("Ingen internetforbindelse", ShadowToast.getTextOfLatestToast());
    }
}
