/*
 * Tests how stored preference values are read back per value kind, how the coroutine-style boolean
 * setter suspends and resumes, how a search view task clears its listener, and how StringKey
 * compares. The reads and the setter all use the "FlutterTest" preferences file of the Robolectric
 * application, so values written through prefs are the ones the code under test sees.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.MatrixCursor;

import androidx.appcompat.widget.SearchView;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import io.flutter.plugins.sharedpreferences.StringListLookupResultType;
import io.flutter.plugins.sharedpreferences.StringListResult;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
   final Application app = RuntimeEnvironment.getApplication();
   final SharedPreferences prefs = app.getSharedPreferences("FlutterTest", Context.MODE_PRIVATE);
   final SharedPreferencesPigeonOptions options = new SharedPreferencesPigeonOptions("FlutterTest");

   /**
    * The channel has a null messenger and carries the test application as its context.
    */
   MethodChannel channel() {
      MethodChannel channel = new MethodChannel(null, "prefs", MessageCodecs.codec);
      channel.context = app;
      return channel;
   }

   /**
    * The variant picks the value kind, as the test below traces: 0 boolean, 1 double, 2 long, 3
    * string list, 4 string, 5 string-list lookup result.
    */
   Object read(int variant, String key, SharedPreferencesPigeonOptions options) {
      return new SharedPrefsReader(channel(), options, key, null, variant).invoke(null, null);
   }

   @Test
   public void readerGivesEachStoredKindOrNull() {
      String list = JsonDecoder.LIST_PREFIX + "[\"a\",3,\"b\"]";
      String jsonList = JsonDecoder.LIST_PREFIX + "![\"x\"]";
      // commit writes synchronously, so every value is stored before the first read.
      prefs.edit().putBoolean("bool", false).putString("double", "2.5").putLong("long", 9L).putInt("int", 7)
            .putString("list", list).putString("jsonList", jsonList).putString("string", "hi").commit();

      assertEquals(false, read(0, "bool", options));
      assertEquals(2.5, read(1, "double", options));
      assertEquals(9L, read(2, "long", options));
      // A value stored as int 7 comes back from variant 2 as the Long 7L.
      assertEquals(7L, read(2, "int", options));
      // Variant 3 keeps only the string elements of the JSON after LIST_PREFIX, so the 3 is
      // dropped.
      assertEquals(Arrays.asList("a", "b"), read(3, "list", options));
      // A list whose JSON is preceded by "!" gives null from variant 3; variant 5 instead reports
      // it as JSON_ENCODED with the whole stored string.
      assertNull(read(3, "jsonList", options));
      assertEquals("hi", read(4, "string", options));

      StringListResult json = (StringListResult) read(5, "jsonList", options);
      assertEquals(StringListLookupResultType.JSON_ENCODED, json.type);
      assertEquals(jsonList, json.jsonEncodedValue);
      assertEquals(StringListLookupResultType.PLATFORM_ENCODED, ((StringListResult) read(5, "list", options)).type);
      assertEquals(StringListLookupResultType.UNEXPECTED_STRING, ((StringListResult) read(5, "string", options)).type);

      // An absent key gives null from every variant, 0 through 5.
      for (int variant = 0; variant <= 5; variant++) {
         assertNull(read(variant, "absent", options));
      }
      // Another file: the default one holds none of these keys.
      assertNull(read(4, "string", new SharedPreferencesPigeonOptions(null)));
   }

   @Test
   public void setBoolSuspendsUntilStoredThenResumesWithUnit() throws Exception {
      // The continuation completes this future, so the test can wait for the resumed value.
      CompletableFuture<Object> resumed = new CompletableFuture<>();
      Continuation<Object> completion = new Continuation<Object>() {
         @Override
         public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
         }

         @Override
         public void resumeWith(Object result) {
            resumed.complete(result);
         }
      };

      Object first = new PrefsBridge(channel()).setBool("flag", true, options, completion);
      // The first return is the suspension marker, so the result arrives later through resumeWith.
      assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first);
      assertSame(Unit.INSTANCE, resumed.get(10, TimeUnit.SECONDS));
      assertTrue(prefs.getBoolean("flag", false));
   }

   /**
    * The search view task closes the ClearSearchListener's cursor and drops it; any other listener
    * must not be called, since fail would throw.
    */
   @Test
   public void searchViewTaskClearsOnlyClearSearchListener() {
      SearchView view = new SearchView(app);
      ClearSearchListener listener = new ClearSearchListener();
      MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
      listener.cursor = cursor;
      view.O = listener;
      new SearchViewTask(view, 1).run();
      assertTrue(cursor.isClosed());
      assertNull(listener.cursor);

      view.O = newCursor -> fail("only a ClearSearchListener is cleared");
      new SearchViewTask(view, 1).run();
   }

   @Test
   public void stringKeyFollowsItsString() {
      // Equality and hash follow the wrapped string, a bare String is never equal, and null is
      // rejected at construction.
      assertEquals(new StringKey("a"), new StringKey("a"));
      assertEquals("a".hashCode(), new StringKey("a").hashCode());
      assertNotEquals(new StringKey("a"), new StringKey("b"));
      assertFalse(new StringKey("a").equals("a"));
      assertThrows(NullPointerException.class, () -> new StringKey(null));
   }
}
