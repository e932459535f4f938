//Stand-in of Bukkit's ChatColor for the console host in stubs/: only the colour the plugin uses.
package org.bukkit;

public enum ChatColor
{
	GREEN('a');
	
	private char code; //Colour code after the section sign.
	
	ChatColor(char code)
	{
		this.code = code;
	}
	
	public String toString()
	{
		return "\u00a7" + code;
	}
}
