package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
   /** A new list with the same items in the same order, so later changes to the source don't reach it. */
   public static <T> List<T> copyOf(List<? extends T> list) {
      return new ArrayList<>(list);
   }
}
