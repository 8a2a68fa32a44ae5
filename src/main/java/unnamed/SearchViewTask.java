/*
 * Runs one of two actions on a SearchView. Action 0 calls m; any other value calls clear(null) on
 * listener O when it is a ClearSearchListener, and otherwise does nothing.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTask implements Runnable {
   public final int action;
   public final SearchView searchView;

   public SearchViewTask(SearchView searchView, int action) {
      this.action = action;
      this.searchView = searchView;
   }

   @Override
   public final void run() {
      int action = this.action;
      SearchView searchView = this.searchView;
      switch(action) {
      default:
         SearchListener listener = searchView.O;
         if (listener instanceof ClearSearchListener) {
            listener.clear(null);
         }
         break;
      case 0:
         searchView.m();
      }

   }
}
