//Stand-in of Bukkit's Chest for the console host in stubs/: a chest's 27 slots.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState
{
	private Inventory inv = new Inventory(27, "Chest");
	
	public Chest(Block block)
	{
		super(block);
	}
	
	public Inventory getInventory()
	{
		return inv;
	}
	
	public String toString()
	{
		return " " + inv;
	}
}
