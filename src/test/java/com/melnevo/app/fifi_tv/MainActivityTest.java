/*
 * Robolectric tests of MainActivity's launch, new-intent and lifecycle paths. launch builds the
 * activity from a given intent through setup, and ask plays a call from Dart and reads the reply.
 * sentToDart records what the activity sent to Dart as "channel method argument" text.
 */
package com.melnevo.app.fifi_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** What Dart gets back for a call that takes no arguments. */
    static Object ask(MainActivity activity, String channel, String method) {
        // The marker stays only if no reply came during the call, which tells a missing reply
        // apart from a null one.
        Object[] reply = {"no reply"};
        activity.callFromDart(channel, method, null, result -> reply[0] = result);
        return reply[0];
    }

    @Test
    public void launchGivesWatchIdFromLinkOrExtra() {
        MainActivity fromLink = launch(view("melnevo://watch?id=42"));
        assertEquals("42", ask(fromLink, fromLink.watchNextPath, "getInitialWatchId"));
        // A watch link yields a watch id but is not offered as a deep link.
        assertNull(ask(fromLink, fromLink.deeplinkPath, "getInitialLink"));

        // With no link, the id comes from the fifi_watch_id extra.
        MainActivity fromExtra = launch(new Intent(Intent.ACTION_MAIN).putExtra("fifi_watch_id", "7"));
        assertEquals("7", ask(fromExtra, fromExtra.watchNextPath, "getInitialWatchId"));
    }

    @Test
    public void launchGivesOnlyAcceptedDeepLinks() {
        for (String url : new String[]{"melnevo://connect?code=AB12", "https://www.streamhub.example/login/step2"}) {
            MainActivity activity = launch(view(url));
            assertEquals(url, ask(activity, activity.deeplinkPath, "getInitialLink"));
        }
        // Both rejected URLs are https, so the host and path decide, not the scheme.
        for (String url : new String[]{"https://other.example/login", "https://streamhub.example/home"}) {
            MainActivity activity = launch(view(url));
            assertNull(ask(activity, activity.deeplinkPath, "getInitialLink"));
        }
    }

    @Test
    public void newIntentSendsWatchIdAndDeepLinkToDart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(view("melnevo://watch?id=9"));
        controller.newIntent(view("melnevo://connect?code=X1"));
        // The watch link goes to watch_next as onWatchId with just the id, and the connect link
        // goes to deeplink whole, in arrival order.
        assertEquals(Arrays.asList(
                "com.melnevo.app/watch_next onWatchId 9",
                "com.melnevo.app/deeplink onDeepLink melnevo://connect?code=X1"), controller.get().sentToDart);
    }

    @Test
    public void pauseReleasesPlayerAndDestroyDismissesDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MediaPlayer player = new MediaPlayer();
        activity.mediaPlayer = player;
        controller.pause();
        assertNull(activity.mediaPlayer);
        assertFalse(activity.resumed);
        // END is the shadow's state after release, so pause released the player and did not only
        // drop it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        Dialog dialog = new Dialog(activity);
        dialog.show();
        // The dialog is set after pause, so destroy must dismiss whatever the field holds at that
        // point.
        activity.dialog = dialog;
        controller.stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
