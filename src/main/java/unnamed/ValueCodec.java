/*
 * Turns text into a value; MessageCodecs implements it for JSON.
 */
package unnamed;

public interface ValueCodec {
   Object decode(String text);
}
