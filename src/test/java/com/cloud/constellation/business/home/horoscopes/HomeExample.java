/*
 * Runs the app from its launcher entry as a manual example, not as an assertion suite. Sample
 * plists for sign file 01 are written and served. The launcher activity is resolved from the
 * package manager and built. Because a new install has no sign, the flow goes through Change
 * constellation to the home screen. Once the horoscope has loaded, the test prints the sign, the
 * selected date tab, the horoscope texts and the three ratings, then draws the decor view into a
 * bitmap and writes it as a PNG. The finally block always stops the server and empties the
 * activity stack.
 */
package com.cloud.constellation.business.home.horoscopes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.Screens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import plistserver.PlistServer;

/**
 * Starts the app as a launcher would, against the replacement plist server on a folder of sample
 * plists, prints what the home screen shows and saves a screenshot to target/home.png. Not part of
 * the test run: mvn test -Dtest=HomeExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeExample {

    @Test
    public void startTheApp() throws Exception {
        // The folder sits under target and is not removed afterwards, so the plists stay there for
        // inspection.
        File plists = new File("target/example-plists");
        // Only the middle text counts for the daily kind; the "-" entries fill the other two
        // slots.
        HoroscopesActivityTest.serve(plists, "00100", 1, "-", "Aries: your courage opens a door today.", "-");
        HoroscopesActivityTest.serve(plists, "00105", 1, "Rest and plan.", "Say yes to a new idea.", "A friend calls.");
        PlistServer server = new PlistServer(plists, 0);
        // Set up before any activity is built, so the screens it opens load from these sample
        // files.
        server.useAsProxy();
        try {
            // Limiting the query to the app's own package keeps the launcher entries of other
            // packages out of the result.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The first launcher match is used; an app with no launcher activity would make get(0)
            // throw.
            ResolveInfo start = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            launcher.setClassName(start.activityInfo.packageName, start.activityInfo.name);
            // The class is loaded by name, so the example follows whichever activity the manifest
            // makes the launcher.
            Activity first = Robolectric.buildActivity(Class.forName(start.activityInfo.name).asSubclass(Activity.class), launcher)
                    .setup().get();
            // A new install has no sign yet: the launcher hands over to Change constellation.
            HoroscopesActivity home = HoroscopesActivityTest.homeAfter(
                    HoroscopesActivityTest.confirmSign(shadowOf(first).getNextStartedActivity(), 0));
            // Waits first for the sign's data and then for the title to leave the loading text, so
            // the printed values are final.
            Screens.idleUntil(() -> home.currentInfo() != null);
            Screens.idleUntil(() -> !((TextView) home.findViewById(R.id.horoscope_title)).getText().toString()
                    .equals(home.getString(R.string.loading)));

            ViewGroup tabs = home.findViewById(R.id.horoscopes_head_date);
            System.out.println("Sign:      " + home.headLayout.getCurrentConstellationInfo().getName());
            // getCurrentDate counts from 1, while child indexes count from 0: date 1 prints the
            // text of child 0.
            System.out.println("Date tab:  " + ((TextView) tabs.getChildAt(home.headLayout.getCurrentDate() - 1)).getText());
            System.out.println("Horoscope: " + ((TextView) home.findViewById(R.id.horoscope_title)).getText() + " "
                    + ((TextView) home.findViewById(R.id.horoscope_date_range)).getText());
            for (int id : new int[]{R.id.horoscopes_head_rating_job, R.id.horoscopes_head_rating_health, R.id.horoscopes_head_rating_love}) {
                // Removing the prefix from the resource entry name leaves the short labels job,
                // health and love.
                System.out.println("Rating:    " + home.getResources().getResourceEntryName(id).replace("horoscopes_head_rating_", "")
                        + " " + ((RatingBar) home.findViewById(id)).getRating());
            }

            View screen = home.getWindow().getDecorView();
            // Drawing produces real pixels only because the class runs in native graphics mode;
            // the decor view must already be laid out, otherwise the width or height is 0.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home.png");
        } finally {
            // Runs even when a wait times out, so the server does not stay up and no activities
            // carry over.
            server.stop();
            Screens.closeAll();
        }
    }
}
