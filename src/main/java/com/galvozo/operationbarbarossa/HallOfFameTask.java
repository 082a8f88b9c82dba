package com.galvozo.operationbarbarossa;

import android.os.AsyncTask;
import android.widget.TextView;

import com.galvozo.lite.operationbarbarossa.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Loads the hall of fame from the server and shows it in the launch screen's message area. An
 * unreachable server leaves the area as it was.
 */
public class HallOfFameTask extends AsyncTask<Main, Void, String>
{
    private Main main;

    /**
     * A GET of the address; returns the answer as text.
     */
    static String fetch(final String address) throws IOException
    {
        try(InputStream in = new URL(address).openStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    protected String doInBackground(final Main... mains)
    {
        main = mains[0];
        try
        {
            return fetch(GameConfig.hofServerAddress);
        }
        catch(final IOException e)
        {
            return null;
        }
    }

    @Override
    protected void onPostExecute(final String text)
    {
        if(text != null)
            ((TextView)main.findViewById(R.id.main_msg)).setText(text);
    }
}
