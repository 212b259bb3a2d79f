/*
 * Checks the two launcher screens, MainActivity and Digital_Reading_Act, under Robolectric: layout
 * and font, the texts, bars and needle a reading produces, banner ranges, beep bounds, ads, and
 * listening only while resumed. Each test gets a fresh application and fields, and phone()
 * registers the sensor and clip info before the test runs. A test builds its screens with
 * launch(), pushes readings with read() and checks views by id. Because read() reaches every
 * registered listener, a test with both screens resumed checks them against the same reading.
 */
package com.ObdeDor.emfdetector2021.magneticradiationdetector2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Unknown to the sensor manager until phone() adds it before each test.
     */
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void phone() {
        shadowOf(sensors).addSensor(sensor);
        // Without media info for a source ShadowMediaPlayer cannot prepare it; every source
        // becomes a 200 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Builds the screen from its launcher entry in the manifest. */
    private <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        // Failing when the class has no launcher entry makes every test also check the manifest.
        // The controller comes back not yet created, so callers choose setup() or just create().
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        for (ResolveInfo found : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (found.activityInfo.name.equals(screen.getName())) {
                return Robolectric.buildActivity(screen, launcher.setClassName(app, screen.getName()));
            }
        }
        throw new AssertionError(screen.getName() + " has no launcher entry");
    }

    /**
     * Delivers one event to every listener now registered, whatever screen owns it.
     */
    private void read(float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, y, z}).build());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A null player means no beep was made yet, which counts as silent.
     */
    private static boolean beeping(MediaPlayer player) {
        return player != null && player.isPlaying();
    }

    private static int progress(Activity screen, int id) {
        return ((ProgressBar) screen.findViewById(id)).getProgress();
    }

    @Test
    public void startOpensMeterWithItsLayoutThemeAndFont() {
        MainActivity meter = launch(MainActivity.class).setup().get();
        assertNotNull(meter.getSupportActionBar());
        assertNotNull(meter.findViewById(R.id.imageView));
        TextView value = meter.findViewById(R.id.value);
        // The shadow keeps the name the typeface was made from, so this checks that the dotted
        // font asset was applied.
        assertEquals("dottext.ttf", shadowOf(value.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void meterReadingSetsTextsAndTurnsNeedleFromLastReading() {
        MainActivity meter = launch(MainActivity.class).setup().get();
        // 30,40,0 gives 50 and 60,80,0 gives 100, so the needle turns from 50 to 100 degrees and
        // the small text is 100/3 cut to two places.
        read(30, 40, 0);
        read(60, 80, 0);
        assertEquals("100 \u03bcT", text(meter, R.id.value));
        assertEquals("33.33", text(meter, R.id.value_small));
        assertEquals("DETECTED POTENTIAL RADIATION", text(meter, R.id.banner_txt));
        RotateAnimation turn = (RotateAnimation) meter.findViewById(R.id.imageView).getAnimation();
        assertEquals(50f, (float) ReflectionHelpers.getField(turn, "mFromDegrees"), 0.001f);
        assertEquals(100f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0.001f);
    }

    @Test
    public void digitalScreenFromLauncherShowsReadingOnTextsAndBars() {
        // One reading of 100 shows 50.00, its half, in both small texts and 33, a third of it cut
        // down, on both bars.
        Digital_Reading_Act digital = launch(Digital_Reading_Act.class).setup().get();
        read(60, 80, 0);
        assertEquals("100 \u03bcT", text(digital, R.id.value));
        assertEquals("50.00", text(digital, R.id.value_small));
        assertEquals("50.00", text(digital, R.id.value_small_circle));
        assertEquals(33, progress(digital, R.id.progressBar));
        assertEquals(33, progress(digital, R.id.circularProgressbar));
    }

    @Test
    public void eachScreenListensToTheSensorOnlyWhileResumed() {
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, Digital_Reading_Act.class}) {
            ActivityController<? extends Activity> controller = launch(screen).setup();
            // Checked for this very sensor while resumed, but after pause for any sensor at all.
            assertTrue(shadowOf(sensors).hasListener((SensorEventListener) controller.get(), sensor));
            controller.pause();
            assertFalse(shadowOf(sensors).hasListener((SensorEventListener) controller.get()));
        }
    }

    @Test
    public void eachScreenPutsAnAdViewInItsSlot() {
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, Digital_Reading_Act.class}) {
            // Only create() runs, so the ad view must be in its slot once onCreate ends.
            FrameLayout slot = launch(screen).create().get().findViewById(R.id.ad_view_container);
            assertTrue(slot.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void bannerTextFollowsTheRangeAndKeepsItBetween60And70() {
        MainActivity meter = launch(MainActivity.class).setup().get();
        Digital_Reading_Act digital = launch(Digital_Reading_Act.class).setup().get();
        // Readings lie on the x axis, so each strength equals row[0], which is also each
        // assertion's message; 60 and 65 fall in the weak band and 141 is the first extreme value.
        String[][] expected = {
                {"30", "RADIATION NOT DETECTED ", "NO NEED TO WORRY"},
                {"60", "DETECTED WEAK RADIATION", "WEAK RADIATION DETECTED"},
                {"65", "DETECTED WEAK RADIATION", "WEAK RADIATION DETECTED"},
                {"120", "DETECTED POTENTIAL RADIATION", "POTENTIAL RADIATION DETECTED"},
                {"140", "DETECTED HIGH POTENTIAL RADIATION", "HIGH POTENTIAL RADIATION DETECTED"},
                {"141", "DETECTED\n EXTREMELY HIGH RADIATIONS", "EXTREMELY HIGH RADIATIONS DETECTED"}};
        for (String[] row : expected) {
            read(Float.parseFloat(row[0]), 0, 0);
            assertEquals(row[0], row[1], text(meter, R.id.banner_txt));
            assertEquals(row[0], row[2], text(digital, R.id.banner_txt));
        }
    }

    @Test
    public void meterShowsNoSensorBelowOne() {
        MainActivity meter = launch(MainActivity.class).setup().get();
        // 0.99 is taken as no sensor, while exactly 1 shows .33, a third with no leading zero.
        read(0, 0, 0.99f);
        assertEquals("No Sensor!", text(meter, R.id.value_small));
        read(0, 0, 1);
        assertEquals(".33", text(meter, R.id.value_small));
    }

    @Test
    public void beepPlaysOnlyStrictlyBetween70And140() {
        MainActivity meter = launch(MainActivity.class).setup().get();
        Digital_Reading_Act digital = launch(Digital_Reading_Act.class).setup().get();
        // 70 and then 140 (on the y axis) are both tried first, so a beep started by either would
        // still be playing at the first check.
        read(70, 0, 0);
        read(0, 140, 0);
        assertFalse(beeping(meter.media_Player));
        assertFalse(beeping(digital.media_Player));
        read(70.5f, 0, 0);
        assertTrue(beeping(meter.media_Player));
        assertTrue(beeping(digital.media_Player));
    }

    @Test
    public void readingAndProgressAreTruncated() {
        MainActivity meter = launch(MainActivity.class).setup().get();
        Digital_Reading_Act digital = launch(Digital_Reading_Act.class).setup().get();
        // 95.9 shows as 95, and its third, 31.97, puts the bars at 31.
        read(95.9f, 0, 0);
        assertEquals("95 \u03bcT", text(meter, R.id.value));
        assertEquals("95 \u03bcT", text(digital, R.id.value));
        assertEquals(31, progress(digital, R.id.progressBar));
        assertEquals(31, progress(digital, R.id.circularProgressbar));
    }
}
