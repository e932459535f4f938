//Stand-in of Bukkit's Bukkit for the console host in stubs/: hands the calls on to the running Server.
package org.bukkit;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Bukkit
{
	private static Server server;
	
	public static Server getServer()
	{
		return server;
	}
	
	public static void setServer(Server srv)
	{
		server = srv;
	}
	
	public static Inventory createInventory(Object owner, int size, String title)
	{
		return new Inventory(size, title);
	}
	
	public static OfflinePlayer[] getOfflinePlayers()
	{
		return server.getOfflinePlayers();
	}
	
	public static Player getPlayerExact(String name)
	{
		return server.getPlayerExact(name);
	}
	
	public static Set<OfflinePlayer> getOperators()
	{
		return server.getOperators();
	}
}
