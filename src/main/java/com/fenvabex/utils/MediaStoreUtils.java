/*
 * Copies an image file into the device's shared image collection through MediaStore. Images.insert
 * creates a row named after the file with MIME type image/jpeg, then re-encodes the file into that
 * row. From Android Q the row is marked pending while the bytes are written; older versions write
 * straight through an output stream. A failed write deletes the row. All calls share one static
 * ContentResolver taken from the application when the class loads, and query only logs matching
 * rows.
 */
package com.fenvabex.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.fenvabex.modules.ModuleProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Android复制图片到公共目录相册
 */
public class MediaStoreUtils {

    /**
     * Read once when the class is first loaded, so ModuleProvider.get().application must already
     * be set by then.
     */
    private static ContentResolver contentResolver = ModuleProvider.get().application.getContentResolver();

    /**
     * Holds the shared encoder; Images extends it so it can call writeBitmapToFile without
     * qualification.
     */
    private static class Media {

        /**
         * Every source is re-encoded as JPEG at quality 100, whatever its original format. A
         * file that BitmapFactory cannot decode throws IOException. The stream is closed here, and
         * the callers' try-with-resources closes it again.
         */
        static void writeBitmapToFile(File imageFile, OutputStream outputStream) throws IOException {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (bitmap == null) {
                throw new IOException("Cannot decode " + imageFile);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, outputStream);
            outputStream.flush();
            outputStream.close();
            bitmap.recycle();
        }
    }

    public static class Images extends Media {

        /**
         * Columns read back in query; the other two entries in each row are indexed by name.
         */
        private static String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
        };

        /**
         * Matches DISPLAY_NAME exactly; the ? is bound to the name passed to query.
         */
        private static String selection = MediaStore.Images.Media.DISPLAY_NAME + " = ?";

        /**
         * Returns true only once the JPEG bytes have been written; a null row from insert or any
         * write exception gives false.
         */
        public static boolean insert(File imageFile) {
            Uri externalContentUri;
            // From Q, the primary external volume is named explicitly; older versions use the
            // legacy EXTERNAL_CONTENT_URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalContentUri = MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            ContentValues contentValues = new ContentValues();
            // The display name keeps the source file's name, extension included, while the MIME
            // type and the written bytes are JPEG.
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            Uri item = contentResolver.insert(externalContentUri, contentValues);
            if (item == null) {
                Log.e("WJUtilsAndroid", "Insert image failed, item uri is null.");
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return insertAtAndroidQ(imageFile,item, contentValues);
            } else {
                return insertAtLowVersion(imageFile,item, contentValues);
            }
        }

        /**
         * Android 10 以下适配
         */
        private static boolean insertAtLowVersion(File imageFile, Uri item, ContentValues contentValues) {
            // The try-with-resources closes the stream again after writeBitmapToFile has already
            // closed it.
            try (OutputStream outputStream = contentResolver.openOutputStream(item)) {
                writeBitmapToFile(imageFile,outputStream);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so a failed write leaves no empty row behind.
            contentResolver.delete(item, null, null);
            return false;
        }

        /**
         * Android 10 以上适配
         */
        private static boolean insertAtAndroidQ(File imageFile, Uri item, ContentValues contentValues) {
            // 插入图片信息
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // 保存图片
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            // DATE_TAKEN and IS_PENDING=1 are stored before any bytes are written, so other apps
            // do not see the item while it is being filled.
            contentResolver.update(item, contentValues, null, null);
            try (ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(item, "w", null)) {
                if (parcelFileDescriptor == null) {
                    Log.e("WJUtilsAndroid", "Insert image failed,parcelFileDescriptor is null.");
                    return false;
                }
                // writeBitmapToFile closes this stream, and the try-with-resources then closes the
                // descriptor itself.
                FileOutputStream outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                writeBitmapToFile(imageFile,outputStream);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // finally runs on every exit, including the successful return. Clearing the values
                // first means this update sends only IS_PENDING=0, which publishes the item.
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                contentResolver.update(item, contentValues, null, null);
            }
            // Reached only after an exception; the pending flag has already been reset by then.
            contentResolver.delete(item, null, null);
            return false;
        }

        public void delete() {
        }

        public void update() {
        }

        /**
         * Only logs the id and name of each row whose display name equals imageFileName. A null
         * cursor returns quietly. Unlike insert, this method needs an Images instance.
         */
        public void query(String imageFileName) {
            Uri externalContentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalContentUri = MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            try (Cursor cursor = contentResolver.query(
                    externalContentUri,
                    projection,
                    selection,
                    new String[]{imageFileName},
                    null)) {
                if (cursor == null) {
                    return;
                }

                // getColumnIndexOrThrow throws IllegalArgumentException if the provider leaves out
                // a projected column.
                int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int nameColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumnIndex);
                    String name = cursor.getString(nameColumnIndex);

                    Log.d("WJUtilsAndroid", "Query success: id = " + id + ",name = " + name);
                }
            }
        }
    }
}
