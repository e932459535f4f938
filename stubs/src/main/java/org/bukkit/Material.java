//Stand-in of Bukkit's Material for the console host in stubs/: Minecraft 1.8 ids and maximum durability.
package org.bukkit;

public enum Material
{
	AIR(0, 0),
	STONE(1, 0),
	COBBLESTONE(4, 0),
	WOOL(35, 0),
	CHEST(54, 0),
	WALL_SIGN(68, 0),
	MONSTER_EGGS(97, 0),
	SMOOTH_BRICK(98, 0),
	IRON_PICKAXE(257, 250),
	DIAMOND(264, 0),
	IRON_INGOT(265, 0),
	GOLD_INGOT(266, 0),
	DIAMOND_SWORD(276, 1561),
	DIAMOND_CHESTPLATE(311, 528),
	IRON_BOOTS(309, 195),
	GOLDEN_APPLE(322, 0),
	INK_SACK(351, 0),
	EMERALD(388, 0);
	
	private int id;
	private short durability; //0 for what takes no damage and no enchantment.
	
	Material(int id, int durability)
	{
		this.id = id;
		this.durability = (short) durability;
	}
	
	public int getId()
	{
		return id;
	}
	
	public short getMaxDurability()
	{
		return durability;
	}
	
	public static Material getMaterial(int id)
	{
		for(Material mtrl : values())
		{
			if(mtrl.id == id)
			{
				return mtrl;
			}
		}
		return null;
	}
	
	public static Material getMaterial(String name)
	{
		for(Material mtrl : values())
		{
			if(mtrl.name().equals(name))
			{
				return mtrl;
			}
		}
		return null;
	}
}
