//Stand-in of the Updater that plugins bundle, for the console host in stubs/: its update site is the address in the
//system property updater.url (a file: or http: folder on this machine), where SLUG.txt holds the newest version and the
//name of its jar beside it. A newer jar is saved into the server's update folder under the plugin jar's name.
package valdevia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;

public class Updater
{
	public enum UpdateType
	{
		DEFAULT;
	}
	
	public enum UpdateResult
	{
		SUCCESS,
		NO_UPDATE,
		FAIL;
	}
	
	private UpdateResult result = UpdateResult.FAIL;
	
	public Updater(JavaPlugin plugin, String slug, File file, UpdateType type, boolean announce)
	{
		String msg, site = System.getProperty("updater.url", "");
		try(InputStream in = new URL(new URL(site), slug + ".txt").openStream())
		{
			String[] latest = new String(in.readAllBytes()).trim().split("\\s+"); //Version, then jar name.
			if(newer(latest[0], plugin.getDescription().getVersion()))
			{
				File dir = plugin.getServer().getUpdateFolderFile();
				dir.mkdirs();
				try(InputStream jar = new URL(new URL(site), latest[1]).openStream())
				{
					Files.copy(jar, new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				result = UpdateResult.SUCCESS;
				msg = "Version " + latest[0] + " saved in " + dir + ".";
			}
			else
			{
				result = UpdateResult.NO_UPDATE;
				msg = "No update: the newest version is " + latest[0] + ".";
			}
		}
		catch(IOException | RuntimeException error)
		{
			msg = "Update check failed at '" + site + "' (the system property updater.url): " + error;
		}
		if(announce)
		{
			plugin.getLogger().info(msg);
		}
	}
	
	private static boolean newer(String ver, String cur) //Compares dotted numbers.
	{
		String[] a = ver.split("\\."), b = cur.split("\\.");
		for(int i = 0; i < Math.max(a.length, b.length); i++)
		{
			int dif = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
			if(dif != 0)
			{
				return dif > 0;
			}
		}
		return false;
	}
	
	public UpdateResult getResult()
	{
		return result;
	}
}
