/*
 * Shows the privacy policy layout under a toolbar titled "Privacy Policy", whose back arrow closes
 * the screen.
 */
package com.bravidor.hdwallpapers.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravidor.hdwallpapers.R;

public class PrivacyPoilcyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_poilcy);

        Toolbar privacy_poilcy_toolbar = findViewById(R.id.toolbar_privacy);
        privacy_poilcy_toolbar.setTitle("Privacy Policy");
        privacy_poilcy_toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        privacy_poilcy_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the activity below it, with no result set.
                finish();
            }
        });

    }
}
