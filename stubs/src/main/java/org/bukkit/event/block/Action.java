//Stand-in of Bukkit's Action for the console host in stubs/.
package org.bukkit.event.block;

public enum Action
{
	RIGHT_CLICK_BLOCK;
}
