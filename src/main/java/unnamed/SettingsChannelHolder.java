/*
 * Holds a DialogHolder bound to the flutter/settings channel through the router and the shared
 * codec, plus one made by the no-argument constructor.
 */
package unnamed;

public final class SettingsChannelHolder {
   public final DialogHolder settingsChannel;
   public final DialogHolder pendingChannel = new DialogHolder();

   public SettingsChannelHolder(MessageRouter router) {
      this.settingsChannel = new DialogHolder(router, "flutter/settings", MessageCodecs.codec);
   }
}
