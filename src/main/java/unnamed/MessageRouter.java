/*
 * The engine's messenger: calls from the platform to Dart, and the handlers of calls from Dart, by
 * channel name.
 */
package unnamed;

public interface MessageRouter {
   void invokeMethod(String channel, String method, Object arguments);

   void setMethodHandler(String channel, MethodHandler handler);
}
