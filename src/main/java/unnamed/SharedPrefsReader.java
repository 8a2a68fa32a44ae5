/*
 * Reads one key from the SharedPreferences that MethodChannel.preferencesFor selects for the given
 * options. It returns a value whose type depends on variant, or null when the key is absent.
 * invoke builds a fresh copy through create and runs its body at once with Unit. The body never
 * suspends, so the value comes back directly. Booleans and strings are read as stored, doubles and
 * string lists are decoded from stored strings with JsonDecoder and the channel's codec, and longs
 * fall back to int storage.
 */
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import io.flutter.plugins.sharedpreferences.StringListLookupResultType;
import io.flutter.plugins.sharedpreferences.StringListResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SharedPrefsReader extends SuspendLambda implements Function2<Object, Object, Object> {
   // 0 boolean, 1 double, 2 long, 3 legacy string list, 4 string, otherwise string list lookup
   public final int variant;
   public final MethodChannel channel;
   public final SharedPreferencesPigeonOptions options;
   public final String key;

   public SharedPrefsReader(MethodChannel channel, SharedPreferencesPigeonOptions options, String key, Continuation continuation, int variant) {
      super(2, continuation);
      this.variant = variant;
      this.channel = channel;
      this.options = options;
      this.key = key;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope handle = (CoroutineScope) scope;
      Continuation continuation = (Continuation) completion;
      // All branches take the same path; variant only matters because create copies it into the
      // new instance.
      switch(this.variant) {
         case 0:
            return ((SharedPrefsReader)this.create(handle, continuation)).invokeSuspend(Unit.INSTANCE);
         case 1:
            return ((SharedPrefsReader)this.create(handle, continuation)).invokeSuspend(Unit.INSTANCE);
         case 2:
            return ((SharedPrefsReader)this.create(handle, continuation)).invokeSuspend(Unit.INSTANCE);
         case 3:
            return ((SharedPrefsReader)this.create(handle, continuation)).invokeSuspend(Unit.INSTANCE);
         case 4:
            return ((SharedPrefsReader)this.create(handle, continuation)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((SharedPrefsReader)this.create(handle, continuation)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Copies the fields into a new instance for the given continuation; any variant above 4
      // becomes 5, which still lands in the default branch.
      switch(this.variant) {
         case 0:
            return new SharedPrefsReader(this.channel, this.options, this.key, continuation, 0);
         case 1:
            return new SharedPrefsReader(this.channel, this.options, this.key, continuation, 1);
         case 2:
            return new SharedPrefsReader(this.channel, this.options, this.key, continuation, 2);
         case 3:
            return new SharedPrefsReader(this.channel, this.options, this.key, continuation, 3);
         case 4:
            return new SharedPrefsReader(this.channel, this.options, this.key, continuation, 4);
         default:
            return new SharedPrefsReader(this.channel, this.options, this.key, continuation, 5);
      }
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      String key = this.key;
      SharedPreferencesPigeonOptions options = this.options;
      MethodChannel channel = this.channel;
      Object result = null;
      switch(this.variant) {
      case 0: {
         // Rethrows when outcome carries a failure, before any preference is read.
         ResultKt.throwOnFailure(outcome);
         SharedPreferences preferences = MethodChannel.preferencesFor(channel, options);
         // The default true is never returned for a missing key, because contains is checked
         // first.
         return preferences.contains(key) ? Boolean.valueOf(preferences.getBoolean(key, true)) : result;
      }
      case 1: {
         ResultKt.throwOnFailure(outcome);
         SharedPreferences preferences = MethodChannel.preferencesFor(channel, options);
         if (preferences.contains(key)) {
            Object decoded = JsonDecoder.decode(preferences.getString(key, ""), channel.codec);
            // Throws if decoding yields null, so a stored value that decodes to nothing is not
            // reported as a missing key.
            decoded.getClass();
            result = (Double)decoded;
         }

         return result;
      }
      case 2: {
         ResultKt.throwOnFailure(outcome);
         SharedPreferences preferences = MethodChannel.preferencesFor(channel, options);
         if (preferences.contains(key)) {
            long number;
            // A value stored as an int makes getLong throw ClassCastException; it is then read
            // with getInt and widened, so a stored int 7 returns Long 7.
            try {
               number = preferences.getLong(key, 0L);
            } catch (ClassCastException e) {
               number = preferences.getInt(key, 0);
            }

            result = Long.valueOf(number);
         }

         return result;
      }
      case 3: {
         ResultKt.throwOnFailure(outcome);
         SharedPreferences preferences = MethodChannel.preferencesFor(channel, options);
         if (preferences.contains(key)) {
            String stored = preferences.getString(key, "");
            stored.getClass();
            // Only the plain prefix form is decoded here; a string that continues with the
            // trailing '!' is excluded, and any other string yields null.
            if (stored.startsWith(JsonDecoder.LIST_PREFIX) && !stored.startsWith(JsonDecoder.LIST_PREFIX + "!")) {
               Iterable decoded = (List)JsonDecoder.decode(preferences.getString(key, ""), channel.codec);
               // A null decode leaves result null, the same answer as an absent key.
               if (decoded != null) {
                  ArrayList strings = new ArrayList<>();
                  result = strings;
                  // Non-string elements are dropped: a decoded list of "a", 3, "b" yields "a",
                  // "b".
                  for (Object item : decoded) {
                     if (item instanceof String) {
                        strings.add(item);
                     }
                  }
               }
            }
         }

         return result;
      }
      case 4: {
         ResultKt.throwOnFailure(outcome);
         SharedPreferences preferences = MethodChannel.preferencesFor(channel, options);
         return preferences.contains(key) ? preferences.getString(key, "") : result;
      }
      default: {
         ResultKt.throwOnFailure(outcome);
         SharedPreferences preferences = MethodChannel.preferencesFor(channel, options);
         if (preferences.contains(key)) {
            String stored = preferences.getString(key, "");
            stored.getClass();
            // The '!' form must be tested first, because it also starts with the plain prefix and
            // would otherwise be classed as platform-encoded.
            if (stored.startsWith(JsonDecoder.LIST_PREFIX + "!")) {
               // Only the JSON-encoded case carries the stored string; the other two pass null and
               // report just the kind.
               result = new StringListResult(stored, StringListLookupResultType.JSON_ENCODED);
            } else if (stored.startsWith(JsonDecoder.LIST_PREFIX)) {
               result = new StringListResult(null, StringListLookupResultType.PLATFORM_ENCODED);
            } else {
               result = new StringListResult(null, StringListLookupResultType.UNEXPECTED_STRING);
            }
         }

         return result;
      }
      }
   }
}
