/*
 * Stand-in for the TV home screen's provider (authority android.media.tv), which a TV device runs.
 * It keeps the channel, preview_program and watch_next_program tables in memory, and writes a
 * channel's logo to a file that can be read back.
 */
package com.android.providers.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TvProvider extends ContentProvider {
   public final Map<String, TreeMap<Long, ContentValues>> tables = new HashMap<>();
   private long lastId;

   @Override
   public boolean onCreate() {
      return true;
   }

   /** The rows of the table that uri names, by _id. */
   private TreeMap<Long, ContentValues> rows(Uri uri) {
      String table = uri.getPathSegments().get(0);
      if (!tables.containsKey(table)) {
         tables.put(table, new TreeMap<Long, ContentValues>());
      }
      return tables.get(table);
   }

   @Override
   public synchronized Uri insert(Uri uri, ContentValues values) {
      long id = ++lastId;
      rows(uri).put(id, new ContentValues(values));
      return ContentUris.withAppendedId(uri, id);
   }

   @Override
   public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(projection);
      for (Map.Entry<Long, ContentValues> row : rows(uri).entrySet()) {
         Object[] columns = new Object[projection.length];
         for (int i = 0; i < projection.length; i++) {
            columns[i] = projection[i].equals("_id") ? row.getKey() : row.getValue().get(projection[i]);
         }
         cursor.addRow(columns);
      }
      return cursor;
   }

   @Override
   public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      ContentValues row = rows(uri).get(ContentUris.parseId(uri));
      if (row == null) {
         return 0;
      }
      row.putAll(values);
      return 1;
   }

   /** Deletes the row that uri names, or with ?channel=N every row of that channel. */
   @Override
   public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
      String channel = uri.getQueryParameter("channel");
      if (channel == null) {
         return rows(uri).remove(ContentUris.parseId(uri)) == null ? 0 : 1;
      }
      int count = 0;
      for (Iterator<ContentValues> it = rows(uri).values().iterator(); it.hasNext(); ) {
         if (channel.equals(it.next().getAsString("channel_id"))) {
            it.remove();
            count++;
         }
      }
      return count;
   }

   @Override
   public String getType(Uri uri) {
      return null;
   }

   /** channel/N/logo: the logo of channel N. */
   @Override
   public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      File logo = new File(getContext().getCacheDir(), "channel-" + uri.getPathSegments().get(1) + "-logo.png");
      return ParcelFileDescriptor.open(logo, ParcelFileDescriptor.parseMode(mode));
   }
}
