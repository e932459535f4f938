//Stand-in of Bukkit's Command for the console host in stubs/: a command of plugin.yml.
package org.bukkit.command;

public class Command
{
	private String name, usage;
	
	public Command(String name, String usage)
	{
		this.name = name;
		this.usage = usage;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getUsage()
	{
		return usage;
	}
}
