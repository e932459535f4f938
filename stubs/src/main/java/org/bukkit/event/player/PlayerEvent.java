//Stand-in of Bukkit's PlayerEvent for the console host in stubs/: an event of a player, here also of a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerEvent extends Event
{
	private Player ply;
	protected Block blk;
	
	public PlayerEvent(Player ply, Block blk)
	{
		this.ply = ply;
		this.blk = blk;
	}
	
	public Player getPlayer()
	{
		return ply;
	}
}
