//Stand-in of Bukkit's Event for the console host in stubs/: the events that the host fires can be cancelled.
package org.bukkit.event;

public class Event
{
	public enum Result
	{
		DENY;
	}
	
	private boolean cancelled;
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
