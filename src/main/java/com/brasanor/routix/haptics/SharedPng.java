/*
 * A read-only content provider that serves PNG files from files/shared_results. resolve is shared
 * by RoutixShare, before it builds a URI, and by find, on every provider call, so both sides apply
 * the same name pattern and directory check. getType, openFile and query answer only for a
 * resolved file that exists. Every write operation throws.
 */
package com.brasanor.routix.haptics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class SharedPng extends ContentProvider {
    static File resolve(Context context, String name) {
        // For example, "Routix-Way-Resultado-12-3.png" matches the pattern. A name containing a
        // slash, "..", or more than 16 or 10 digits returns null.
        if (name == null || !name.matches("Routix-Way-Resultado-[0-9]{1,16}-[0-9]{1,10}[.]png")) {
            return null;
        }
        try {
            // Only files directly inside shared_results are served.
            File directory = new File(context.getFilesDir(), "shared_results").getCanonicalFile();
            File file = new File(directory, name).getCanonicalFile();
            return directory.equals(file.getParentFile()) ? file : null;
        } catch (IOException failure) {
            return null;
        }
    }

    private File find(Uri uri) {
        // Nested paths are refused before the name is resolved.
        if (uri.getPathSegments().size() != 1) return null;
        File file = resolve(getContext(), uri.getLastPathSegment());
        return file == null || !file.isFile() ? null : file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return find(uri) == null ? null : "image/png";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = find(uri);
        // Only the exact mode "r" is served; "rw", "w" and a missing file all throw
        // FileNotFoundException.
        if (file == null || !"r".equals(mode)) throw new FileNotFoundException();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = find(uri);
        // Without a projection the cursor reports the display name and size. Requested columns the
        // provider does not know are left null.
        String[] columns = projection == null ? new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE} : projection;
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        // An unknown URI gives an empty cursor rather than null.
        if (file != null) {
            Object[] values = new Object[columns.length];
            for (int index = 0; index < columns.length; index++) {
                if (OpenableColumns.DISPLAY_NAME.equals(columns[index])) values[index] = file.getName();
                if (OpenableColumns.SIZE.equals(columns[index])) values[index] = file.length();
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * insert, delete and update always throw, so the provider stays read-only.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
