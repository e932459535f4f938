//Stand-in of Bukkit's InventoryClickEvent for the console host in stubs/: a left or right click on a slot of the open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event
{
	private Player ply;
	private int slot;
	private boolean left;
	
	public InventoryClickEvent(Player ply, int slot, boolean left)
	{
		this.ply = ply;
		this.slot = slot;
		this.left = left;
	}
	
	public Inventory getView() //The open inventory stands for its view, with the same title.
	{
		return ply.getOpenInventory();
	}
	
	public Inventory getInventory()
	{
		return ply.getOpenInventory();
	}
	
	public Player getWhoClicked()
	{
		return ply;
	}
	
	public int getSlot()
	{
		return slot;
	}
	
	public ItemStack getCurrentItem()
	{
		return getInventory().getItem(slot);
	}
	
	public boolean isLeftClick()
	{
		return left;
	}
	
	public boolean isRightClick()
	{
		return !left;
	}
	
	public void setResult(Result res) //The host moves no items on a click, so a denied click needs nothing more.
	{
	}
}
