//Stand-in of Bukkit's Inventory for the console host in stubs/: slots of item stacks, alike stacks filled up to 64.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Inventory
{
	private ItemStack[] items;
	private String title;
	
	public Inventory(int size, String title)
	{
		items = new ItemStack[size];
		this.title = title;
	}
	
	public int getSize()
	{
		return items.length;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public ItemStack getItem(int slot)
	{
		return items[slot];
	}
	
	public void setItem(int slot, ItemStack itm)
	{
		items[slot] = itm;
	}
	
	public ItemStack[] getContents() //The live stacks.
	{
		return items;
	}
	
	public void clear()
	{
		items = new ItemStack[items.length];
	}
	
	public HashMap<Integer, ItemStack> addItem(ItemStack... itms) //Alike stacks are filled up to 64 first, then empty slots; returns what does not fit, by argument.
	{
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for(int n = 0; n < itms.length; n++)
		{
			ItemStack itm = itms[n];
			int amt = itm.getAmount();
			for(int pass = 0; pass < 2; pass++)
			{
				for(int i = 0; i < items.length && amt > 0; i++)
				{
					if(pass == 1 && items[i] == null)
					{
						items[i] = itm.clone();
						items[i].setAmount(0);
					}
					if(items[i] != null && items[i].isSimilar(itm))
					{
						// Every material stacks to 64 here, while Bukkit caps each stack at the
						// item's own maximum stack size (1 for tools, 16 for some items).
						int put = Math.min(amt, 64 - items[i].getAmount());
						items[i].setAmount(items[i].getAmount() + put);
						amt -= put;
					}
				}
			}
			if(amt > 0)
			{
				left.put(n, itm.clone());
				left.get(n).setAmount(amt);
			}
		}
		return left;
	}
	
	/**
	 * Bukkit's removeItem returns a map, by argument index, of what could not be removed, while
	 * this stub returns nothing and silently removes only what it finds.
	 */
	public void removeItem(ItemStack... itms)
	{
		for(ItemStack itm : itms)
		{
			int amt = itm.getAmount();
			for(int i = 0; i < items.length && amt > 0; i++)
			{
				if(items[i] != null && items[i].isSimilar(itm))
				{
					int take = Math.min(amt, items[i].getAmount());
					items[i].setAmount(items[i].getAmount() - take);
					amt -= take;
					if(items[i].getAmount() == 0)
					{
						items[i] = null;
					}
				}
			}
		}
	}
	
	public boolean containsAtLeast(ItemStack itm, int amount)
	{
		int has = 0;
		for(ItemStack slt : items)
		{
			has += slt != null && slt.isSimilar(itm) ? slt.getAmount() : 0;
		}
		return has >= amount;
	}
	
	public String toString() //Each filled slot as slot=item.
	{
		return toString(items);
	}
	
	public static String toString(ItemStack[] itms)
	{
		List<String> lst = new ArrayList<String>();
		for(int i = 0; i < itms.length; i++)
		{
			if(itms[i] != null)
			{
				lst.add(i + "=" + itms[i]);
			}
		}
		return lst.toString();
	}
}
