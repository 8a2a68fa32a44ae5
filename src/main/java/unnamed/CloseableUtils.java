package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class CloseableUtils {
   /** Closes closeable; a failure to close is added to cause as a suppressed exception. */
   public static void closeSafely(Closeable closeable, Throwable cause) {
      CloseableKt.closeFinally(closeable, cause);
   }
}
