//Stand-in of Bukkit's Block for the console host in stubs/: a block of the one world, with its state.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block
{
	private int x, y, z;
	private Material type;
	private BlockState state;
	
	public Block(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		setType(Material.AIR);
	}
	
	public Material getType()
	{
		return type;
	}
	
	public void setType(Material type) //A sign or a chest gets its state, which stays with the block.
	{
		this.type = type;
		state = type == Material.WALL_SIGN ? new Sign(this) : type == Material.CHEST ? new Chest(this) : new BlockState(this);
	}
	
	public Location getLocation()
	{
		return new Location(x, y, z);
	}
	
	public BlockState getState()
	{
		return state;
	}
	
	public boolean breakNaturally()
	{
		setType(Material.AIR);
		return true;
	}
	
	public String toString()
	{
		return x + " " + y + " " + z + ": " + type + state;
	}
}
