/*
 * Shows a live magnetic-field reading. Each sensor event's three axis values are combined into one
 * magnitude in microtesla, which is shown as a whole number and as half that value, mapped onto
 * two progress bars and a text banner, and used to start or stop a beep. onCreate must run first:
 * it finds the views, builds the decimal format and the beep player, and sets up a banner ad sized
 * to the screen width. The listener is registered in onResume and removed in onPause. The beep
 * player lives in one field that onSensorChanged releases and nulls, then recreates, and onDestroy
 * releases whatever is still held.
 */
package com.ObdeDor.emfdetector2021.magneticradiationdetector2021;

import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Digital_Reading_Act extends AppCompatActivity implements SensorEventListener {
    ProgressBar circle_progressbar,horizantal_progressbar;
    private TextView value,value_small_horizantal,value_small_circls,bannertxt;
    MediaPlayer media_Player;
    /**
     * Resource ID of the beep sound; index 0 is the only entry and is what every player here is
     * created from.
     */
    int  [] beep={R.raw.beep};
    public static DecimalFormat DECIMAL_FORMATTER;
    private SensorManager sensorManager;
    private FrameLayout adContainerView;
    private AdView adView;
    private float currentDegree = 0f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital__reading_);

        horizantal_progressbar=findViewById(R.id.progressBar);
        circle_progressbar=findViewById(R.id.circularProgressbar);
        value=findViewById(R.id.value);
        // The font is read from the app's assets by file name, so dottext.ttf must be present
        // there.
        Typeface tf = Typeface.createFromAsset(getAssets(), "dottext.ttf");
        value.setTypeface(tf);
        value_small_horizantal=findViewById(R.id.value_small);
        value_small_circls=findViewById(R.id.value_small_circle);
        bannertxt=findViewById(R.id.banner_txt);
        media_Player = new MediaPlayer();
        media_Player.release();
        media_Player = MediaPlayer.create(Digital_Reading_Act.this,R.raw.beep);
        if(media_Player!=null) { media_Player.release();}
        // After these steps media_Player holds the player made here, or null if creation failed;
        // onSensorChanged checks for null before starting it.
        media_Player = MediaPlayer.create(Digital_Reading_Act.this,beep[0]);
        // Locale.US symbols keep '.' as the separator whatever the device locale; the "#.00"
        // pattern always prints two decimals and drops a leading zero, so 0.5 becomes ".50".
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        DECIMAL_FORMATTER = new DecimalFormat("#.00", symbols);

        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The completion callback is empty, so loadBanner runs without waiting for initialization
        // to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }

        });
        adContainerView = findViewById(R.id.ad_view_container);
        // Set the ad unit ID.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner_ID));
        adContainerView.addView(adView);

        loadBanner();
    }
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units and truncates, e.g. 1080 px at density
        // 2.625 gives 411.43, so the ad is requested 411 wide.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps events from arriving while the screen
        // is hidden.
        this.sensorManager.registerListener( this, this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
    }

    protected void onPause() {
        super.onPause();
        // Removes this listener from every sensor it was registered for, matching the single
        // registration in onResume.
        this.sensorManager.unregisterListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The field may already be null here, because onSensorChanged releases and clears the
        // player once the reading leaves the beep range.
        if(media_Player!=null) {
            media_Player.release();
        }
    }
    private class IntegerFormatSymbols {

        private IntegerFormatSymbols() {
        }
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Euclidean length of the field vector, e.g. x=30, y=40, z=0 gives 50.0.
            double magnitudeField = Math.sqrt( (x*x + y*y + z*z));
            // Both small labels show half the magnitude, so 50.0 is shown as "25.00".
            value_small_horizantal.setText(DECIMAL_FORMATTER.format(magnitudeField/2));
            value_small_circls.setText(DECIMAL_FORMATTER.format(magnitudeField/2));
            value_small_circls.setTextSize(18f);
            // Casting truncates, so 49.9 is shown as 49.
            int fs = (int)(magnitudeField);

            value.setTextSize(40);
            value.setTextColor(Color.BLUE);
            value.setText(fs+" "+"\u03bcT");


            currentDegree = (float) magnitudeField;

            // start is called on every event inside the range, not only when the reading first
            // enters it.
            if(magnitudeField>70  && magnitudeField<140 ) {
                // The player is released below once the reading leaves the range, and
                // MediaPlayer.create returns null when it fails, so it is created again before use.
                if (media_Player == null) {
                    media_Player= MediaPlayer.create(Digital_Reading_Act.this,beep[0]);
                }
                media_Player.start();
            }

            // Exactly 70 or exactly 140 fall here, so the player is stopped and released at both
            // ends of the range.
            if(magnitudeField<=70  || magnitudeField>=140 ) {
                if(media_Player!=null) {
                    media_Player.stop();
                    media_Player.release();
                    media_Player=null;
                }

            }
            // A reading above 60 and up to 70 matches no branch and leaves the previous banner
            // text in place; exactly 140 counts as high potential, not extremely high.
            if(magnitudeField<45  ){ bannertxt.setText("NO NEED TO WORRY");}
            else if(magnitudeField>=45  && magnitudeField<=60)
            {
                bannertxt.setText("WEAK RADIATION DETECTED");}
            else if(magnitudeField>70  && magnitudeField<=120 ){ bannertxt.setText("POTENTIAL RADIATION DETECTED");}
            else if(magnitudeField>120 && magnitudeField<=140 ){ bannertxt.setText("HIGH POTENTIAL RADIATION DETECTED");}
            else if(magnitudeField>140 ){ bannertxt.setText("EXTREMELY HIGH RADIATIONS DETECTED");}
            // The cast applies before the division, so a reading of 100.7 becomes 100 and then
            // progress 33.
            horizantal_progressbar.setProgress((int)magnitudeField/3);
            circle_progressbar.setProgress((int)magnitudeField/3);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
