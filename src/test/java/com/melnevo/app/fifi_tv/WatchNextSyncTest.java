/*
 * Robolectric tests of the Watch Next sync against a TvProvider registered as the android.media.tv
 * authority, whose tables the tests read back as TreeMaps keyed by row id. sync sends a list the
 * way Dart does and polls syncing until the worker thread's loop ends. item builds an ordered map
 * from alternating keys and values, and the fixtures cover trimming, a protocol-relative and a
 * non-web poster, a blank id and a nearly finished item.
 */
package com.melnevo.app.fifi_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;

import com.android.providers.tv.TvProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MainActivityTask;

@RunWith(RobolectricTestRunner.class)
public class WatchNextSyncTest {
    TvProvider provider;
    MainActivity activity;

    @Before
    public void start() {
        provider = Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Map<String, Object> item(Object... keysAndValues) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            item.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return item;
    }

    /** Sends the list as Dart does and waits for the sync to end. */
    void sync(List<Map<String, Object>> items) throws InterruptedException {
        List<Object> replies = new ArrayList<>();
        activity.callFromDart(activity.watchNextPath, "syncWatchNext", items, replies::add);
        // The call replies null at once, before the worker has written anything.
        assertEquals(Collections.singletonList(null), replies);
        // The loop waits up to 1000 times 10 ms, about 10 s, before the assert below fails.
        for (int i = 0; i < 1000 && activity.syncing; i++) {
            Thread.sleep(10);
        }
        assertFalse(activity.syncing);
    }

    TreeMap<Long, ContentValues> rows(String table) {
        // A table never written counts as empty; the tests take ascending row ids as write order.
        return provider.tables.containsKey(table) ? provider.tables.get(table) : new TreeMap<Long, ContentValues>();
    }

    /**
     * This item has a padded id and title, and a poster without a scheme that should gain https.
     */
    static final Map<String, Object> SERIES = item("internalId", " s1 ", "title", " Show ", "contentType", "series",
            "seasonNumber", 2, "episodeNumber", 5, "episodeTitle", "Pilot", "positionSeconds", 600,
            "durationSeconds", 2400, "posterUrl", "//img.example/p.jpg");
    static final Map<String, Object> MOVIE = item("internalId", "m1", "positionSeconds", 10, "posterUrl", "ftp://img.example/m.jpg");
    /**
     * The id is only spaces, so the item is skipped.
     */
    static final Map<String, Object> BLANK = item("internalId", "  ", "title", "Blank");
    /**
     * This item is 950 of 1000 seconds watched; the tests expect it to be left out.
     */
    static final Map<String, Object> FINISHED = item("internalId", "done", "positionSeconds", 950, "durationSeconds", 1000);

    @Test
    public void firstSyncWritesRowsChannelAndPrograms() throws Exception {
        sync(Arrays.asList(SERIES, BLANK, MOVIE, FINISHED));

        List<ContentValues> watchNext = new ArrayList<>(rows("watch_next_program").values());
        // Two rows of four are written, because BLANK and FINISHED are not.
        assertEquals(2, watchNext.size());
        ContentValues series = watchNext.get(0);
        assertEquals("s1", series.getAsString("internal_provider_id"));
        assertEquals("Show", series.getAsString("title"));
        // In TvContract's program types 3 is TYPE_TV_EPISODE, and the 0 below is TYPE_MOVIE.
        assertEquals(3, (int) series.getAsInteger("type"));
        assertEquals("2", series.getAsString("season_display_number"));
        assertEquals("5", series.getAsString("episode_display_number"));
        assertEquals("Pilot", series.getAsString("episode_title"));
        // Seconds become milliseconds: 600 s gives 600000 and 2400 s gives 2400000.
        assertEquals(600000, (int) series.getAsInteger("last_playback_position_millis"));
        assertEquals(2400000, (int) series.getAsInteger("duration_millis"));
        assertEquals("https://img.example/p.jpg", series.getAsString("thumbnail_uri"));
        assertEquals("https://img.example/p.jpg", series.getAsString("poster_art_uri"));
        // The launch intent carries the id in the same fifi_watch_id extra that launch reads back.
        assertTrue(series.getAsString("intent_uri").contains("fifi_watch_id=s1"));

        ContentValues movie = watchNext.get(1);
        assertEquals("m1", movie.getAsString("content_id"));
        // MOVIE sent no title, so the app name and a fixed description fill in.
        assertEquals("Fifi TV", movie.getAsString("title"));
        assertEquals("Continuar viendo en Fifi TV", movie.getAsString("short_description"));
        assertEquals(0, (int) movie.getAsInteger("type"));
        // It was sent 10 s in with no duration, and gets 5400000 ms and a position of 270000 ms,
        // which is 5% of that duration.
        assertEquals(270000, (int) movie.getAsInteger("last_playback_position_millis"));
        assertEquals(5400000, (int) movie.getAsInteger("duration_millis"));
        assertFalse(movie.containsKey("season_display_number"));
        // The ftp poster is not a web URL, so no artwork column is written.
        assertFalse(movie.containsKey("thumbnail_uri"));

        assertEquals(1, rows("channel").size());
        long channelId = rows("channel").firstKey();
        assertEquals("fifi_continue_watching_channel", rows("channel").get(channelId).getAsString("internal_provider_id"));
        // The channel also gets a logo that decodes as a bitmap.
        try (InputStream logo = activity.getContentResolver().openInputStream(TvContract.buildChannelLogoUri(channelId))) {
            assertNotNull(BitmapFactory.decodeStream(logo));
        }

        List<ContentValues> programs = new ArrayList<>(rows("preview_program").values());
        assertEquals(2, programs.size());
        assertEquals("s1", programs.get(0).getAsString("internal_provider_id"));
        // Weights are 1000 minus the item's index in the sent list, with skipped items counted:
        // SERIES at 0 gives 1000 and MOVIE at 2 gives 998.
        assertEquals(1000, (int) programs.get(0).getAsInteger("weight"));
        assertEquals("m1", programs.get(1).getAsString("internal_provider_id"));
        assertEquals(998, (int) programs.get(1).getAsInteger("weight"));
        assertEquals(channelId, (long) programs.get(1).getAsLong("channel_id"));
    }

