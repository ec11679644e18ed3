/*
 * Serves recording files from the app's external "Recordings" directory to other apps through
 * content URIs under the authority "<package>.vuforia.share". onCreate must run first: it sets the
 * base directory and registers the single URI pattern that query checks. getUriForFile builds the
 * URIs that getFileForUri later maps back to files. query and openFile both resolve through
 * getFileForUri, so the same canonical-path check covers metadata and file contents. Insert,
 * delete and update always throw.
 */
package com.vuforia.engine.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VuforiaContentProvider extends ContentProvider
{
    private static final String TAG = "VuforiaContentProvider";

    /**
     * Code the matcher returns for a URI with exactly one segment after recordings/; query answers
     * only this code.
     */
    private static final int RECORDING_ID = 1;

    /**
     * Starts with NO_MATCH, so any URI not registered in onCreate matches nothing.
     */
    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Set once in onCreate; every file that getFileForUri returns must lie within its canonical
     * form.
     */
    private File mBaseDir;

    @Override
    public boolean onCreate()
    {
        Context ctx = getContext();
        // Without a context neither the authority nor the directory can be built, so creation
        // reports failure.
        if (ctx == null)
        {
            return false;
        }

        // Must equal the authority built in getUriForFile, or the URIs it produces would not match
        // here.
        String authority = ctx.getPackageName() + ".vuforia.share";

        mBaseDir = new File(ctx.getExternalFilesDir(null), "Recordings");

        mUriMatcher.addURI(authority, "recordings/*", RECORDING_ID);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        if (mUriMatcher.match(uri) != RECORDING_ID)
        {
            return null;
        }

        // A null projection falls back to all recording columns.
        MatrixCursor recordings = new MatrixCursor(resolveRecordingsProjection(projection));

        final File file = getFileForUri(uri);
        // One row describes the single file; adding by column name skips any column the projection
        // left out.
        MatrixCursor.RowBuilder row = recordings.newRow();
        row.add(OpenableColumns.DISPLAY_NAME, file.getName());
        row.add(OpenableColumns.SIZE, file.length());

        return recordings;
    }

    @Override
    public String getType(Uri uri)
    {
        // The extension comes from the URI text, so a name with an unknown extension, or none,
        // falls back to the generic binary type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("no external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("no external delete");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("no external updates");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        // The path is resolved and checked as in query, and the caller's mode string, such as "r",
        // is parsed into open flags.
        final File file = getFileForUri(uri);

        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Only the file name is kept, so when the URI is read back the name always resolves inside the
     * Recordings directory, whatever directory the file came from.
     */
    public static Uri getUriForFile(Context ctx, File file)
    {
        String authority = ctx.getPackageName() + ".vuforia.share";
        String uriStr = String.format("content://%s/recordings", authority);

        return Uri.parse(uriStr + "/" + file.getName());
    }

    private static String[] resolveRecordingsProjection(String[] projection)
    {
        return projection != null ? projection : VuforiaRecordingContract.PROJECTION_ALL;
    }

    // Maps the last path segment of the URI to a file inside the recordings directory
    private File getFileForUri(Uri uri)
    {
        String encodedPath = uri.getEncodedPath();
        int idx = encodedPath.lastIndexOf('/');

        // For the encoded path "/recordings/a%20b.mp4" the last slash is at index 11, leaving
        // "a%20b.mp4", which decodes to "a b.mp4".
        String fileName = Uri.decode(encodedPath.substring(idx + 1));

        File file = new File(mBaseDir, fileName);
        try
        {
            // Canonicalising both paths resolves ".." and symbolic links before the prefix
            // comparison.
            file = file.getCanonicalFile();
            File baseDir = mBaseDir.getCanonicalFile();
            // Reject decoded names such as "../x" that resolve outside the recordings directory
            if (!file.equals(baseDir) && !file.getPath().startsWith(baseDir.getPath() + File.separator))
            {
                throw new SecurityException("Resolved path is outside the recordings directory");
            }
        }
        catch (IOException ex)
        {
            // Callers receive an unchecked exception instead of the checked IOException.
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }

        return file;
    }
}
