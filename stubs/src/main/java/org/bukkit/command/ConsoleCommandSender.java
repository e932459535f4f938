//Stand-in of Bukkit's ConsoleCommandSender for the console host in stubs/: prints to the host's output, and has every permission.
package org.bukkit.command;

import java.io.PrintStream;

public class ConsoleCommandSender implements CommandSender
{
	private PrintStream out;
	
	public ConsoleCommandSender(PrintStream out)
	{
		this.out = out;
	}
	
	public String getName()
	{
		return "CONSOLE";
	}
	
	public void sendMessage(String msg)
	{
		out.println(msg);
	}
	
	public boolean hasPermission(String perm)
	{
		return true;
	}
}
