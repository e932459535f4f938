//Stand-in of Bukkit's PlayerInventory for the console host in stubs/: 36 slots, slot 0 in hand, and the armour worn.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory
{
	private ItemStack[] armour = new ItemStack[4]; //Boots, leggings, chestplate, helmet.
	
	public PlayerInventory()
	{
		super(36, "Inventory");
	}
	
	public ItemStack getItemInHand()
	{
		return getItem(0);
	}
	
	public ItemStack[] getArmorContents() //The live stacks.
	{
		return armour;
	}
	
	public ItemStack getBoots()
	{
		return armour[0];
	}
	
	public ItemStack getLeggings()
	{
		return armour[1];
	}
	
	public ItemStack getChestplate()
	{
		return armour[2];
	}
	
	public ItemStack getHelmet()
	{
		return armour[3];
	}
}
