/*
 * The codec shared by the channels: JSON text to Map, List, String, Number, Boolean or null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class MessageCodecs implements ValueCodec {
   /**
    * The class holds no fields, so one instance can serve every channel.
    */
   public static final ValueCodec codec = new MessageCodecs();

   @Override
   public final Object decode(String text) {
      try {
         // nextValue reads only the first JSON value, so text after it is not checked; for example
         // [1,null] yields a List holding 1 and null.
         return unwrap(new JSONTokener(text).nextValue());
      } catch (JSONException e) {
         // Malformed text becomes an unchecked exception that keeps the JSON error as its cause.
         throw new IllegalArgumentException("Not JSON: " + text, e);
      }
   }

   private static Object unwrap(Object value) throws JSONException {
      if (value instanceof JSONObject) {
         JSONObject object = (JSONObject) value;
         Map<String, Object> map = new LinkedHashMap<>();
         for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, unwrap(object.get(key)));
         }
         return map;
      }
      if (value instanceof JSONArray) {
         JSONArray array = (JSONArray) value;
         List<Object> list = new ArrayList<>();
         for (int i = 0; i < array.length(); i++) {
            list.add(unwrap(array.get(i)));
         }
         return list;
      }
      // JSONObject.NULL turns into Java null at every depth, so callers never see the sentinel;
      // strings, numbers and booleans pass through as parsed.
      return value == JSONObject.NULL ? null : value;
   }
}
