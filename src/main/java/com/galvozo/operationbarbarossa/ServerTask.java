package com.galvozo.operationbarbarossa;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Sends the loaded battle summary to the hall-of-fame server as name|turns|first|second|text.
 * Nothing is sent while no summary was loaded, and a failure to reach the server is ignored.
 */
public class ServerTask extends AsyncTask<Main, Void, Void>
{
    @Override
    protected Void doInBackground(final Main... mains)
    {
        if(SaveData.savedText == null) return null;
        final Main main = mains[0];
        final String score = main.username + "|" + main.readTurnCount() + "|" + SaveData.firstSavedValue +
                "|" + SaveData.secondSavedValue + "|" + SaveData.savedText;
        try
        {
            HallOfFameTask.fetch(GameConfig.hofServerAddress + "&score=" + URLEncoder.encode(score, "UTF-8"));
        }
        catch(final IOException ignored)
        {
        }
        return null;
    }
}
