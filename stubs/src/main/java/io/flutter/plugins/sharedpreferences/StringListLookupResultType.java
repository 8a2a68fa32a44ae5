/*
 * Stand-in for the shared_preferences plugin's kinds of stored string list.
 */
package io.flutter.plugins.sharedpreferences;

public enum StringListLookupResultType {
   JSON_ENCODED,
   PLATFORM_ENCODED,
   UNEXPECTED_STRING
}
