//Stand-in of Bukkit's Player for the console host in stubs/: an online player, his inventory and experience.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender
{
	private PlayerInventory inv = new PlayerInventory();
	private Inventory open; //Inventory open on screen, if any.
	private int exp, level;
	private float bar;
	
	public Player(String name, boolean op)
	{
		super(name, op);
	}
	
	public boolean isOnline()
	{
		return true;
	}
	
	public void sendMessage(String msg)
	{
		Bukkit.getServer().getConsoleSender().sendMessage("[" + getName() + "] " + msg);
	}
	
	public boolean hasPermission(String perm) //Ops have every permission, others none.
	{
		return isOp();
	}
	
	public PlayerInventory getInventory()
	{
		return inv;
	}
	
	public ItemStack getItemInHand()
	{
		return inv.getItemInHand();
	}
	
	public void updateInventory()
	{
	}
	
	public void openInventory(Inventory open)
	{
		this.open = open;
	}
	
	public Inventory getOpenInventory()
	{
		return open;
	}
	
	public void giveExp(int amt)
	{
		exp += amt;
	}
	
	public int getTotalExperience()
	{
		return exp;
	}
	
	public void setTotalExperience(int exp)
	{
		this.exp = exp;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public void setExp(float bar)
	{
		this.bar = bar;
	}
	
	public String toString() //What the host's look shows.
	{
		return getName() + " inventory: " + inv + " armour: " + Inventory.toString(inv.getArmorContents()) + " open: " + (open == null ? "none" : open.getTitle() + " " + open) + " experience: " + exp + " level: " + level + " bar: " + bar;
	}
}
