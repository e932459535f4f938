//Stand-in of Bukkit's PluginDescriptionFile for the console host in stubs/: what a jar's plugin.yml says.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile
{
	private Map<String, Object> yml;
	
	public PluginDescriptionFile(Map<String, Object> yml)
	{
		this.yml = yml;
	}
	
	public String getName()
	{
		return String.valueOf(yml.get("name"));
	}
	
	public String getVersion()
	{
		return String.valueOf(yml.get("version"));
	}
	
	public String getMain()
	{
		return String.valueOf(yml.get("main"));
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands()
	{
		return (Map<String, Map<String, Object>>) yml.get("commands");
	}
}
