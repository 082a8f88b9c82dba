/*
 * Shows a guide menu whose buttons either show a text screen or open a web address. Texts come
 * from string resources, or for the privacy button from an inline string, and showText hands them
 * to Anyview with no extra delay. Addresses and the image are opened with ACTION_VIEW intents. If
 * no installed app can handle one of these, the ActivityNotFoundException is caught and the tap
 * has no visible effect. onCreate makes this activity the listener of the seven buttons, and
 * onClick dispatches on the tapped view's id.
 */
package com.galvozo.operationbarbarossa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galvozo.lite.operationbarbarossa.R;

public class Guidemenu extends Activity implements View.OnClickListener
{
    private Button textButton;
    private Button battleTextButton;
    private Button termsButton;
    private Button battleSupportButton;
    private Button logButton;
    private Button privacyButton;
    private Button faqButton;
    
    /**
     * Opens the image address in whichever app handles ACTION_VIEW for it. If there is no such
     * app, the exception is swallowed and nothing happens.
     */
    private void openBattleSupportImage() {
        try
	    {
	    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wargame-hub.example/battlesupport.png")));
	    }
	    catch(final ActivityNotFoundException e)
	    {
	    }
    }
    
    /**
     * A null or empty text starts nothing, so an empty resource string cannot open a blank text
     * screen.
     */
    private void showText(final String textString) {
    	if(textString != null)
    	if(textString.length() > 0)
    	{
	    final Intent intent = new Intent(this, Anyview.class);
	    intent.putExtra("iiString", textString);
	    // "0" makes Anyview wait only its configured minimum before a tap closes it, because
	    // Anyview parses this string as an integer and adds it to that minimum.
	    intent.putExtra("extraTime", "0");
	    startActivity(intent);
    	}
    }
    
    /**
     * Each id is checked in its own if rather than an else-if chain. Because view ids differ, a
     * tap runs at most one branch.
     */
    @Override
    public void onClick(final View view) {
	    if(view.getId() == R.id.guide_battlesupport_button)
	    {
	    	openBattleSupportImage();
	    }    
	    if(view.getId() == R.id.guide_text_button)
	    {
	    // The guide, terms and battle texts come from string resources, so they can be edited
	    // without touching this code.
	    showText(getResources().getString(R.string.guide_text));
	    }    
	    if(view.getId() == R.id.guide_ut_button)
	    {
	    showText(getResources().getString(R.string.guide_terms));
	    }
	    if(view.getId() == R.id.guide_battletext_button)
	    {
	    showText(getResources().getString(R.string.guide_battlesupport));
	    }
	if(view.getId() == R.id.guide_log)
	{
	try
	{
		// A missing handler for the web address is caught and ignored, the same as for the image.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wargame-hub.example/devlog.html")));
	}
	catch(final ActivityNotFoundException e)
	{
	}
	}    
	if(view.getId() == R.id.guide_faq)
	{
	try
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wargame-hub.example/faq.html")));
	}
	catch(final ActivityNotFoundException e)
	{
	}
	}    
	// The privacy text is held inline rather than as a resource and goes through the same showText
	// path.
	if(view.getId() == R.id.privacypolicy) {
			showText("PRIVACY POLICY\n\nThis privacy policy governs your use of the software application Operation Barbarossa by Rowan Keller. The App is turn based strategy game.\n\nNo information or account creation is required from the user to be able to fully use this application. ONLY the player's scores and possible bare-bone crash logs are ever sent to the server.\n\nPlayer can change his username freely (not an account, only a text string) and this made-up username is not associated to any other account and does not require password and is used only for the Hall of Fame listings (which in addition of the made-up username includes Turn Count, Victory Points, Encirclement-score, and Year and Month when the score was achieved).\n\nThis Application does not collect information about the location of your mobile device or about the type of the device or use any personal or device identifier (other than the non-unique text string username). And as a result there is no data or information to sell to third parties. No ads are used or shown. No in-apps purchases are available. In the unfortunate case the app crashes, only the following non-personal data is sent to me (via web-form using ACRA library) to help me quickly fix the issue: (1) Stack trace (code which failed), (2) Name of the App, (3) Version number of the App, and (4) Version number of the Android OS.\n\nThe application only requests the permissions it absolutely needs to function: (1) VIBRATE, (2) INTERNET (3) ACCESS_NETWORK_STATE . Your personal account, contact list, or device identifiers are not even read as they are not needed in any shape or form.\n\nWhat very little data (scores or crash logs) are sent to the server use HTTPS and are therefore encrypted. Even the publicly available high scores are scrambled to prevent them from ending up in the server logs.\n\nBy using the Application, you are consenting to the processing of your scores as set forth in this Privacy Policy now and as amended by me. Processing means using using or touching scores in the Hall of Fame in any way, including, but not limited to, collecting, storing, deleting, using, combining and disclosing scores in the Hall of Fame.\n\nIf you have any questions regarding privacy while using the Application, or have questions about the practices, please contact me via email at support@wargame-hub.example\n\n");
	}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
	getWindow().setFlags(
	WindowManager.LayoutParams.FLAG_FULLSCREEN,
	WindowManager.LayoutParams.FLAG_FULLSCREEN);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.guidemenu); 

	super.onCreate(savedInstanceState);
	
	// Each button found here gets this activity as its listener. A new layout button needs both a
	// lookup here and a branch in onClick before it reacts to taps.
	this.textButton = findViewById(R.id.guide_text_button);
	textButton.setOnClickListener(this);

	this.termsButton = findViewById(R.id.guide_ut_button);
	termsButton.setOnClickListener(this);

	this.battleTextButton = findViewById(R.id.guide_battletext_button);
	battleTextButton.setOnClickListener(this);
	
	this.battleSupportButton = findViewById(R.id.guide_battlesupport_button);
	battleSupportButton.setOnClickListener(this);

	this.faqButton = findViewById(R.id.guide_faq);
	faqButton.setOnClickListener(this);
	
	this.logButton = findViewById(R.id.guide_log);
	logButton.setOnClickListener(this);

	this.privacyButton = findViewById(R.id.privacypolicy);
	privacyButton.setOnClickListener(this);
	
	}
}
