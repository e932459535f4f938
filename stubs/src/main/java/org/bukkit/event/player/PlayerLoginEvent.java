//Stand-in of Bukkit's PlayerLoginEvent for the console host in stubs/.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent
{
	public PlayerLoginEvent(Player ply)
	{
		super(ply, null);
	}
}
