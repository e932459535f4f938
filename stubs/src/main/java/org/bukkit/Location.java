//Stand-in of Bukkit's Location for the console host in stubs/: whole coordinates in the one world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location
{
	private int x, y, z;
	
	public Location(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Location add(int dx, int dy, int dz) //Changes this location, as Bukkit's does.
	{
		x += dx;
		y += dy;
		z += dz;
		return this;
	}
	
	public Location subtract(int dx, int dy, int dz)
	{
		return add(-dx, -dy, -dz);
	}
	
	public Block getBlock()
	{
		return Bukkit.getServer().getBlockAt(x, y, z);
	}
}
