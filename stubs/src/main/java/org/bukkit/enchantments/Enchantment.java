//Stand-in of Bukkit's Enchantment for the console host in stubs/: a few enchantments with their maximum levels.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment
{
	private static Map<String, Enchantment> byName = new HashMap<String, Enchantment>();
	
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5);
	public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5);
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 3);
	public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT", 2);
	public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS", 3);
	public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS", 3);
	
	private String name;
	private int max;
	
	private Enchantment(String name, int max)
	{
		this.name = name;
		this.max = max;
		byName.put(name, this);
	}
	
	public int getMaxLevel()
	{
		return max;
	}
	
	/**
	 * Only six enchantments exist in this stub, so any other name Bukkit knows gives null here.
	 */
	public static Enchantment getByName(String name)
	{
		return byName.get(name);
	}
	
	public String toString()
	{
		return name;
	}
}
