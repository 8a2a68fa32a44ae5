/*
 * Carries a ContentValues created empty with each instance, to be filled.
 */
package unnamed;

import android.content.ContentValues;

public final class WatchNextValues {
   public final ContentValues values = new ContentValues();
}
