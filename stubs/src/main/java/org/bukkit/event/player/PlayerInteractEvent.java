//Stand-in of Bukkit's PlayerInteractEvent for the console host in stubs/: a click on a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent
{
	private Action act;
	
	public PlayerInteractEvent(Player ply, Action act, Block blk)
	{
		super(ply, blk);
		this.act = act;
	}
	
	public Action getAction()
	{
		return act;
	}
	
	public Block getClickedBlock()
	{
		return blk;
	}
}
