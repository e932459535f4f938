//Stand-in of Bukkit's InventoryClickEvent for the console host in stubs/: a left or right click on a raw slot of the view,
//the open inventory's slots first, then the clicker's own.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event
{
	private Player ply;
	private int raw;
	private boolean left;
	
	public InventoryClickEvent(Player ply, int raw, boolean left)
	{
		this.ply = ply;
		this.raw = raw;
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
	
	public int getRawSlot()
	{
		return raw;
	}
	
	public int getSlot() //The slot in the clicked inventory.
	{
		return raw < getInventory().getSize() ? raw : raw - getInventory().getSize();
	}
	
	public ItemStack getCurrentItem()
	{
		return (raw < getInventory().getSize() ? getInventory() : ply.getInventory()).getItem(getSlot());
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
