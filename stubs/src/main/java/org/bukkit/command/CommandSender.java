//Stand-in of Bukkit's CommandSender for the console host in stubs/.
package org.bukkit.command;

public interface CommandSender
{
	String getName();
	
	void sendMessage(String msg);
	
	boolean hasPermission(String perm);
}
