package com.galvozo.operationbarbarossa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvozo.lite.operationbarbarossa.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Username screen. It shows the name handed over in the "iUN" extra, and OK saves the edited name
 * as the first line of username.txt, which Main reads when it regains focus.
 */
public class Username extends Activity implements View.OnClickListener
{
    private EditText nameEdit;

    @Override
    public void onClick(final View view)
    {
        final String name = nameEdit.getText().toString();
        // The same rule as Main.playGame: a name needs two or more characters.
        if(name.length() <= 1)
        {
            nameEdit.setError("At least two characters");
            return;
        }
        try(FileOutputStream fOut = openFileOutput("username.txt", MODE_PRIVATE))
        {
            fOut.write((name + "\n").getBytes());
            finish();
        }
        catch(final IOException ignored)
        {
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.username);
        nameEdit = findViewById(R.id.username_name);
        nameEdit.setText(getIntent().getStringExtra("iUN"));
        findViewById(R.id.username_ok).setOnClickListener(this);
    }
}
