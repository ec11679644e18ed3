/*
 * Checks the recordings content provider through a real ContentResolver. Each test writes a
 * five-byte file under Recordings and gets its URI from getUriForFile. It then checks that the
 * provider reports the name, size and type, streams the exact bytes, and returns no cursor for
 * other paths. It also checks that the provider refuses names that climb out of Recordings and
 * rejects every write.
 */
package com.vuforia.engine.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VuforiaContentProviderTest
{
    /**
     * Five known bytes, so the reported size must equal 5 and a read must return them unchanged.
     */
    private static final byte[] BYTES = { 4, 5, 6, 7, 8 };

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mContext.getContentResolver();

    /**
     * Creates the Recordings directory first, because a fresh test application has none and the
     * write would fail without it.
     */
    private Uri record(String name) throws Exception
    {
        File file = new File(mContext.getExternalFilesDir(null), "Recordings/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), BYTES);
        return VuforiaContentProvider.getUriForFile(mContext, file);
    }

    @Test
    public void queryGivesNameAndSizeOrOnlyTheColumnsAsked() throws Exception
    {
        Uri uri = record("clip.mp4");

        // A null projection gives the default columns, here checked by the display name and size.
        try (Cursor all = mResolver.query(uri, null, null, null, null))
        {
            assertEquals(1, all.getCount());
            all.moveToFirst();
            assertEquals("clip.mp4", all.getString(all.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(BYTES.length, all.getLong(all.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        // Naming only SIZE must give a cursor with exactly that one column and no display name.
        try (Cursor size = mResolver.query(uri, new String[] { OpenableColumns.SIZE }, null, null, null))
        {
            assertArrayEquals(new String[] { OpenableColumns.SIZE }, size.getColumnNames());
        }
    }

    @Test
    public void typeComesFromTheExtension() throws Exception
    {
        assertEquals("video/mp4", mResolver.getType(record("clip.mp4")));
        // An extension with no known mapping falls back to the generic binary type rather than
        // failing.
        assertEquals("application/octet-stream", mResolver.getType(record("clip.unknownext")));
    }

    @Test
    public void openInputStreamReadsTheFile() throws Exception
    {
        try (InputStream in = mResolver.openInputStream(record("clip.mp4")))
        {
            assertArrayEquals(BYTES, in.readAllBytes());
        }
    }

    @Test
    public void otherUriGetsNoCursor()
    {
        // The path's first segment is not recordings, so the provider answers with no cursor at
        // all.
        assertNull(mResolver.query(Uri.parse("content://com.sytaNex.com.vuforia.share/other/clip.mp4"), null, null, null, null));
    }

    @Test
    public void nameLeavingRecordingsIsRefused()
    {
        // The encoded slashes decode to a name that walks two levels up out of Recordings, so
        // opening it throws SecurityException instead of reading another file.
        assertThrows(SecurityException.class, () -> mResolver.openInputStream(
                Uri.parse("content://com.sytaNex.com.vuforia.share/recordings/..%2F..%2Fsecret")));
    }

    @Test
    public void writesThrow() throws Exception
    {
        Uri uri = record("clip.mp4");

        // All three write operations throw, so the provider only ever serves reads.
        assertThrows(UnsupportedOperationException.class, () -> mResolver.insert(uri, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> mResolver.update(uri, new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class, () -> mResolver.delete(uri, null, null));
    }
}
