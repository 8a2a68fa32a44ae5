/*
 * Holds a MethodChannel bound to the flutter/settings channel through the router and the shared
 * codec, plus one made by the no-argument constructor.
 */
package unnamed;

public final class SettingsChannelHolder {
   public final MethodChannel settingsChannel;
   public final MethodChannel pendingChannel = new MethodChannel();

   public SettingsChannelHolder(MessageRouter router) {
      this.settingsChannel = new MethodChannel(router, "flutter/settings", MessageCodecs.codec);
   }
}
