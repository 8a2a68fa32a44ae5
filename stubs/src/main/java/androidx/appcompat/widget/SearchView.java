/*
 * Stand-in for appcompat's SearchView as the shrunk build names it: O is its suggestion listener
 * and m() refreshes its focused state. The served appcompat has neither name.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.SearchListener;

public class SearchView extends LinearLayout {
   public SearchListener O;

   public SearchView(Context context) {
      super(context);
   }

   public void m() {
      refreshDrawableState();
   }
}
