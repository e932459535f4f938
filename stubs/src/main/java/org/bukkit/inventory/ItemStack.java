//Stand-in of Bukkit's ItemStack for the console host in stubs/: stacks are alike by type, durability, enchantments and lore.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack
{
	private Material type;
	private int amount;
	private short durability;
	private Map<Enchantment, Integer> enchs = new LinkedHashMap<Enchantment, Integer>();
	private ItemMeta meta = new ItemMeta(null);
	
	public ItemStack(Material type)
	{
		this(type, 1);
	}
	
	public ItemStack(Material type, int amount)
	{
		this(type, amount, (short) 0);
	}
	
	public ItemStack(Material type, int amount, short durability)
	{
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}
	
	public Material getType()
	{
		return type;
	}
	
	public int getTypeId()
	{
		return type.getId();
	}
	
	public int getAmount()
	{
		return amount;
	}
	
	public void setAmount(int amount)
	{
		this.amount = amount;
	}
	
	public short getDurability()
	{
		return durability;
	}
	
	public void setDurability(short durability)
	{
		this.durability = durability;
	}
	
	public MaterialData getData()
	{
		return new MaterialData((byte) durability);
	}
	
	/**
	 * Bukkit gives null for air, but this stub always returns a meta, even for air.
	 */
	public ItemMeta getItemMeta() //A copy, applied by setItemMeta.
	{
		return new ItemMeta(meta.getLore() == null ? null : new ArrayList<String>(meta.getLore()));
	}
	
	public void setItemMeta(ItemMeta meta)
	{
		this.meta = meta;
	}
	
	public void addEnchantment(Enchantment ench, int level) //Checks the level and the item, as Bukkit does.
	{
		// Bukkit asks the enchantment whether it can enchant this item, while this stub only
		// checks that the material has a maximum durability.
		if(level < 1 || level > ench.getMaxLevel() || type.getMaxDurability() == 0)
		{
			throw new IllegalArgumentException("Enchantment " + ench + " " + level + " can't be applied to " + type);
		}
		addUnsafeEnchantment(ench, level);
	}
	
	public void addUnsafeEnchantment(Enchantment ench, int level)
	{
		enchs.put(ench, level);
	}
	
	/**
	 * Bukkit returns false for a null argument and compares the whole meta, but this stub throws
	 * on null and compares only lore.
	 */
	public boolean isSimilar(ItemStack itm)
	{
		return itm.type == type && itm.durability == durability && itm.enchs.equals(enchs) && Objects.equals(itm.meta.getLore(), meta.getLore());
	}
	
	public ItemStack clone()
	{
		ItemStack itm = new ItemStack(type, amount, durability);
		itm.enchs.putAll(enchs);
		itm.meta = getItemMeta();
		return itm;
	}
	
	public String toString() //Type, durability, amount, enchantments and lore, for the host's look.
	{
		return type + (durability != 0 ? ":" + durability : "") + " x" + amount + (enchs.isEmpty() ? "" : " " + enchs) + (meta.hasLore() ? " " + meta.getLore() : "");
	}
}
