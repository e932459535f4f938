//Stand-in of Bukkit's PluginManager for the console host in stubs/: calls the listeners' event handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();
	
	public void registerEvents(Listener lsn, JavaPlugin plugin)
	{
		listeners.put(lsn, plugin);
	}
	
	public void callEvent(Event evt) //Calls each handler whose parameter takes the event; a handler's exception is logged.
	{
		for(Map.Entry<Listener, JavaPlugin> ent : listeners.entrySet())
		{
			for(Method mtd : ent.getKey().getClass().getMethods())
			{
				if(mtd.isAnnotationPresent(EventHandler.class) && mtd.getParameterCount() == 1 && mtd.getParameterTypes()[0].isInstance(evt))
				{
					try
					{
						mtd.invoke(ent.getKey(), evt);
					}
					catch(ReflectiveOperationException error)
					{
						ent.getValue().getLogger().severe("Could not pass event " + evt.getClass().getSimpleName() + " to " + ent.getValue().getDescription().getName() + ": " + error.getCause());
					}
				}
			}
		}
	}
}
