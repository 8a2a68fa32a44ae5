package com.melnevo.app.fifi_tv;

import android.content.Intent;
import android.net.Uri;

import com.android.providers.tv.TvProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does, with Robolectric as its host: not a test, run by the
 * README's start command. -Dfifi.uri gives the launch link, -Dfifi.newUri a link that reaches the
 * running app.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMainActivity {
    @Test
    public void launch() {
        Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
        String uri = System.getProperty("fifi.uri", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();

        // What the Dart side asks at start.
        activity.callFromDart(activity.watchNextPath, "getInitialWatchId", null,
                watchId -> System.out.println("getInitialWatchId: " + watchId));
        activity.callFromDart(activity.deeplinkPath, "getInitialLink", null,
                link -> System.out.println("getInitialLink: " + link));

        String newUri = System.getProperty("fifi.newUri", "");
        if (!newUri.isEmpty()) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(newUri)));
        }
        System.out.println("Calls sent to Dart: " + activity.sentToDart);
        controller.pause().stop().destroy();
    }
}
