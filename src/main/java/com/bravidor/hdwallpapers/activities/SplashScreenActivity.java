/*
 * Shows a launch screen that starts the Mobile Ads SDK and preloads an interstitial once the SDK
 * is ready. A background thread counts from 0 to 100, pausing 40 ms per step, so the count takes
 * roughly four seconds. Each step posts a UI update through the shared handler. When the count
 * reaches 100, the progress views are hidden and the Next button appears. Pressing Next logs an
 * analytics event, opens MainActivity and finishes the splash so back navigation skips it.
 */
package com.bravidor.hdwallpapers.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.annotations.NotNull;
import com.bravidor.hdwallpapers.AdsUtils;
import com.bravidor.hdwallpapers.MyApplication;
import com.bravidor.hdwallpapers.R;

public class SplashScreenActivity extends AppCompatActivity {
    public Button btnNext;
    public TextView text_load_wallpaper;
    /**
     * Written only by the counting thread and read by the runnables posted to the main thread; it
     * stops changing once it reaches 100.
     */
    private int progressStatus = 0;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread, where the views may be touched.
     */
    private final Handler handler = new Handler();
    private TextView loading;
    private ProgressBar progressBar;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The interstitial preload waits for this callback because AdsUtils.LoadInterstitial needs
        // the ads SDK to be initialized first.
        OnInitializationCompleteListener listener=new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NotNull InitializationStatus initializationStatus) {
                AdsUtils.LoadInterstitial(SplashScreenActivity.this);
            }
        };
        MobileAds.initialize(this,listener);
        loading = findViewById(R.id.txt_loading);
        progressBar = findViewById(R.id.progressBar);
        btnNext = findViewById(R.id.btn_next);
        text_load_wallpaper = findViewById(R.id.loading_wallpaper_text);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.MyAnalytics("btn_next", "Splash", "Launcher");
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                // Finishing here removes the splash from the back stack.
                finish();
            }
        });

        // Sleeping happens off the UI thread so the screen stays responsive. Only the posted
        // runnables touch the views.
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {

                    progressStatus++;

                    SystemClock.sleep(40);

                    // Update the progress bar and
                    // display the current value
                    handler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            // The value is read when the runnable runs, not when it was posted, so
                            // a late runnable may show a higher count. The last post is queued
                            // after the count reaches 100, so it always sees 100 and reveals the
                            // button.
                            progressBar.setProgress(progressStatus);
                            loading.setText(progressStatus + "%");
                            if (progressStatus == 100) {
                                progressBar.setVisibility(View.GONE);
                                btnNext.setVisibility(View.VISIBLE);
                                text_load_wallpaper.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }).start();
    }
}
