//Stand-in of Bukkit's MaterialData for the console host in stubs/: an item's data value.
package org.bukkit.material;

public class MaterialData
{
	private byte data;
	
	public MaterialData(byte data)
	{
		this.data = data;
	}
	
	public byte getData()
	{
		return data;
	}
}
