//Stand-in of Bukkit's BukkitScheduler for the console host in stubs/: 20 ticks a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private List<BukkitTask> tasks = new ArrayList<BukkitTask>();
	
	public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, Runnable run, long delay, long period)
	{
		return add(new BukkitTask(run, delay * 50, period * 50, new Object()));
	}
	
	public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable run, long delay, long period) //On the server's thread: never while the host handles a line.
	{
		return add(new BukkitTask(run, delay * 50, period * 50, plugin.getServer()));
	}
	
	private BukkitTask add(BukkitTask task)
	{
		tasks.add(task);
		return task;
	}
	
	public void cancelAllTasks()
	{
		for(BukkitTask task : tasks)
		{
			task.cancel();
		}
	}
}
