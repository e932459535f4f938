//Stand-in of Bukkit's BukkitTask for the console host in stubs/: a task repeated on a thread of its own.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

public class BukkitTask
{
	private Timer tmr = new Timer(true);
	private volatile boolean on = true;
	
	public BukkitTask(Runnable run, long delay, long period, Object lock) //In milliseconds; each run holds the lock, and none runs once cancelled.
	{
		tmr.scheduleAtFixedRate(new TimerTask()
		{
			public void run()
			{
				synchronized(lock)
				{
					if(on)
					{
						run.run();
					}
				}
			}
		}, delay, period);
	}
	
	public void cancel()
	{
		on = false;
		tmr.cancel();
	}
}
