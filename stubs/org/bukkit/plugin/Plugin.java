// Stand-in of Bukkit 1.8.
package org.bukkit.plugin;

public interface Plugin {
}
