//Stand-in of Bukkit's ConfigurationSection for the console host in stubs/: nested maps read and written by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ConfigurationSection
{
	protected Map<String, Object> map;
	
	public ConfigurationSection(Map<String, Object> map)
	{
		this.map = map;
	}
	
	protected static Map<String, Object> strings(Map<?, ?> map) //Keys as strings, as in Bukkit.
	{
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> ent : map.entrySet())
		{
			res.put(String.valueOf(ent.getKey()), ent.getValue() instanceof Map ? strings((Map<?, ?>) ent.getValue()) : ent.getValue());
		}
		return res;
	}
	
	@SuppressWarnings("unchecked")
	public Object get(String path)
	{
		Object val = map;
		for(String key : path.split("\\."))
		{
			val = val instanceof Map ? ((Map<String, Object>) val).get(key) : null;
		}
		return val;
	}
	
	@SuppressWarnings("unchecked")
	public void set(String path, Object val) //null removes the path.
	{
		Map<String, Object> sec = map;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++)
		{
			if(!(sec.get(keys[i]) instanceof Map))
			{
				sec.put(keys[i], new LinkedHashMap<String, Object>());
			}
			sec = (Map<String, Object>) sec.get(keys[i]);
		}
		if(val == null)
		{
			sec.remove(keys[keys.length - 1]);
		}
		else
		{
			sec.put(keys[keys.length - 1], val);
		}
	}
	
	public boolean contains(String path)
	{
		return get(path) != null;
	}
	
	public int getInt(String path)
	{
		Object val = get(path);
		return val instanceof Number ? ((Number) val).intValue() : 0;
	}
	
	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}
	
	public String getString(String path)
	{
		return Objects.toString(get(path), null);
	}
	
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path)
	{
		Object val = get(path);
		return val instanceof Map ? new ConfigurationSection((Map<String, Object>) val) : null;
	}
	
	/**
	 * Bukkit ignores this set's order only in that it gives a copy, and with deep true it also
	 * lists every nested path joined by dots, while here deep makes no difference and the live key
	 * set of this map comes back.
	 */
	public Set<String> getKeys(boolean deep) //Only the keys of this section, in file order.
	{
		return map.keySet();
	}
}
