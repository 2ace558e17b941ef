/*
 * Converts images between Bitmap and Base64 text in both directions.
 */
package com.pelvero.phototiles.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * Everything up to and including the first comma is dropped, so a data URI prefix is skipped;
     * with no comma, indexOf gives -1 and the whole string is decoded. Invalid Base64 throws
     * IllegalArgumentException, and bytes that are not an image make BitmapFactory return null.
     */
    public static Bitmap convert(String base64Str) throws IllegalArgumentException {
        byte[] decodedBytes = Base64.decode(
                base64Str.substring(base64Str.indexOf(",") + 1),
                Base64.DEFAULT
        );

        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    public static String convert(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        // Base64.DEFAULT inserts line breaks into long output.
        String baseString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        // The input bitmap is recycled, so the caller must not draw or reuse it after this call.
        bitmap.recycle();
        return baseString;
    }
}
