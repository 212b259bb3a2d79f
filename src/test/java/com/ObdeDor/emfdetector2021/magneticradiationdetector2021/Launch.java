/*
 * Drives each launcher screen through Robolectric and prints what it shows, with no assertions.
 * Once one magnetic field sensor and a playable clip are set up, each screen is built and resumed,
 * then fed every reading in turn. After each reading it prints the screen's views and beep state
 * and moves the main looper 200 ms, so posted work settles before the next reading. Last, the
 * screen is paused and checked for a remaining sensor listener.
 */
package com.ObdeDor.emfdetector2021.magneticradiationdetector2021;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app on Robolectric's phone, not a test: mvn -B -ntp test -Dtest=Launch
 * -Dreadings="30,40,0 60,80,0 0,0,0.5". Each launcher screen gets each reading (x,y,z in
 * microtesla) from the magnetic field sensor and prints what it then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // The phone's part: a magnetic field sensor, the beep clip and the log on standard output.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Registered with the shadow manager so that a screen asking for a magnetic field sensor
        // gets this one, and the events sent below reach the listener it registers.
        shadowOf(sensors).addSensor(sensor);
        // ShadowMediaPlayer needs media info for each data source; this answers every source with
        // a 200 ms clip and no preparation delay, so a screen's beep can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        for (ResolveInfo found : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = found.activityInfo.name;
            // setup() takes the screen through create, start, resume and visible, so it is already
            // listening before the first reading; each screen gets its own copy of the intent,
            // naming its class.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class),
                    new Intent(launcher).setClassName(app, name)).setup();
            System.out.println("== " + name);
            // Readings split on single spaces, then on commas; each needs three numbers, or the
            // parsing and indexing below throw.
            for (String reading : System.getProperty("readings", "30,40,0 60,80,0 0,0,0.5").split(" ")) {
                String[] xyz = reading.split(",");
                float[] values = {Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])};
                shadowOf(sensors).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
                System.out.println("reading " + reading + ":");
                print(screen.get().findViewById(android.R.id.content));
                // Read by reflection from the screen's media_Player field; null means no beep was
                // made yet, and is printed as not playing.
                MediaPlayer beep = ReflectionHelpers.getField(screen.get(), "media_Player");
                System.out.println("  beep playing: " + (beep != null && beep.isPlaying()));
                // The next reading comes about 200 ms later (SENSOR_DELAY_NORMAL).
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            screen.pause();
            System.out.println("paused; sensor listener registered: "
                    + shadowOf(sensors).hasListener((SensorEventListener) screen.get()));
        }
    }

    /**
     * Walks the tree depth first, one line per text, progress bar or rotating view; the checks run
     * in order, so a group with a RotateAnimation prints its turn and skips its children, and a
     * view matching none prints nothing.
     */
    private static void print(View view) {
        // Views without an id print an empty name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println("  " + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            System.out.println("  " + id + " progress: " + ((ProgressBar) view).getProgress());
        } else if (view.getAnimation() instanceof RotateAnimation) {
            // RotateAnimation has no public getters for its angles, so the private fields are read
            // by reflection.
            System.out.println("  " + id + " turned from " + ReflectionHelpers.getField(view.getAnimation(), "mFromDegrees")
                    + " to " + ReflectionHelpers.getField(view.getAnimation(), "mToDegrees") + " degrees");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
