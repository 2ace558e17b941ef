package com.pelvero.phototiles;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.common.BaseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in shop, gives each test fresh settings, and helps to wait for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String SHOP = "https://shop.example/API/webservices/";
    /** A 2 x 2 PNG, as ImageUtil.convert writes one. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mN4UKYNRAwQCgAs/gYFoEkuvgAAAABJRU5ErkJggg==";

    Application app;

    @BeforeClass
    public static void startShop() throws Exception {
        ShopServer.start();
    }

    @Before
    public void freshSettings() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = SettingValue.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SettingValue.getInstance(app).loadSettingValue();
        BaseActivity.isFromEditing = false;
    }

    /** Runs the main looper, where Retrofit and Volley answer, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out, so that its rows are there. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Starts the activity that from asked for last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps a bottom icon; the frame with the screen that it shows. */
    static View tap(DashBoardActivity dashBoard, int icon) {
        dashBoard.findViewById(icon).performClick();
        shownFragment(dashBoard);
        return dashBoard.findViewById(R.id.MainFrame);
    }

    /** Opens the order history and waits for its sections. */
    static RecyclerView openHistory(DashBoardActivity dashBoard) throws InterruptedException {
        RecyclerView history = tap(dashBoard, R.id.btn_menu3).findViewById(R.id.list_order_history);
        waitFor(() -> history.getAdapter().getItemCount() > 0);
        return laidOut(history);
    }

    static Fragment shownFragment(DashBoardActivity dashBoard) {
        shadowOf(Looper.getMainLooper()).idle();
        return dashBoard.getSupportFragmentManager().findFragmentById(R.id.MainFrame);
    }

    /** Calls the shop directly, as the shop's own pages would. */
    static JsonObject shop(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SHOP + path).openConnection();
        if (json != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** A new shop user, stored as the app's user, with a photo in the basket for each quantity. */
    int userWithBasket(int... quantities) throws Exception {
        int id = shop("getnextuserid.php", null).get("NextUserID").getAsInt();
        for (int qty : quantities) {
            shop("addtobasketnewsingle.php", "{\"userid\":" + id + ",\"Qty\":\"" + qty
                    + "\",\"BlackWhite\":\"1\",\"Frame\":\"0\",\"Image\":\"" + PNG + "\"}");
        }
        SettingValue.getInstance(app).saveSetting(SettingValue.str_UserId, id);
        SettingValue.getInstance(app).saveSetting(BaseActivity.str_isFirstRun, true);
        return id;
    }

    static void order(int userId) throws Exception {
        shop("createorder_new.php", "{\"userid\":" + userId + "}");
    }
}
