/*
 * The SearchView's suggestion source, told when its cursor changes.
 */
package unnamed;

import android.database.Cursor;

public interface SearchListener {
   void clear(Cursor cursor);
}
