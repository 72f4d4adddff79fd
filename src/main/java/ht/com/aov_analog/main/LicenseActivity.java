/*
 * Displays the text passed in the "message" extra in a single TextView.
 */
package ht.com.aov_analog.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ht.com.aov_analog.R;

public class LicenseActivity extends Activity{
    private TextView tvMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        tvMessage = (TextView)findViewById(R.id.lb_license);
        // getExtras() returns null when the intent has no extras, so callers must send the
        // "message" extra.
        Bundle bundle = getIntent().getExtras();
        String message = bundle.getString("message");
        tvMessage.setText(message);
    }
}
