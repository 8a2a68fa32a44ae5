package com.melnevo.app.fifi_tv;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.tv.TvContract;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tv.fifi.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import unnamed.NamedValue;
import unnamed.ChannelValuesBuilder;
import unnamed.FocusTarget;
import unnamed.StringSanitizer;
import unnamed.InputResultCallback;
import unnamed.PreviewProgramValues;
import unnamed.PreviewProgramRequest;
import unnamed.MethodChannel;
import unnamed.BaseActivity;
import unnamed.InputState;
import unnamed.MainActivityTask;
import unnamed.WatchNextValues;
import unnamed.WatchNextRequest;
import unnamed.ListUtils;
import unnamed.MessageRouter;
import unnamed.MessageCodecs;
import unnamed.ChannelHandler;

public final class MainActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;

    public final String castPath = "com.melnevo.app/cast";
    public final String watchNextPath = "com.melnevo.app/watch_next";
    public final String deeplinkPath = "com.melnevo.app/deeplink";
    /**
     * Handler bound to the main looper; releasePlayer clears every pending callback and message on
     * it, so anything posted here is dropped on pause and destroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public volatile boolean syncing = false;
    public volatile List<Map<String, Object>> pendingItems = null;
    /**
     * Set true in onResume and false in onPause before the player is released; volatile so reads
     * from threads other than the main one see the latest value.
     */
    public volatile boolean resumed = false;
    
    /**
     * Dialog currently on screen; submitDialogText sets it back to null when it dismisses it, and
     * onDestroy dismisses whatever is still here.
     */
    public Dialog dialog;
    /**
     * Watch id taken from the most recent intent that carried one; an intent with no id leaves the
     * previous value in place.
     */
    public String watchId;
    /**
     * Last accepted deep-link URL, kept in full (scheme, host, path and query) exactly as
     * Uri.toString returns it.
     */
    public String deeplinkUrl;

    public MethodChannel castChannel;
    public MethodChannel watchNextChannel;
    public MethodChannel deeplinkChannel;

    /**
     * Released in onDestroy only if it is still held, so a lock that was never acquired or was
     * already released is skipped.
     */
    public WifiManager.MulticastLock multicastLock;
    
    /**
     * Owned by this activity; releasePlayer nulls the field before stopping and releasing, so a
     * second call finds null and does nothing.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Depth-first, pre-order search that returns the first view implementing FocusTarget; a parent
     * that implements it is returned before its children are searched, and null comes back when
     * the tree has none.
     */
    public static View findFirstFocusable(View root) {
        if (root == null) return null;
        if (root instanceof FocusTarget) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                // The first match in child order ends the search, so the earliest FocusTarget in
                // layout order wins over any later siblings.
                View found = findFirstFocusable(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Finishes the text dialog exactly once: it reads the final text, hides the keyboard,
     * dismisses the dialog, moves focus back into the activity and hands the callback a map of
     * submitted and text. value is the fallback text used when the field cannot be read.
     */
    public static final void submitDialogText(InputState inputState, Ref.ObjectRef<Object> editFieldHolder, String value, MainActivity activity, Dialog dialogRef, InputResultCallback callback, boolean submitted) {
        // The shared InputState makes later calls return at once, so a submit followed by a
        // dismiss (or the reverse) reports only the first outcome.
        if (inputState.done) return;
        // The flag is set before any step that can throw, so even a failed attempt counts as the
        // single delivery.
        inputState.done = true;
        // If the field is unset, throwUninitializedProperty is called; any exception it or the
        // read raises is swallowed, leaving the caller's value as the text. A null Editable also
        // keeps that value.
        try {
            Object field = editFieldHolder.element;
            if (field == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editField");
            }
            Editable text = ((EditText) field).getText();
            if (text != null) {
                value = text.toString();
            }
        } catch (Exception e) {
        }
        // Hiding the keyboard is best effort; if the service is missing or not an
        // InputMethodManager, or anything throws, the step is skipped and the dialog is still
        // dismissed.
        try {
            Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager imm = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
            if (imm != null) {
                Object field = editFieldHolder.element;
                if (field == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editField");
                }
                imm.hideSoftInputFromWindow(((EditText) field).getWindowToken(), NO_FLAGS);
            }
        } catch (Exception e2) {
        }
        // Dismiss errors are ignored so the field reset, refocus and callback below still run.
        try {
            dialogRef.dismiss();
        } catch (Exception e3) {
        }
        // A dialog's dismiss listener runs after later work on the UI thread, so a newer dialog
        // may hold the field by then; only this dialog is forgotten.
        if (activity.dialog == dialogRef) activity.dialog = null;
        // After the dialog closes the window may hold no focused view, so focus goes to the first
        // FocusTarget under the decor view, if there is one.
        View view = findFirstFocusable(activity.getWindow().getDecorView());
        if (view != null) {
            view.requestFocus();
        }
        // The callback map holds submitted first and text second, in LinkedHashMap insertion
        // order; text is null when the caller passed null and the field could not be read.
        NamedValue[] entries = new NamedValue[]{
                new NamedValue("submitted", Boolean.valueOf(submitted)),
                new NamedValue("text", value)
        };
        Map<Object, Object> result = new LinkedHashMap<>(MapsKt.mapCapacity(2));
        for (NamedValue entry : entries) {
            result.put(entry.name, entry.value);
        }
        callback.onResult(result);
    }

    /**
     * Converts density-independent pixels to pixels using the current display metrics, cutting off
     * the fraction; for example 10 dp at density 1.5 gives 15, and 3 dp at 1.5 gives 4 from 4.5.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void handleWatchIntent(Intent intent, boolean fromOnNewIntent) {
        if (intent != null) {
            Uri data = intent.getData();
            Ref.ObjectRef<Object> outWatchId = new Ref.ObjectRef<>();
            if (data != null) {
                String scheme = data.getScheme();
                if (Intrinsics.areEqual(scheme, "melnevo") && Intrinsics.areEqual(data.getHost(), "watch")) {
                    outWatchId.element = data.getQueryParameter("id");
                }
            }
            CharSequence parsedId = (CharSequence) outWatchId.element;
            // The rows syncWatchNext publishes carry the id both as the URI query and as this
            // extra, so either source yields it when such a row is opened.
            if (parsedId == null || parsedId.length() == 0) {
                outWatchId.element = intent.getStringExtra("fifi_watch_id");
            }

            CharSequence parsed = (CharSequence) outWatchId.element;
            if (parsed == null) return;
            if (parsed.length() == 0) return;

            this.watchId = (String) outWatchId.element;
            // On a cold start only the field is stored; an intent delivered to a running activity
            // also queues a MainActivityTask on the UI thread with the holder.
            if (fromOnNewIntent) {
                runOnUiThread(new MainActivityTask(1, this, outWatchId));
            }
        }
    }

    /**
     * Accepts a deep link when the lowercased URI is a melnevo URI with any host except watch, or
     * an http/https link to one of the two listed hosts whose path starts with /conectar, /connect
     * or /login. The full URI string is stored in deeplinkUrl.
     */
    public final void handleDeepLink(Intent intent, boolean fromOnNewIntent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String scheme = data.getScheme();
                if (scheme != null) {
                    Locale locale = Locale.ROOT;
                    // Locale.ROOT keeps lowercasing the same whatever the device language, so the
                    // comparisons below don't depend on the user's locale.
                    String normalizedScheme = scheme.toLowerCase(locale);
                    String host = data.getHost();
                    String normalizedHost = host != null ? host.toLowerCase(locale) : "";
                    String path = data.getPath();
                    String normalizedPath = path != null ? path.toLowerCase(locale) : "";

                    boolean isCustomScheme = normalizedScheme.equals("melnevo") && !normalizedHost.equals("watch");
                    // Paths are matched by prefix, so /login/step2 and /connect?x=1 are accepted,
                    // and so is any longer word that starts with a listed prefix, such as /loginx.
                    boolean isWebsiteLink = ((normalizedScheme.equals("https") || normalizedScheme.equals("http")) && (normalizedHost.equals("streamhub.example") || normalizedHost.equals("www.streamhub.example")) &&
                            (normalizedPath.startsWith("/conectar") || normalizedPath.startsWith("/connect") || normalizedPath.startsWith("/login")));

                    if (isCustomScheme || isWebsiteLink) {
                        String url = data.toString();
                        // A non-empty URI string is needed before anything is stored; an empty one
                        // leaves deeplinkUrl unchanged.
                        if (url.length() <= 0) {
                            url = null;
                        }
                        if (url != null) {
                            this.deeplinkUrl = url;
                            // As with watch ids, only intents delivered to a running activity post
                            // a MainActivityTask, here with code 0 and the URL.
                            if (fromOnNewIntent) {
                                runOnUiThread(new MainActivityTask(0, this, url));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by BaseActivity from onCreate, before the intent handlers run: opens the three
     * channels to Dart and sets the handler of each.
     */
    @Override
    public final void configureFlutterEngine(MessageRouter router) {
        castChannel = new MethodChannel(router, castPath, MessageCodecs.codec);
        watchNextChannel = new MethodChannel(router, watchNextPath, MessageCodecs.codec);
        deeplinkChannel = new MethodChannel(router, deeplinkPath, MessageCodecs.codec);
        castChannel.setMethodHandler(new ChannelHandler(0, this));
        watchNextChannel.setMethodHandler(new ChannelHandler(1, this));
        deeplinkChannel.setMethodHandler(new ChannelHandler(2, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captura intents al abrir la app (cold start) sin sobrescribir el intent base.
        handleWatchIntent(getIntent(), false);
        handleDeepLink(getIntent(), false);

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, so the launch intent is
        // replaced before the handlers read the new one.
        setIntent(intent);

        handleWatchIntent(intent, true);
        handleDeepLink(intent, true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public final void onPause() {
        // The flag is cleared before the player is released, so anything reading resumed during
        // release already sees the paused state.
        resumed = false;
        releasePlayer();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The player is released before the dialog and multicast lock; each cleanup step has its
        // own try so one failure doesn't stop the others.
        releasePlayer();
        try {
            if (dialog != null) dialog.dismiss();
        } catch (Exception ignored) {}
        try {
            if (multicastLock != null && multicastLock.isHeld()) multicastLock.release();
        } catch (Exception ignored) {}
        super.onDestroy();
    }

    public final void releasePlayer() {
        // Passing null removes every pending callback and message on mainHandler, not only
        // player-related ones.
        mainHandler.removeCallbacksAndMessages(null);
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) {
            try {
                // stop is called only while playing; both stop and release errors are swallowed so
                // the player is always dropped from the field.
                if (mp.isPlaying()) mp.stop();
            } catch (Exception ignored) {}
            try {
                mp.release();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Sincroniza WatchNext y el canal de "Continuar Viendo" con la lista recibida.
     */
    public final void syncWatchNext(List<? extends Map<String, Object>> list) {
        // Works on the result of ListUtils.copyOf rather than the caller's list, and walks it
        // twice: once for Watch Next rows and once for channel programs, both in list order.
        List<Map<String, Object>> safeList = ListUtils.copyOf(list);
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        
        // Maps each non-empty internal_provider_id to its Watch Next row id; if two rows share a
        // key, only the last one read is kept. A failed query leaves the map empty, so every item
        // is inserted as new and nothing stale is deleted.
        Map<String, Long> existing = new LinkedHashMap<>();
        try {
            Uri watchNextUri = TvContract.WatchNextPrograms.CONTENT_URI;
            Cursor cursor = contentResolver.query(
                watchNextUri,
                new String[]{ "_id", "internal_provider_id" },
                null,
                null,
                null
            );
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        String internalProviderId = cursor.getString(1);
                        if (internalProviderId == null) internalProviderId = "";
                        if (internalProviderId.length() > 0) {
                            existing.put(internalProviderId, id);
                        }
                    }
                } catch (Throwable t) {
                    // On an error during iteration the cursor is closed with the error attached
                    // and the error rethrown; exceptions are then dropped by the outer catch,
                    // while Errors keep propagating.
                    CloseableKt.closeFinally(cursor, t);
                    throw t;
                }
                cursor.close();
            }
        } catch (Exception ignored) {}

        Set<String> activeIds = new LinkedHashSet<>();
        // One timestamp is read for the whole pass so that recency depends only on list position.
        long now = System.currentTimeMillis();
        // index advances for every item, including skipped and completed ones, so engagement times
        // follow the caller's original order.
        int index = 0;
        for (Map<String, Object> item : safeList) {
            Object rawId = item.get("internalId");
            String id = rawId instanceof String ? (String) rawId : null;
            if (id != null) {
                String contentId = StringSanitizer.clean(id).toString();
                if (contentId != null && !contentId.isEmpty()) {
                    Object rawTitle = item.get("title");
                    String title = rawTitle instanceof String ? (String) rawTitle : null;
                    title = title != null ? StringSanitizer.clean(title).toString() : null;
                    // Missing text fields get fixed defaults; backdrop falls back to the poster
                    // when missing or empty, so one image can fill both artwork fields.
                    if (title == null) title = "Fifi TV";

                    Object rawSubtitle = item.get("subtitle");
                    String subtitle = rawSubtitle instanceof String ? (String) rawSubtitle : null;
                    subtitle = subtitle != null ? StringSanitizer.clean(subtitle).toString() : null;
                    if (subtitle == null) subtitle = "Continuar viendo en Fifi TV";

                    Object rawPoster = item.get("posterUrl");
                    String poster = rawPoster instanceof String ? (String) rawPoster : null;
                    poster = poster != null ? StringSanitizer.clean(poster).toString() : null;
                    if (poster == null) poster = "";

                    Object rawBackdrop = item.get("backdropUrl");
                    String backdrop = rawBackdrop instanceof String ? (String) rawBackdrop : null;
                    backdrop = backdrop != null ? StringSanitizer.clean(backdrop).toString() : null;
                    if (backdrop == null || backdrop.length() == 0) backdrop = poster;

                    Object rawContentType = item.get("contentType");
                    String contentType = rawContentType instanceof String ? (String) rawContentType : null;
                    contentType = contentType != null ? StringSanitizer.clean(contentType).toString() : null;
                    if (contentType == null) contentType = "vod";

                    Object rawPosition = item.get("positionSeconds");
                    Number numberPosition = rawPosition instanceof Number ? (Number) rawPosition : null;
                    // Numeric fields accept any Number and are cut to int; a missing or
                    // non-numeric value becomes 0.
                    int position = numberPosition != null ? numberPosition.intValue() : 0;

                    Object rawDuration = item.get("durationSeconds");
                    Number numberDuration = rawDuration instanceof Number ? (Number) rawDuration : null;
                    int duration = numberDuration != null ? numberDuration.intValue() : 0;

                    Object rawSeason = item.get("seasonNumber");
                    Number numberSeason = rawSeason instanceof Number ? (Number) rawSeason : null;
                    int season = numberSeason != null ? numberSeason.intValue() : 0;

                    Object rawEpisode = item.get("episodeNumber");
                    Number numberEpisode = rawEpisode instanceof Number ? (Number) rawEpisode : null;
                    int episode = numberEpisode != null ? numberEpisode.intValue() : 0;

                    Object rawEpisodeTitle = item.get("episodeTitle");
                    String episodeTitle = rawEpisodeTitle instanceof String ? (String) rawEpisodeTitle : null;
                    episodeTitle = episodeTitle != null ? StringSanitizer.clean(episodeTitle).toString() : null;
                    if (episodeTitle == null) episodeTitle = "";

                    // An item counts as finished only when it is at least 180 s long and 90%
                    // watched: duration 1000 with position 950 gives 0.95, so its row is deleted;
                    // duration 120 is never finished however far it has played.
                    boolean isCompleted = duration >= 180 && ((double) position / duration) >= 0.9;
                    if (isCompleted) {
                        Long completedIdObj = existing.get(contentId);
                        if (completedIdObj != null) {
                            try {
                                long completedId = completedIdObj.longValue();
                                contentResolver.delete(ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, completedId), null, null);
                            } catch (Exception ignored) {}
                        }
                    } else {
                        // Only unfinished items go into activeIds; that set decides both which
                        // Watch Next rows survive the cleanup and which items become channel
                        // programs.
                        activeIds.add(contentId);
                        // The launch intent points back to this activity with the id in both the
                        // URI and the fifi_watch_id extra, matching the two sources that
                        // handleWatchIntent checks.
                        Uri uri = Uri.parse("melnevo://watch?id=" + Uri.encode(contentId));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage(getPackageName());
                        intent.setClassName(getApplicationContext(), MainActivity.class.getName());
                        intent.putExtra("fifi_watch_id", contentId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // With no duration, 5400 s is assumed, and the duration is stretched to at
                        // least position + 120 s. Example: duration 600, position 590 gives 710 s,
                        // so 710000 ms.
                        int safeDuration = duration > 0 ? duration : 5400;
                        if (safeDuration < position + 120) {
                            safeDuration = position + 120;
                        }
                        int durationMillis = safeDuration * 1000;
                        // Posición mínima: 5% de la duración y al menos 60 segundos.
                        int safePosition = (int) (durationMillis * 0.05d);
                        if (safePosition < 60000) {
                            safePosition = 60000;
                        }
                        if (position * 1000 >= safePosition) {
                            safePosition = position * 1000;
                        }
                        
                        String safeBackdrop = StringSanitizer.normalizeUrl(backdrop);
                        String safePoster = StringSanitizer.normalizeUrl(poster);

                        try {
                            ContentValues values = new WatchNextValues().values;
                            int typeInt = contentType.equals("series") ? TvContract.WatchNextPrograms.TYPE_TV_EPISODE : TvContract.WatchNextPrograms.TYPE_MOVIE;
                            values.put("type", Integer.valueOf(typeInt));
                            values.put("watch_next_type", Integer.valueOf(TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE));
                            // Each later list entry is one second older, so the first item is the
                            // most recent and the home screen keeps the list's order.
                            values.put("last_engagement_time_utc_millis", Long.valueOf(now - index * 1000L));
                            values.put("title", title);
                            values.put("short_description", subtitle);
                            values.put("last_playback_position_millis", Integer.valueOf(safePosition));
                            values.put("duration_millis", Integer.valueOf(durationMillis));
                            
                            // The intent is turned into a URI string so the Watch Next row can
                            // launch it again later.
                            Uri intentUri = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
                            String intentUriStr = intentUri != null ? intentUri.toString() : null;
                            values.put("intent_uri", intentUriStr);
                            
                            values.put("internal_provider_id", contentId);
                            values.put("content_id", contentId);

                            // Season, episode and episode title are written only for series and
                            // only when present, so movies never carry episode fields.
                            if (contentType.equals("series")) {
                                if (season > 0) values.put("season_display_number", String.valueOf(season));
                                if (episode > 0) values.put("episode_display_number", String.valueOf(episode));
                                if (episodeTitle.length() > 0) values.put("episode_title", episodeTitle);
                            }

                            // Artwork fields are written only when the normalized URL is
                            // non-empty; the backdrop becomes poster art and the poster becomes
                            // the thumbnail.
                            if (safeBackdrop.length() > 0) {
                                Uri posterUri = Uri.parse(safeBackdrop);
                                String posterUriStr = posterUri != null ? posterUri.toString() : null;
                                values.put("poster_art_uri", posterUriStr);
                                values.put("poster_art_aspect_ratio", Integer.valueOf(TvContract.WatchNextPrograms.ASPECT_RATIO_16_9));
                            }
                            if (safePoster.length() > 0) {
                                Uri thumbUri = Uri.parse(safePoster);
                                String thumbUriStr = thumbUri != null ? thumbUri.toString() : null;
                                values.put("thumbnail_uri", thumbUriStr);
                                values.put("poster_thumbnail_aspect_ratio", TvContract.WatchNextPrograms.ASPECT_RATIO_2_3);
                            }

                            WatchNextRequest watchNextReq = new WatchNextRequest();
                            watchNextReq.values = values;
                            ContentValues contentValues = watchNextReq.build();

                            // An item that already has a row keyed by its id is updated in place;
                            // otherwise a new row is inserted. One item's failure is logged and
                            // the loop goes on.
                            Long existingIdObj = existing.get(contentId);
                            if (existingIdObj != null) {
                                long existingId = existingIdObj.longValue();
                                Uri existingUri = ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, existingId);
                                contentResolver.update(existingUri, contentValues, null, null);
                            } else {
                                contentResolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, contentValues);
                            }
                        } catch (Exception e) {
                            Log.w("FifiWatchNext", "Error syncing WatchNext item " + contentId + ": " + e.getMessage());
                        }
                    }
                }
            }
            index++;
        }

        // Eliminar items que ya no están activos
        for (Map.Entry<String, Long> entry : existing.entrySet()) {
            String key = entry.getKey();
            long id = entry.getValue().longValue();
            if (!activeIds.contains(key)) {
                try {
                    Uri toDelete = ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, id);
                    contentResolver.delete(toDelete, null, null);
                } catch (Exception ignored) {}
            }
        }
        Log.d("FifiWatchNext", "WatchNextPrograms synced: active=" + activeIds.size());

        // También actualizar el canal de “Continuar Viendo” en el home de Android TV.
        Long channelId = null;
        try {
            Uri channelsUri = TvContract.Channels.CONTENT_URI;
            Cursor c = contentResolver.query(
                    channelsUri,
                    new String[]{ "_id", "internal_provider_id" },
                    null,
                    null,
                    null
            );
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        long id = c.getLong(0);
                        String internalProviderId = c.getString(1);
                        if (internalProviderId == null) internalProviderId = "";
                        if (internalProviderId.equals("fifi_continue_watching_channel")) {
                            channelId = id;
                            break;
                        }
                    }
                } catch (Throwable t) {
                    CloseableKt.closeFinally(c, t);
                    throw t;
                }
                c.close();
            }
        } catch (Exception e) {
            // If the channel query fails, the whole channel update is skipped, but the Watch Next
            // changes above stay in place.
            return;
        }

        // A missing channel is created only when the list has items, so an empty list never
        // creates one; with an empty list and an existing channel, its programs are still cleared
        // below.
        if (channelId == null && !safeList.isEmpty()) {
            try {
                Uri deeplinkUri = Uri.parse("melnevo://watch?id=home");
                ContentValues values = new ContentValues();
                values.put("type", "TYPE_PREVIEW");
                values.put("display_name", "Continuar Viendo • Fifi TV");
                values.put("description", "Retoma tus películas y series en Fifi TV");
                values.put("internal_provider_id", "fifi_continue_watching_channel");
                values.put("app_link_intent_uri", deeplinkUri == null ? null : deeplinkUri.toString());

                ChannelValuesBuilder channelBuilder = new ChannelValuesBuilder();
                channelBuilder.values = values;
                Uri inserted = contentResolver.insert(TvContract.Channels.CONTENT_URI, channelBuilder.build());
                if (inserted != null) {
                    // The new channel id comes from the last path segment of the returned row URI;
                    // a null result leaves channelId null and the program steps are skipped.
                    channelId = ContentUris.parseId(inserted);

                }
            } catch (Exception ignored) {}

            if (channelId != null) {
                long newChannelId = channelId.longValue();
                // Guarda el icono de la app como logo del canal recién creado.
                try {
                    // The launcher icon is written as a full-quality PNG to the channel's logo
                    // URI; try-with-resources closes the stream, and a missing bitmap skips the
                    // step.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    if (bitmap != null) {
                        Context applicationContext = getApplicationContext();
                        Uri logoUri = TvContract.buildChannelLogoUri(newChannelId);
                        try (OutputStream stream = applicationContext.getContentResolver().openOutputStream(logoUri)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.flush();
                        } catch (SQLiteException | IOException e) {
                            Log.i("ChannelLogoUtils", "Failed to store the logo to the system content provider.\n", e);
                        }
                    }
                } catch (Exception ignored) {}
                try {
                    Context applicationContext = getApplicationContext();
                    // requestChannelBrowsable is called only from API 26 on; any failure is
                    // ignored and the channel stays as inserted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        TvContract.requestChannelBrowsable(applicationContext, newChannelId);
                    }
                } catch (Exception ignored) {}
            }
        }

        // Programs are rebuilt from scratch: all programs of the channel are deleted, then one
        // preview program is inserted per active item.
        if (channelId != null) {
            try {
                long cid = channelId.longValue();
                // Borra los programas actuales del canal
                Uri channelProgramsUri = TvContract.PreviewPrograms.CONTENT_URI
                        .buildUpon()
                        .appendQueryParameter("channel", String.valueOf(cid))
                        .build();
                contentResolver.delete(channelProgramsUri, null, null);
            } catch (Exception ignored) {}

            try {
                int rank = 0;
                for (Map<String, Object> item : safeList) {
                    Object rawId = item.get("internalId");
                    String id = rawId instanceof String ? (String) rawId : null;
                    if (id != null) {
                        String contentId = StringSanitizer.clean(id).toString();
                        // Only ids left in activeIds by the first pass get a program, so finished
                        // items and items that failed checks are left out of the channel.
                        if (contentId != null && activeIds.contains(contentId)) {
                            
                            Object rawTitle = item.get("title");
                            String title = rawTitle instanceof String ? (String) rawTitle : null;
                            title = title != null ? StringSanitizer.clean(title).toString() : null;
                            if (title == null) title = "Fifi TV";
                            
                            Object rawSubtitle = item.get("subtitle");
                            String subtitle = rawSubtitle instanceof String ? (String) rawSubtitle : null;
                            subtitle = subtitle != null ? StringSanitizer.clean(subtitle).toString() : null;
                            if (subtitle == null) subtitle = "Continuar viendo";
                            
                            Object rawPoster = item.get("posterUrl");
                            String poster = rawPoster instanceof String ? (String) rawPoster : null;
                            poster = poster != null ? StringSanitizer.clean(poster).toString() : null;
                            if (poster == null) poster = "";
                            
                            Object rawBackdrop = item.get("backdropUrl");
                            String backdrop = rawBackdrop instanceof String ? (String) rawBackdrop : null;
                            backdrop = backdrop != null ? StringSanitizer.clean(backdrop).toString() : null;
                            if (backdrop == null || backdrop.length() == 0) backdrop = poster;
                            
                            Object rawContentType = item.get("contentType");
                            String contentType = rawContentType instanceof String ? (String) rawContentType : null;
                            contentType = contentType != null ? StringSanitizer.clean(contentType).toString() : null;
                            if (contentType == null) contentType = "vod";
                            
                            Object rawPosition = item.get("positionSeconds");
                            Number numberPosition = rawPosition instanceof Number ? (Number) rawPosition : null;
                            int position = numberPosition != null ? numberPosition.intValue() : 0;
                            
                            Object rawDuration = item.get("durationSeconds");
                            Number numberDuration = rawDuration instanceof Number ? (Number) rawDuration : null;
                            int duration = numberDuration != null ? numberDuration.intValue() : 0;
                            
                            Uri uri = Uri.parse("melnevo://watch?id=" + Uri.encode(contentId));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage(getPackageName());
                            intent.setClassName(getApplicationContext(), MainActivity.class.getName());
                            intent.putExtra("fifi_watch_id", contentId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // Duration and position follow the same rules as the Watch Next rows
                            // above, so both surfaces show the same progress.
                            int safeDuration = duration > 0 ? duration : 5400;
                            if (safeDuration < position + 120) {
                                safeDuration = position + 120;
                            }
                            int durationMillis = safeDuration * 1000;
                            int safePosition = (int) (durationMillis * 0.05d);
                            if (safePosition < 60000) {
                                safePosition = 60000;
                            }
                            if (position * 1000 >= safePosition) {
                                safePosition = position * 1000;
                            }
                            
                            String safeBackdrop = StringSanitizer.normalizeUrl(backdrop);
                            String safePoster = StringSanitizer.normalizeUrl(poster);
                            
                            ContentValues values = new PreviewProgramValues().values;
                            values.put("channel_id", channelId);
                            
                            int typeInt = contentType.equals("series") ? TvContract.PreviewPrograms.TYPE_TV_EPISODE : TvContract.PreviewPrograms.TYPE_MOVIE;
                            values.put("type", Integer.valueOf(typeInt));
                            values.put("title", title);
                            values.put("short_description", subtitle);
                            values.put("last_playback_position_millis", Integer.valueOf(safePosition));
                            values.put("duration_millis", Integer.valueOf(durationMillis));
                            
                            Uri intentUri = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
                            String intentUriStr = intentUri != null ? intentUri.toString() : null;
                            values.put("intent_uri", intentUriStr);
                            
                            values.put("internal_provider_id", contentId);
                            values.put("content_id", contentId);
                            
                            // rank counts every list entry, skipped ones too, so the first item
                            // gets weight 1000 and each later entry one less, keeping list order
                            // in the channel.
                            int weight = 1000 - rank;
                            values.put("weight", Integer.valueOf(weight));

                            if (safeBackdrop.length() > 0) {
                                Uri posterUri = Uri.parse(safeBackdrop);
                                String posterUriStr = posterUri != null ? posterUri.toString() : null;
                                values.put("poster_art_uri", posterUriStr);
                                values.put("poster_art_aspect_ratio", Integer.valueOf(TvContract.PreviewPrograms.ASPECT_RATIO_16_9));
                            }
                            if (safePoster.length() > 0) {
                                Uri thumbUri = Uri.parse(safePoster);
                                String thumbUriStr = thumbUri != null ? thumbUri.toString() : null;
                                values.put("thumbnail_uri", thumbUriStr);
                                values.put("poster_thumbnail_aspect_ratio", TvContract.PreviewPrograms.ASPECT_RATIO_2_3);
                            }
                            
                            Uri programsUri = TvContract.PreviewPrograms.CONTENT_URI;
                            PreviewProgramRequest previewProgramReq = new PreviewProgramRequest();
                            previewProgramReq.values = values;
                            ContentValues contentValues = previewProgramReq.build();
                            
                            // One failed insert ends the outer try, and no programs after it in
                            // the list are added.
                            contentResolver.insert(programsUri, contentValues);
                        }
                    }
                    rank++;
                }
            } catch (Exception ignored) {
            }
        }
    }
}
