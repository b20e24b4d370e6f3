// Stand-in of Bukkit 1.8.
package org.bukkit.scheduler;

public interface BukkitTask {
	int getTaskId();
}
