//Stand-in of Bukkit's ItemMeta for the console host in stubs/: an item's lore.
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta
{
	private List<String> lore;
	
	public ItemMeta(List<String> lore)
	{
		this.lore = lore;
	}
	
	public boolean hasLore()
	{
		return lore != null && !lore.isEmpty();
	}
	
	public List<String> getLore()
	{
		return lore;
	}
	
	public void setLore(List<String> lore)
	{
		this.lore = lore;
	}
}
