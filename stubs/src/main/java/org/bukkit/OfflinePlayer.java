//Stand-in of Bukkit's OfflinePlayer for the console host in stubs/: a player who has joined once.
package org.bukkit;

public class OfflinePlayer
{
	private String name;
	private boolean op;
	
	public OfflinePlayer(String name, boolean op)
	{
		this.name = name;
		this.op = op;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean isOp()
	{
		return op;
	}
	
	public void setOp(boolean op)
	{
		this.op = op;
	}
	
	public boolean isOnline()
	{
		return false;
	}
}
