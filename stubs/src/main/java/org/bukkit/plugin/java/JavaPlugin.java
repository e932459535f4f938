//Stand-in of Bukkit's JavaPlugin for the console host in stubs/: a plugin's folder, jar, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin
{
	private Server server;
	private File file, folder;
	private PluginDescriptionFile desc;
	private Logger log;
	private FileConfiguration cfg;
	
	public final void init(Server server, File file, PluginDescriptionFile desc) //Called by the host before onEnable.
	{
		this.server = server;
		this.file = file;
		this.desc = desc;
		folder = new File(file.getParentFile(), desc.getName());
		log = new Logger(desc.getName(), null)
		{
			public void log(LogRecord rec)
			{
				server.getConsoleSender().sendMessage("[" + getName() + "] " + (rec.getLevel() == Level.INFO ? "" : rec.getLevel() + ": ") + rec.getMessage());
			}
		};
	}
	
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		return false;
	}
	
	public Server getServer()
	{
		return server;
	}
	
	public File getFile()
	{
		return file;
	}
	
	public PluginDescriptionFile getDescription()
	{
		return desc;
	}
	
	public Logger getLogger()
	{
		return log;
	}
	
	public FileConfiguration getConfig() //Read once, then kept until reloadConfig.
	{
		if(cfg == null)
		{
			reloadConfig();
		}
		return cfg;
	}
	
	public void reloadConfig()
	{
		// Bukkit also sets the jar's config.yml as defaults here, so its keys read through even
		// when missing from the file, while this stub loads the file alone.
		cfg = new FileConfiguration(new File(folder, "config.yml"));
	}
	
	public void saveConfig()
	{
		try
		{
			getConfig().save(new File(folder, "config.yml"));
		}
		catch(IOException error)
		{
			log.severe("Could not save config.yml: " + error);
		}
	}
	
	public void saveDefaultConfig() //Copies the jar's config.yml when there is none.
	{
		File dst = new File(folder, "config.yml");
		try(JarFile jar = new JarFile(file))
		{
			if(!dst.exists())
			{
				folder.mkdirs();
				Files.copy(jar.getInputStream(jar.getEntry("config.yml")), dst.toPath());
			}
		}
		catch(IOException error)
		{
			log.severe("Could not save config.yml: " + error);
		}
	}
}
