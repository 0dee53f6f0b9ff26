/*
 * A ContentProvider that Host.boot registers under MediaStore.AUTHORITY, keeping inserted rows in
 * memory in the public list rows so a test can read what the app saved. A row's id is its 1-based
 * position in that list, and update and openFile address rows and cache files by that id. query
 * always returns an empty cursor and delete removes nothing.
 */
package com.bravidor.hdwallpapers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's MediaStore provider (authority "media"): keeps what is inserted, answers
 * its content URI, and keeps each item's bytes in a file.
 */
public class MediaStoreStandIn extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied, so a later change by the caller does not alter the stored row.
        rows.add(new ContentValues(values));
        // The id is the new list size, so the third insert returns the given URI with 3 appended.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The URI's id maps back to a list index, so id 3 updates index 2; an id that insert never
        // returned throws.
        rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
        return 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Each id has its own cache file, media-3 for id 3, opened in the access mode parsed from
        // the mode string.
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor has no rows; a null projection falls back to a single _id column.
        return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as image/jpeg, whatever was inserted under it.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
