/*
 * Stand-in for the shared_preferences plugin's answer to a string list lookup.
 */
package io.flutter.plugins.sharedpreferences;

public final class StringListResult {
   public final String jsonEncodedValue;
   public final StringListLookupResultType type;

   public StringListResult(String jsonEncodedValue, StringListLookupResultType type) {
      this.jsonEncodedValue = jsonEncodedValue;
      this.type = type;
   }
}
