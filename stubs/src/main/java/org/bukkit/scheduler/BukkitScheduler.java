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
		BukkitTask task = new BukkitTask(run, delay * 50, period * 50);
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