    @Test
    public void secondSyncUpdatesInPlaceAndDropsFinishedAndGone() throws Exception {
        // This item is only in the first list, to check that an item no longer sent is removed.
        Map<String, Object> other = item("internalId", "gone");
        sync(Arrays.asList(SERIES, MOVIE, other));
        long seriesRow = rows("watch_next_program").firstKey();

        Map<String, Object> seriesLater = new LinkedHashMap<>(SERIES);
        seriesLater.put("title", "Show 2");
        Map<String, Object> movieFinished = new LinkedHashMap<>(MOVIE);
        movieFinished.put("positionSeconds", 5000);
        movieFinished.put("durationSeconds", 5400);
        // The order is reversed, and the movie is now at 5000 of 5400 seconds, which the test
        // expects to be dropped.
        sync(Arrays.asList(movieFinished, seriesLater));

        // The same row id means SERIES was updated in place, while gone and the finished movie
        // were deleted.
        assertEquals(Collections.singleton(seriesRow), rows("watch_next_program").keySet());
        assertEquals("Show 2", rows("watch_next_program").get(seriesRow).getAsString("title"));
        assertEquals(1, rows("channel").size());
        List<ContentValues> programs = new ArrayList<>(rows("preview_program").values());
        assertEquals(1, programs.size());
        assertEquals("Show 2", programs.get(0).getAsString("title"));
        // SERIES is now at index 1, so its weight is 999.
        assertEquals(999, (int) programs.get(0).getAsInteger("weight"));
    }

    @Test
    public void emptyListCreatesNoChannel() throws Exception {
        sync(new ArrayList<Map<String, Object>>());
        // An empty list makes no channel and writes no rows.
        assertTrue(rows("channel").isEmpty());
        assertTrue(rows("watch_next_program").isEmpty());
    }

    @Test
    public void listArrivingDuringSyncIsSyncedAfterIt() {
        // With syncing set, both calls only store their list as pending and start no thread; the
        // second list replaces the first.
        activity.syncing = true;
        activity.callFromDart(activity.watchNextPath, "syncWatchNext", Arrays.asList(MOVIE), reply -> { });
        activity.callFromDart(activity.watchNextPath, "syncWatchNext", Arrays.asList(SERIES), reply -> { });
        assertTrue(rows("watch_next_program").isEmpty());

        // The running sync's loop: its own list, then the latest one kept meanwhile.
        new MainActivityTask(2, activity, Arrays.asList(FINISHED)).run();
        // The loop synced FINISHED, then the pending SERIES list, then found none and cleared
        // syncing; the MOVIE list was never synced.
        assertFalse(activity.syncing);
        assertNull(activity.pendingItems);
        assertEquals(1, rows("watch_next_program").size());
        // Only SERIES's row exists, since FINISHED is not written and MOVIE's list was replaced.
        assertEquals("s1", rows("watch_next_program").firstEntry().getValue().getAsString("content_id"));
    }
}
