package com.galvozo.operationbarbarossa;

import android.content.Context;

/**
 * Tells whether a file is in the app's private files.
 */
public class SaveFileChecker
{
    boolean fileExists(final Context context, final String fileName)
    {
        return context.getFileStreamPath(fileName).exists();
    }
}
