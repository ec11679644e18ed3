/*
 * Shares an existing recording through the system chooser as an MP4 stream. Share checks the file
 * and turns it into a content URI served by VuforiaContentProvider. It then grants read access on
 * that URI to the package of each activity that can handle the send intent, and only after that
 * starts the chooser.
 */
package com.vuforia.engine.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.sytaNex.com.R;

import java.io.File;
import java.util.List;

public final class VuforiaShare
{
    static final String TAG = "VuforiaShare";

    /**
     * Returns false without starting anything if the file is missing or unreadable, and true once
     * the chooser has been started.
     */
    public static boolean Share(Activity activity, String file)
    {
        File recordingFile = new File(file);
        if (!recordingFile.exists())
        {
            Log.e(TAG, "File " + file + " does not exist");
            return false;
        }
        else if (!recordingFile.canRead())
        {
            Log.e(TAG, "File " + file + "is not readable");
            return false;
        }
    
        Uri fileContentUri = VuforiaContentProvider.getUriForFile(activity, recordingFile);
        
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileContentUri);
        shareIntent.setType("video/mp4");
        // This flag grants read access to whichever app receives this intent.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        // Lists the activities that could take the send, so that each one's package can be granted
        // access explicitly.
        final List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        grantUriPermissionsToShareIntentTargets(activity, resInfoList, fileContentUri);
    
        Intent intentChooser = Intent.createChooser(shareIntent, activity.getString(R.string.vuforia_share_chooser_title));
        activity.startActivity(intentChooser);

        return true;
    }
    
    /**
     * The first failure stops granting for the remaining packages and is only logged; Share still
     * goes on to start the chooser.
     */
    static void grantUriPermissionsToShareIntentTargets(Context context, List<ResolveInfo> resInfoList, Uri fileContentUri)
    {
        try
        {
            // grant permission via grantUriPermission so they can access the content provider in order to read from the file
            for (ResolveInfo resInfo : resInfoList)
            {
                String packageName = resInfo.activityInfo.packageName;
                // Only read access is granted, matching the flag set on the intent.
                context.grantUriPermission(packageName, fileContentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        catch (Exception exception)
        {
            Log.e(TAG, "VuforiaShare could not call grantUriPermission", exception);
        }
    }
}
