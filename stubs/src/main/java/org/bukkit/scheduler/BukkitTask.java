//Stand-in of Bukkit's BukkitTask for the console host in stubs/: a task repeated on a thread of its own.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

public class BukkitTask
{
	private Timer tmr = new Timer(true);
	
	public BukkitTask(Runnable run, long delay, long period) //In milliseconds.
	{
		tmr.scheduleAtFixedRate(new TimerTask()
		{
			public void run()
			{
				run.run();
			}
		}, delay, period);
	}
	
	public void cancel()
	{
		tmr.cancel();
	}
}
