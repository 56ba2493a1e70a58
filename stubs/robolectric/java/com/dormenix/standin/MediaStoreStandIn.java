/*
 * Stand-in for the phone's media store (the ContentProvider behind MediaStore, authority "media"),
 * which Robolectric does not provide. Each inserted item is kept as a file at
 * <external storage>/<RELATIVE_PATH>/<DISPLAY_NAME>, where a phone would put it; writing to the
 * item's URI (ContentResolver.openOutputStream) writes that file.
 */
package com.dormenix.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.Supplier;

public class MediaStoreStandIn extends ContentProvider {
    private int count;

    /**
     * Registers the stand-in for MediaStore's authority. Robolectric forgets providers after each
     * test, so every test (and the launcher) that saves to the album calls this first.
     */
    public static MediaStoreStandIn register() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final File file = new File(Environment.getExternalStorageDirectory(),
                values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/"
                        + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        Uri itemUri = ContentUris.withAppendedId(uri, ++count);
        // Robolectric's resolver hands out this stream for the URI (its file-descriptor route
        // cannot close a stream on JDK 17 without --add-opens).
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(itemUri,
                new Supplier<OutputStream>() {
                    @Override
                    public OutputStream get() {
                        try {
                            return new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            return null;
                        }
                    }
                });
        return itemUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always null, unlike Android's media provider, which returns a Cursor over its items.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing; the media provider deletes matching items and returns their count.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
