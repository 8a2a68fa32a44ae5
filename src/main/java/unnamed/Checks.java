/*
 * Kotlin-style checks, handed on to the Kotlin standard library.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Checks {
   public static void throwUninitializedProperty(String name) {
      Intrinsics.throwUninitializedPropertyAccessException(name);
   }

   public static void throwUninitialized(String name) {
      Intrinsics.throwUninitializedPropertyAccessException(name);
   }

   public static boolean areEqual(Object first, Object second) {
      return Intrinsics.areEqual(first, second);
   }

   public static boolean equal(Object first, Object second) {
      return Intrinsics.areEqual(first, second);
   }

   /** The initial capacity that holds expectedSize entries in a HashMap without a resize. */
   public static int mapCapacity(int expectedSize) {
      return MapsKt.mapCapacity(expectedSize);
   }
}
