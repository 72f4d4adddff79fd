/*
 * Launcher screen in which each of three buttons opens another activity: the camera flow, the
 * wallpapers and the more-apps list. opens binds one button id to one activity class.
 */
package ht.com.aov_analog.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ht.com.aov_analog.R;

/**
 * The launcher: leads to the camera (through {@link MainActivity}), the wallpapers and more apps.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        opens(R.id.button_camera, MainActivity.class);
        opens(R.id.button_wallpapers, BackgroundActivity.class);
        opens(R.id.button_more_apps, MoreAppActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it. The button id must exist in
     * activity_start, or findViewById returns null.
     */
    private void opens(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, screen));
            }
        });
    }
}
