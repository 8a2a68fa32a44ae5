/*
 * Decodes a stored preference: a double is kept as its JSON number text, a legacy string list as
 * the list prefix followed by a JSON array.
 */
package unnamed;

public final class JsonDecoder {
   public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";

   public static Object decode(String stored, ValueCodec codec) {
      String json = stored.startsWith(LIST_PREFIX) ? stored.substring(LIST_PREFIX.length()) : stored;
      return codec.decode(json);
   }
}
