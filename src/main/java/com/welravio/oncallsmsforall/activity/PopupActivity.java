/*
 * Shows a full-screen popup that closes when its OK button is tapped. Below Android M, its content
 * text is replaced with the guide_access_permission_v5 string.
 */
package com.welravio.oncallsmsforall.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welravio.oncallsmsforall.R;

public class PopupActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the layout draw behind the system bars while keeping its insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_popup);
        findViewById(R.id.ok).setOnClickListener(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((TextView) findViewById(R.id.content)).setText(getString(R.string.guide_access_permission_v5));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
