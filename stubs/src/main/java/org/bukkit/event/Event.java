// Stand-in for the Bukkit API's Event: what the plugin manager hands to the handlers; the cancelled flag serves the
// events a plugin may cancel.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {return cancelled;}

	public void setCancelled(boolean cancelled) {this.cancelled = cancelled;}
}
