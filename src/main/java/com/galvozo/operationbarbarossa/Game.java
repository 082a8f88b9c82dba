package com.galvozo.operationbarbarossa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the game board, which is not part of this source: it shows one line of text and
 * closes with back.
 */
public class Game extends Activity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final TextView textView = new TextView(this);
        textView.setText("Game board stand-in: the game itself is not part of this source.");
        setContentView(textView);
    }
}
