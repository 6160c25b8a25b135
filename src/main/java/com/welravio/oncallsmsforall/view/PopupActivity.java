/*
 * Shows a guidance popup that closes when the OK button or anywhere on its root layout is tapped.
 * Devices below Android M get the alternative guide text guide_access_permission_v5.
 */
package com.welravio.oncallsmsforall.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welravio.oncallsmsforall.R;

public class PopupActivity extends AppCompatActivity
        implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.layout).setOnClickListener(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TextView content = findViewById(R.id.content);
            content.setText(getString(R.string.guide_access_permission_v5));
        }
    }
}
