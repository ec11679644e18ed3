/*
 * Checks VuforiaShare against a Robolectric activity. One test shares a recording and checks the
 * started chooser: its title and its wrapped ACTION_SEND intent with the video/mp4 type, the
 * provider URI and the read grant flag. One checks that a missing file returns false and starts
 * nothing. The last drives the permission-grant helper through a context wrapper that records each
 * grant and rejects one package.
 */
package com.vuforia.engine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sytaNex.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VuforiaShareTest
{
    /**
     * Built per test instance, so each test starts with an empty started-activity queue.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void shareOfRecordingStartsChooserForVideoStream() throws Exception
    {
        File recording = new File(mActivity.getExternalFilesDir(null), "Recordings/clip.mp4");
        recording.getParentFile().mkdirs();
        // Any content will do; the file only has to exist for Share to return true.
        Files.write(recording.toPath(), new byte[] { 1, 2, 3 });

        assertTrue(VuforiaShare.Share(mActivity, recording.getPath()));

        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(mActivity.getString(R.string.vuforia_share_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // Checks the title string resource and its literal text, so a changed resource fails here
        // as well.
        assertEquals("Share video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(VuforiaContentProvider.getUriForFile(mActivity, recording), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The send intent itself must carry the read grant, because the receiving app opens the
        // URI with it.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareOfMissingFileStartsNothing()
    {
        assertFalse(VuforiaShare.Share(mActivity, new File(mActivity.getExternalFilesDir(null), "Recordings/none.mp4").getPath()));
        // Share returned false before starting anything, so the queue stays empty.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void grantsReadToEachTargetAndLogsAFailingGrant()
    {
        List<String> granted = new ArrayList<>();
        // Overrides grantUriPermission to record each call as package, URI and mode, and throws
        // SecurityException for the package named fails.
        ContextWrapper context = new ContextWrapper(mActivity)
        {
            @Override
            public void grantUriPermission(String packageName, Uri uri, int modeFlags)
            {
                if (packageName.equals("fails"))
                {
                    throw new SecurityException("no such package");
                }
                granted.add(packageName + " " + uri + " " + modeFlags);
            }
        };
        Uri uri = Uri.parse("content://com.sytaNex.com.vuforia.share/recordings/clip.mp4");

        // The failing target is last, so two successful grants are expected before the exception.
        // The helper must catch it rather than let it reach the test.
        VuforiaShare.grantUriPermissionsToShareIntentTargets(context, Arrays.asList(target("a"), target("b"), target("fails")), uri);

        String read = " " + uri + " " + Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(Arrays.asList("a" + read, "b" + read), granted);
        // Exactly one entry under the helper's tag shows that the rejected grant was logged once
        // and that no successful grant was logged.
        assertEquals(1, ShadowLog.getLogsForTag(VuforiaShare.TAG).size());
    }

    /**
     * Only the package name is filled in, which is all the grant helper reads from each target.
     */
    private static ResolveInfo target(String packageName)
    {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        return info;
    }
}
