/*
 * Wraps a non-null string as a value key: value.getClass() throws on null, and equality and
 * hashing both follow the wrapped string.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class StringKey {
   public final String value;

   public StringKey(String value) {
      value.getClass();
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof StringKey) {
         String otherValue = ((StringKey) other).value;
         return Intrinsics.areEqual(this.value, otherValue);
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public final String toString() {
      return this.value;
   }
}
