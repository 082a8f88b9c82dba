/*
 * Shows a full-screen text taken from the launching intent's "iiString" extra and closes on a tap,
 * but only after a minimum time has passed. That minimum is GameConfig.anyviewMinTime plus the
 * "extraTime" extra, which arrives as a numeric string and is parsed in onCreate.
 */
package com.galvozo.operationbarbarossa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvozo.lite.operationbarbarossa.R;

public class Anyview extends Activity implements View.OnClickListener {

    /**
     * Set in the constructor, so the wait is counted from when the object is created rather than
     * from when the layout appears.
     */
    private final long startTime;
    int extraMillis;

    public Anyview() {
        super();
        extraMillis = 0;
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onClick(final View v)
    {
        // Taps are ignored until the elapsed uptime in milliseconds exceeds anyviewMinTime plus
        // extraMillis.
        if((SystemClock.uptimeMillis() - startTime) > GameConfig.anyviewMinTime + extraMillis) finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                             WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.anyview);
        // Get the message from the intent
        final Intent intent = getIntent();
        final TextView textView = findViewById(R.id.anyview_text);
        textView.setOnClickListener(this);
        try {
	        if(intent != null)
	        {
	        		if(intent.getExtras() != null)
		            if(intent.getExtras().getString("iiString") != null)
		                textView.setText(intent.getExtras().getString("iiString"));
		            if(intent.getExtras() != null)
		            if(intent.getExtras().getString("extraTime") != null)
		                extraMillis = Integer.parseInt(intent.getExtras().getString("extraTime"));
	        }
        } catch(NullPointerException np) {
        	// If a null is reached while reading the extras, the screen closes at once.
        	finish();
        }
    }
}
