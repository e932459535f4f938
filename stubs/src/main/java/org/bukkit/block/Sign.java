//Stand-in of Bukkit's Sign for the console host in stubs/: the four lines of a wall sign.
package org.bukkit.block;

public class Sign extends BlockState
{
	private String[] lines = {"", "", "", ""};
	
	public Sign(Block block)
	{
		super(block);
	}
	
	public String getLine(int i)
	{
		return lines[i];
	}
	
	public void setLine(int i, String line)
	{
		lines[i] = line;
	}
	
	public String[] getLines()
	{
		return lines;
	}
	
	public String toString()
	{
		return " " + String.join("|", lines);
	}
}
