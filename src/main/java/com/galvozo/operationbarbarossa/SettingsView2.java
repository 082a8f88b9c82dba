/*
 * Lets the player switch the launch screen's hall of fame on or off. onCreate shows
 * GameConfig.hallOfFameSetting in a checkbox, and each click writes the box's new state straight
 * back.
 */
package com.galvozo.operationbarbarossa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.galvozo.lite.operationbarbarossa.R;

/**
 * Settings: one checkbox that turns the hall of fame on the launch screen on or off.
 */
public class SettingsView2 extends Activity implements View.OnClickListener
{
    private CheckBox hofCheckBox;

    @Override
    public void onClick(final View view)
    {
        // Only 1 or 0 is stored, and onCreate reads any value above 0 as checked.
        GameConfig.hallOfFameSetting = hofCheckBox.isChecked() ? 1 : 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingsview2);
        hofCheckBox = findViewById(R.id.settings_hof);
        hofCheckBox.setChecked(GameConfig.hallOfFameSetting > 0);
        hofCheckBox.setOnClickListener(this);
    }
}
