//Stand-in of Bukkit's BlockBreakEvent for the console host in stubs/.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class BlockBreakEvent extends PlayerEvent
{
	public BlockBreakEvent(Block blk, Player ply)
	{
		super(ply, blk);
	}
	
	public Block getBlock()
	{
		return blk;
	}
}
