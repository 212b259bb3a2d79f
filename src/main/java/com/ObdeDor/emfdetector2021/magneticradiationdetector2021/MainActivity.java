/*
 * Shows a live magnetic-field reading on an analog-style dial. Each sensor event's three axis
 * values are combined into one magnitude in microtesla; that value sets the number text, a smaller
 * secondary label, a needle rotation in degrees, a text banner, and whether a beep plays. onCreate
 * must run first to find the views, build the decimal format and beep player, and load a banner ad
 * sized to the screen width. Sensor events only arrive between onResume and onPause. The needle's
 * last angle is kept in a field, so each event animates from where the previous one ended.
 */
package com.ObdeDor.emfdetector2021.magneticradiationdetector2021;

import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class MainActivity extends AppCompatActivity implements SensorEventListener {
    ImageView needle;
    private TextView smallvalue,value,txtbanner;
    MediaPlayer media_Player;
    int  [] beep={R.raw.beep};
    /**
     * Angle in degrees that the needle was last animated to; starts at 0 so the first event
     * rotates from the upright image.
     */
    private float currentDegree = 0f;
    public static DecimalFormat DECIMAL_FORMATTER;
    private SensorManager sensorManager;
    private FrameLayout adContainerView;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        needle = findViewById(R.id.imageView);
        value=findViewById(R.id.value);
        Typeface tf = Typeface.createFromAsset(getAssets(), "dottext.ttf");
        value.setTypeface(tf);
        smallvalue=findViewById(R.id.value_small);
        txtbanner=findViewById(R.id.banner_txt);
        media_Player = new MediaPlayer();
        media_Player.release();
        media_Player = MediaPlayer.create(MainActivity.this,R.raw.beep);
        if(media_Player!=null) { media_Player.release();}
        // After these steps media_Player holds the player made here, or null if creation failed;
        // the null check before start in onSensorChanged covers that case.
        media_Player = MediaPlayer.create(MainActivity.this,beep[0]);
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        // Locale.US symbols keep '.' as the separator on any device locale; "#.00" always shows
        // two decimals, so 30 becomes "30.00".
        DECIMAL_FORMATTER = new DecimalFormat("#.00", symbols);

        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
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

        // Pixels divided by density gives the width in density-independent units, e.g. 1440 px at
        // density 3.5 gives 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The manager is fetched again on every resume and then used by onPause to unregister.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this ,sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);

    }
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Can be null if onSensorChanged already released the player after the reading left the
        // beep range.
        if(media_Player!=null) {
            media_Player.release();
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }
    private class IntegerFormatSymbols {

        private IntegerFormatSymbols() {
        }
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Length of the field vector, e.g. x=60, y=80, z=0 gives 100.0.
            double magnitudeField = Math.sqrt( (x*x + y*y + z*z));
            int fs = (int)(magnitudeField);

            smallvalue.setText(DECIMAL_FORMATTER.format(magnitudeField / 2));
            // fs is zero only when the magnitude is below 1, e.g. 0.8 truncates to 0.
            if(fs==0){
                smallvalue.setText("No Sensor!");
                value.setTextColor(Color.BLUE);
                smallvalue.setTextSize(15);
            }

            else{
                // A nonzero reading shows one third of the magnitude, so 90.0 is shown as "30.00".
                smallvalue.setText(DECIMAL_FORMATTER.format(magnitudeField / 3));
                smallvalue.setTextSize(25);
            }

            String str = String.valueOf(fs);
            if(str!= null) {
                value.setTextColor(Color.BLUE);
                value.setTextSize(40);
                value.setText(str+" "+"\u03bcT");
            }

            float mMeasuredValue = (float) magnitudeField;

            // The needle turns about its own centre from the last angle to the reading used as
            // degrees, e.g. from 50 to 80 it rotates 30 degrees clockwise over 210 ms.
            RotateAnimation ra = new RotateAnimation(currentDegree,mMeasuredValue,                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
            ra.setDuration(210);
            // Stored as soon as the animation is built, so the next event starts from this target
            // even if the current animation is cut short.
            currentDegree=mMeasuredValue;
            // Without fill-after the view would snap back to its unrotated image when the
            // animation ends.
            ra.setFillAfter(true);
            needle.startAnimation(ra);
            // Beeps only while the reading is strictly between 70 and 140. The player is created
            // again if null: it is released below at 60 or less and at 140 or more, and
            // MediaPlayer.create returns null on failure.
            if(magnitudeField>70  && magnitudeField<140 ) {
                if (media_Player == null) {
                    media_Player= MediaPlayer.create(MainActivity.this,beep[0]);
                }
                media_Player.start();
            }

            // The stop threshold is 60, lower than the start threshold of 70, so a reading above
            // 60 and up to 70 runs neither block and leaves any playing beep running.
            if( magnitudeField<=60  || magnitudeField>=140 ) {
                if(media_Player!=null) {
                    media_Player.stop();
                    media_Player.release();
                    media_Player=null;
                }

            }
            // Readings above 60 and up to 70 match no branch and keep the previous banner text;
            // exactly 140 gives the high-potential message.
            if(magnitudeField<45  ){ txtbanner.setText("RADIATION NOT DETECTED ");}
            else if(magnitudeField>=45  && magnitudeField<=60)
            {
                txtbanner.setText("DETECTED WEAK RADIATION");}
            else if(magnitudeField>70  && magnitudeField<=120 ){ txtbanner.setText("DETECTED POTENTIAL RADIATION");}
            else if(magnitudeField>120 && magnitudeField<=140 ){ txtbanner.setText("DETECTED HIGH POTENTIAL RADIATION");}
            else if(magnitudeField>140 ){ txtbanner.setText("DETECTED\n EXTREMELY HIGH RADIATIONS");}
        }
    }
}
