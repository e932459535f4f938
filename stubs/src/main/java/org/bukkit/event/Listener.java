//Stand-in of Bukkit's Listener for the console host in stubs/.
package org.bukkit.event;

public interface Listener
{
}
