/*
 * Tests the helper classes one at a time on small handmade inputs instead of through whole
 * screens. Each test starts from the fresh settings set up by AppTestBase. Only the error-handler
 * test touches the network, and it aims at a port where the connection is expected to fail. The
 * checks are made on returned values, measured sizes, stored settings and adapter counts.
 */
package com.pelvero.phototiles;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvero.phototiles.Activity.CropActivity;
import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.Adapter.DateAdapter;
import com.pelvero.phototiles.ExpandableGrid.Orderline;
import com.pelvero.phototiles.ExpandableGrid.SectionedExpandableLayoutHelper;
import com.pelvero.phototiles.Utils.ImageUtil;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.Utils.SquareImageView;
import com.pelvero.phototiles.common.BaseActivity;
import com.pelvero.phototiles.restinterface.RestInterface;
import com.pelvero.phototiles.restinterface.RetrofitErrorHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class LibraryPartsTest extends AppTestBase {

    @Test
    public void imageUtilConvertsABitmapToABase64PngAndBack() {
        // A 3 x 2 bitmap in one colour, so that width, height and a pixel can all be checked after
        // decoding.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        String base64 = ImageUtil.convert(bitmap);
        // The text must begin like the PNG constant in AppTestBase, with no data URI header in
        // front.
        assertTrue(base64.startsWith("iVBORw0KGgo"));
        // The reverse conversion is given a full data URI, so the test adds the header itself.
        Bitmap back = ImageUtil.convert("data:image/png;base64," + base64);
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        // PNG keeps pixels exactly, so the opaque colour must come back unchanged.
        assertEquals(0xFF336699, back.getPixel(1, 1));
    }

    @Test
    public void cropSavesAPngUnder36PhotosAndHasItScanned() {
        // Set before setup, just as the editor sets it before starting the crop.
        BaseActivity.OriginalBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        CropActivity crop = Robolectric.setupActivity(CropActivity.class);
        assertTrue(crop.saveImageToExternalStorage(BaseActivity.OriginalBitmap));
        // The saved file is found through the first broadcast sent, whose data Uri holds the file
        // path.
        File saved = new File(shadowOf(app).getBroadcastIntents().get(0).getData().getPath());
        assertEquals("36Photos", saved.getParentFile().getName());
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
    }

    @Test
    public void dateAdapterShowsOnlyTheRowsThatItsSizeAsks() {
        // The count is the number passed in, while the list constructor gives 0 rows even with two
        // strings.
        DateAdapter adapter = new DateAdapter(app, 4);
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.onCreateViewHolder(new FrameLayout(app), 0).itemView != null);
        assertEquals(0, new DateAdapter(app, Arrays.asList("a", "b")).getItemCount());
    }

    @Test
    public void squareImageViewIsAsHighAsItIsWide() {
        SquareImageView view = new SquareImageView(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // The height is given as exactly 40, yet the view measures 120, so its width decides both
        // sides.
        assertEquals(120, view.getMeasuredHeight());
    }

    @Test
    public void settingValueStoresSettingsAndFallsBackToItsDefaults() {
        SettingValue settings = SettingValue.getInstance(app);
        // With nothing saved yet, the defaults hold: user 1 and no frame.
        settings.loadSettingValue();
        assertEquals(1, SettingValue.UserId);
        assertFalse(SettingValue.isFrame);
        settings.saveSetting(SettingValue.str_UserId, 7);
        settings.saveSetting(SettingValue.str_isFrame, true);
        settings.saveSetting(SettingValue.str_Email, "kunde@shop.example");
        // Reloaded so that the statics reflect the stored values.
        settings.loadSettingValue();
        assertEquals(7, SettingValue.UserId);
        assertTrue(SettingValue.isFrame);
        assertEquals("kunde@shop.example", SettingValue.Email);
    }

    @Test
    public void retrofitErrorHandlerTurnsNetworkErrorsIntoReadableRetrofitErrors() {
        // Port 1 is used so that the call fails as a network error and goes through the handler.
        RestInterface rest = new RestAdapter.Builder().setEndpoint("https://shop.example:1/API/webservices")
                .setErrorHandler(new RetrofitErrorHandler()).build().create(RestInterface.class);
        try {
            rest.getAddtoBasketRequest(new TypedString("{}"));
            fail();
        } catch (RetrofitError e) {
            assertTrue(e.isNetworkError());
            assertEquals("No Connection. Please verify your internet connection.", e.getMessage());
            // The handler wraps the original error, which in turn wraps the IOException.
            assertTrue(e.getCause().getCause() instanceof IOException);
        }
        RetrofitErrorHandler handler = new RetrofitErrorHandler();
        // A timeout gets its own message and keeps the SocketTimeoutException as the cause.
        Throwable timeout = handler.handleError(RetrofitError.networkError("u", new SocketTimeoutException()));
        assertEquals("Connection Timeout. Please verify your internet connection.", timeout.getMessage());
        assertTrue(timeout.getCause() instanceof SocketTimeoutException);
        RetrofitError http = RetrofitError.httpError("u",
                new Response("u", 500, "Error", Collections.<Header>emptyList(), null), null, null);
        // An HTTP error is not a network error, so it is returned as the same object.
        assertSame(http, handler.handleError(http));
    }

    @Test
    public void sectionedLayoutHelperAddsAndRemovesSectionsAndItems() {
        // A real activity is needed as the context for the helper.
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        RecyclerView list = new RecyclerView(dashBoard);
        SectionedExpandableLayoutHelper helper = new SectionedExpandableLayoutHelper(dashBoard, list, null, 3);
        Orderline first = new Orderline();
        // The first section gets 2 lines, then one more is added (3), then first is removed (2),
        // and the second section is dropped.
        helper.addSection("2026-12-01", new ArrayList<>(Arrays.asList(first, new Orderline())));
        helper.addSection("2026-12-02", new ArrayList<Orderline>());
        helper.addItem("2026-12-01", new Orderline());
        helper.removeItem("2026-12-01", first);
        helper.removeSection("2026-12-02");
        helper.notifyDataSetChanged();
        // Sections start collapsed, so only the one remaining header counts as an item.
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);
        // Expanding the header adds its 2 lines: 1 + 2 = 3 items.
        list.getChildAt(0).findViewById(R.id.toggle_button_section).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
