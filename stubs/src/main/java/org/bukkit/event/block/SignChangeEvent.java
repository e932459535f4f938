//Stand-in of Bukkit's SignChangeEvent for the console host in stubs/: the lines a player writes on a sign.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class SignChangeEvent extends PlayerEvent
{
	private String[] lines;
	
	public SignChangeEvent(Block blk, Player ply, String[] lines)
	{
		super(ply, blk);
		this.lines = lines;
	}
	
	public Block getBlock()
	{
		return blk;
	}
	
	public String[] getLines()
	{
		return lines;
	}
	
	public String getLine(int i)
	{
		return lines[i];
	}
	
	public void setLine(int i, String line)
	{
		lines[i] = line;
	}
}
