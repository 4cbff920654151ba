/*
 * Checks MediaStoreUtils.Images against a media provider registered for the "media" authority.
 * Inserting a PNG file must yield a finished, dated JPEG row whose decoded size matches the
 * source. query must log one line for a found name and nothing for a missing one. A provider whose
 * insert returns null, or a file that does not decode, must make insert return false, and the
 * undecodable file must leave no row behind.
 */
package com.fenvabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreUtilsTest {

    /**
     * Returning null from insert is how a provider refuses a row.
     */
    public static class RefusingProvider extends MediaProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    private final Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    /**
     * Writes a blank ARGB PNG of the given size into the cache directory, giving each test a real
     * source file.
     */
    private static File png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private int queryLogs() {
        return ShadowLog.getLogsForTag("WJUtilsAndroid").size();
    }

    @Test
    public void insertedPicturesAreJpegRowsFoundByName() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Two sizes, 4x3 and 2x5, one wider than tall and one taller than wide, so swapped width
        // and height would be caught.
        int[][] sizes = {{4, 3}, {2, 5}};
        for (int[] size : sizes) {
            String name = size[0] + "x" + size[1] + ".png";
            assertTrue(MediaStoreUtils.Images.insert(png(name, size[0], size[1])));
            try (Cursor row = resolver.query(images, null, "_display_name = ?", new String[]{name}, null)) {
                assertTrue(row.moveToFirst());
                // is_pending 0 means the row was finished after writing, and datetaken must have
                // been filled in.
                assertEquals(0, row.getInt(row.getColumnIndexOrThrow("is_pending")));
                assertFalse(row.isNull(row.getColumnIndexOrThrow("datetaken")));
                try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))) {
                    byte[] jpeg = in.readAllBytes();
                    // 0xFF then 0xD8 is the JPEG start-of-image marker, which shows the PNG was
                    // re-encoded.
                    assertEquals((byte) 0xFF, jpeg[0]);
                    assertEquals((byte) 0xD8, jpeg[1]);
                    Bitmap written = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    assertEquals(size[0], written.getWidth());
                    assertEquals(size[1], written.getHeight());
                }
            }
        }

        new MediaStoreUtils.Images().query("2x5.png");
        assertEquals(1, queryLogs());
        // Rows get ids 1 and 2 in insert order, so 2x5.png, inserted second, is id 2.
        assertEquals("Query success: id = 2,name = 2x5.png", ShadowLog.getLogsForTag("WJUtilsAndroid").get(0).msg);
        new MediaStoreUtils.Images().query("none.png");
        // A missing name adds no log line, so the count stays at 1.
        assertEquals(1, queryLogs());
    }

    @Test
    public void refusedInsertGivesFalse() throws Exception {
        Robolectric.setupContentProvider(RefusingProvider.class, "media");
        assertFalse(MediaStoreUtils.Images.insert(png("a.png", 2, 2)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void undecodableFileGivesFalseAndLeavesNoRow() throws Exception {
        // Runs under Robolectric's native graphics mode, in which the text bytes below fail to
        // decode.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        Files.write(text.toPath(), "not a picture".getBytes());
        assertFalse(MediaStoreUtils.Images.insert(text));
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(images, null, null, null, null)) {
            // The failed insert must leave the images table empty, with no partial row.
            assertEquals(0, rows.getCount());
        }
    }
}
