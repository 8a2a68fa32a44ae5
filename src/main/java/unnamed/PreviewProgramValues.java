/*
 * Holds one empty ContentValues, made with the object, for row columns.
 */
package unnamed;

import android.content.ContentValues;

public final class PreviewProgramValues {
   public final ContentValues values = new ContentValues();
}
