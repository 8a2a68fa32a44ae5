package unnamed;

import android.database.Cursor;

public final class ClearSearchListener implements SearchListener {
   public Cursor cursor;

   /** Closes the cursor held so far and keeps the new one; null leaves none held. */
   @Override
   public final void clear(Cursor cursor) {
      if (this.cursor != null && this.cursor != cursor) {
         this.cursor.close();
      }
      this.cursor = cursor;
   }
}
