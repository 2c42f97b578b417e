package teltavo.com.miclight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import teltavo.com.miclight.MainActivity;

/**
 * Has no screen of its own: it leads straight into MainActivity and leaves the back stack.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
