/*
 * A name and its value, as one entry of a result map.
 */
package unnamed;

public final class NamedValue {
   public final String name;
   public final Object value;

   public NamedValue(String name, Object value) {
      this.name = name;
      this.value = value;
   }
}
