// Stand-in of Bukkit 1.8.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import host.Server;
import host.Window;

public final class Bukkit {
	private Bukkit() {
	}

	public static BukkitScheduler getScheduler() {
		return Server.scheduler;
	}

	/**
	 * A fixed string, where Bukkit reports the running server's version.
	 */
	public static String getVersion() {
		return "stand-in (MC: 1.8)";
	}

	public static int getPort() {
		return 25565;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Window(title, size, InventoryType.CHEST);
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return Server.players.values();
	}

	public static PluginManager getPluginManager() {
		return (listener, plugin) -> Server.listeners.add(listener);
	}
}
