package unnamed;

import android.content.ContentValues;

public final class PreviewProgramRequest {
   public ContentValues values;

   /** A copy of values, so the row written is not changed by later edits to them. */
   public final ContentValues build() {
      return new ContentValues(values);
   }
}
