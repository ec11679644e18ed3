/*
 * Holds the default cursor columns that the recordings provider reports for a shared recording:
 * its name and its size.
 */
package com.vuforia.engine.app;

import android.provider.OpenableColumns;

public final class VuforiaRecordingContract
{
    // The columns that VuforiaContentProvider.query fills when the caller names none
    public static final String[] PROJECTION_ALL = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
}
