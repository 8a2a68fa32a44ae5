package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineSupport {
   /** The marker a suspend function returns when it will resume its continuation later. */
   public static Object getCOROUTINE_SUSPENDED() {
      return IntrinsicsKt.getCOROUTINE_SUSPENDED();
   }
}
