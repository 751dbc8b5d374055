/*
 * Runs a full launch under Robolectric against a local HTTP server that serves TestSupport.FILES.
 * It finds the launcher activity through the package manager's launch intent and builds it. It
 * then polls until that activity starts another one and builds MainActivity from that intent.
 * Finally it prints the toolbar title, each tab tag with the selected one marked, and each
 * category row's name and station text. Nothing is asserted.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The README's start (not part of the tests): starts the stand-in server, launches the app from
 * its launcher activity as Android does, waits for MainActivity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The server is stopped in finally even when a lookup or the wait fails.
        HttpServer server = StubServer.start(TestSupport.FILES);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class comes from the launch intent instead of a fixed name, so the run starts
            // whatever activity Android would open.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("started " + launcher.getSimpleName());
            // peekNextStartedActivity leaves the intent in the queue for getNextStartedActivity
            // below, and a false result from await ends the run with a message.
            if (!TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null)) {
                System.out.println("MainActivity did not open");
                return;
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            // Drains the main-thread work queued during setup before the views are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("activity " + main.getClass().getSimpleName());
            System.out.println("title    " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            TabLayout tabs = main.findViewById(R.id.tabLayout);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("tab      " + tabs.getTabAt(i).getTag() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
            }
            ViewGroup rows = main.findViewById(R.id.rv_category);
            // Only rows currently attached as children are printed.
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                System.out.println("row      " + ((TextView) row.findViewById(R.id.category_name)).getText()
                        + ", " + ((TextView) row.findViewById(R.id.tv_stations)).getText());
            }
        } finally {
            server.stop(0);
        }
    }
}
