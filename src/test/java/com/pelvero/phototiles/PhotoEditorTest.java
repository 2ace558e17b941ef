/*
 * Drives the photo editor end to end against the shop started by AppTestBase. The cases are a
 * gallery photo cropped and put into the cart, a cart row whose quantity is changed, a history
 * line ordered again, a cancelled pick and an empty quantity. Results are checked on screen and
 * also by asking the shop directly for the basket totals. Retrofit and Volley replies are waited
 * for by idling the main looper.
 */
package com.pelvero.phototiles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelvero.phototiles.Activity.CropActivity;
import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.Activity.PhotoEditingActivity;
import com.pelvero.phototiles.Fragment.FragmentCart;
import com.pelvero.phototiles.common.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoEditorTest extends AppTestBase {

    /** "Læg i kurven" with the given quantity; the dashboard that the editor then opens. */
    static DashBoardActivity addToBasket(PhotoEditingActivity editor, String qty) throws Exception {
        ((EditText) editor.findViewById(R.id.txtQty)).setText(qty);
        editor.findViewById(R.id.btnAddToBasket).performClick();
        // The request runs on a background thread and finish comes later on the main looper, so
        // the test waits for it.
        waitFor(editor::isFinishing);
        return follow(editor, DashBoardActivity.class);
    }

    static JsonObject basket(int user) throws Exception {
        // TotalPhotos adds up the quantities in the user's basket.
        return shop("getbasketvalue.php?UserId=" + user, null);
    }

    /** Opens the cart and waits for its rows. */
    static RecyclerView cartRows(DashBoardActivity dashBoard) throws Exception {
        RecyclerView rows = tap(dashBoard, R.id.btn_menu2).findViewById(R.id.listPhoto);
        // The adapter is set only once the basket reply arrives.
        waitFor(() -> rows.getAdapter() != null);
        return laidOut(rows);
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedAndPutInTheCart() throws Exception {
        // A new user with an empty basket.
        int user = userWithBasket();
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        // The menu button opens the editor on the gallery path.
        dashBoard.findViewById(R.id.btnMenu).performClick();
        PhotoEditingActivity editor = follow(dashBoard, PhotoEditingActivity.class);

        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://gallery/photo/1");
        // The 40 x 30 PNG is registered at a content Uri so that openInputStream in the editor can
        // decode it.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        // A decoded image leads straight to the crop request.
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.ll_done).performClick();
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // 30 is the shorter side of 40 x 30, so the crop has made a square of that size.
        assertEquals(30, BaseActivity.OriginalBitmap.getWidth());

        DashBoardActivity cart = addToBasket(editor, "2");
        assertTrue(shownFragment(cart) instanceof FragmentCart);
        RecyclerView rows = cart.findViewById(R.id.listPhoto);
        waitFor(() -> rows.getAdapter() != null);
        // One cart row, while the basket total below is 2, the quantity typed in.
        assertEquals(1, laidOut(rows).getChildCount());
        assertEquals(2, basket(user).get("TotalPhotos").getAsInt());
    }

    @Test
    public void cancellingTheGalleryClosesTheEditor() {
        Robolectric.setupActivity(DashBoardActivity.class).findViewById(R.id.btnMenu).performClick();
        // Started directly, but on the gallery path set by the menu click above.
        PhotoEditingActivity editor = Robolectric.setupActivity(PhotoEditingActivity.class);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aCartRowsLinkOpensTheEditorThatChangesItsQuantity() throws Exception {
        // One row with quantity 2.
        int user = userWithBasket(2);
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        cartRows(dashBoard).getChildAt(0).findViewById(R.id.lblRedirect).performClick();
        PhotoEditingActivity editor = follow(dashBoard, PhotoEditingActivity.class);
        assertEquals("2", ((EditText) editor.findViewById(R.id.txtQty)).getText().toString());

        // The total becomes 5 and the basket still has one entry, so the edit changed the row
        // instead of adding a new one.
        addToBasket(editor, "5");
        assertEquals(5, basket(user).get("TotalPhotos").getAsInt());
        assertEquals(1, shop("getbasketsfototile.php?userid=" + user, "").getAsJsonArray("OrderEntries").size());
    }

    @Test
    public void aHistoryPhotoIsPutInTheBasketAgain() throws Exception {
        int user = userWithBasket(3);
        // Ordering empties the basket, which the total of 1 after the reorder confirms.
        order(user);
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        RecyclerView history = openHistory(dashBoard);
        history.getChildAt(0).findViewById(R.id.toggle_button_section).performClick();
        // Child 0 is the expanded header and child 1 is its first line.
        laidOut(history).getChildAt(1).performClick();
        PhotoEditingActivity editor = follow(dashBoard, PhotoEditingActivity.class);
        assertEquals("1", ((EditText) editor.findViewById(R.id.txtQty)).getText().toString());

        addToBasket(editor, "1");
        assertEquals(1, basket(user).get("TotalPhotos").getAsInt());
    }

    @Test
    public void anEmptyQuantityIsRefused() throws Exception {
        userWithBasket(2);
        // Cleared so that the row's link has to set it again before the editor starts.
        BaseActivity.orderEntry = null;
        DashBoardActivity dashBoard = Robolectric.setupActivity(DashBoardActivity.class);
        cartRows(dashBoard).getChildAt(0).findViewById(R.id.lblRedirect).performClick();
        PhotoEditingActivity editor = follow(dashBoard, PhotoEditingActivity.class);
        EditText qty = editor.findViewById(R.id.txtQty);
        qty.setText("");
        editor.findViewById(R.id.btnAddToBasket).performClick();
        assertEquals("Indtast antal", qty.getError().toString());
        // The refused tap neither finishes the editor nor opens another screen.
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
