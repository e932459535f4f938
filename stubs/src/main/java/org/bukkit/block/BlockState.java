//Stand-in of Bukkit's BlockState for the console host in stubs/.
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState
{
	private Block block;
	
	public BlockState(Block block)
	{
		this.block = block;
	}
	
	public Location getLocation()
	{
		return block.getLocation();
	}
	
	public String toString() //What the host's look shows after the block's type.
	{
		return "";
	}
}
