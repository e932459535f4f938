//Stand-in of Bukkit's FileConfiguration for the console host in stubs/: a YAML file read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection
{
	public FileConfiguration(File file)
	{
		super(strings(load(file)));
	}
	
	private static Map<?, ?> load(File file) //A missing, unreadable or empty file is an empty configuration.
	{
		Object yml = null;
		try
		{
			yml = new Yaml().load(Files.readString(file.toPath()));
		}
		catch(IOException error)
		{
		}
		return yml instanceof Map ? (Map<?, ?>) yml : new HashMap<String, Object>();
	}
	
	public void save(File file) throws IOException
	{
		DumperOptions opts = new DumperOptions();
		opts.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(opts).dump(map));
	}
}
