package com.bramevo.mymaterial.free.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's MediaStore for the tests: one SQLite table a media kind (audio, video), which the
 * app's own queries, selections included, run against.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String kind : new String[]{"audio", "video"}) {
            // The columns are untyped, so SQLite keeps each value in the type it was inserted
            // with.
            db.execSQL("CREATE TABLE " + kind + " (_data, _display_name, album, artist, album_id, title)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        db.insert(uri.getPathSegments().get(1), null, values);
        // Returns the given URI, not one for the new row.
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
