/*
 * Runs a manual share of real recordings from start to end. Each named file is copied into the
 * activity's Recordings directory and passed to VuforiaShare.Share. When a chooser was started,
 * the stream URI in its wrapped send intent is read back through the content resolver, as a
 * receiving app would. The video receiver must be registered before any Share call.
 */
package com.vuforia.engine.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: does the engine's part (its activity, its recordings, its call of Share) and the
 * receiving app's part, under Robolectric as the Android host.
 * mvn -B -q test -Dtest=ShareExample -Drecordings=file[,file...]
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample
{
    @Test
    public void run() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // One app on the device takes video shares
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = "com.example.receiver";
        receiver.activityInfo.name = "ReceiveActivity";
        // Registers the receiver for a send intent typed video/mp4, so a lookup of share targets
        // for a recording finds exactly this one app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), receiver);

        File recordings = new File(activity.getExternalFilesDir(null), "Recordings");
        recordings.mkdirs();
        // With the property unset, splitting the empty string yields one empty name, so the loop
        // still runs once, with the Recordings directory itself as the path.
        for (String name : System.getProperty("recordings", "").split(","))
        {
            File source = new File(name);
            File recording = new File(recordings, source.getName());
            // A name that does not exist is not copied, but Share is still called, so the output
            // shows its result for a missing recording.
            if (source.exists())
            {
                Files.copy(source.toPath(), recording.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }

            boolean shared = VuforiaShare.Share(activity, recording.getPath());
            System.out.println(recording + ": Share returned " + shared);
            // Taking the next started activity removes it from the shadow's queue, so later
            // iterations never see this chooser; null means nothing was started and reading is
            // skipped.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser == null)
            {
                continue;
            }
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            System.out.println("  chooser \"" + chooser.getStringExtra(Intent.EXTRA_TITLE) + "\" sends " + send.getType() + " " + uri);

            // The receiving app reads the shared URI
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
                 InputStream in = activity.getContentResolver().openInputStream(uri))
            {
                // The provider answers with one row, so the first row holds the name and size.
                cursor.moveToFirst();
                System.out.println("  received " + cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                        + ", size " + cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
                        + ", type " + activity.getContentResolver().getType(uri)
                        + ", " + in.readAllBytes().length + " bytes read");
            }
        }
    }
}
