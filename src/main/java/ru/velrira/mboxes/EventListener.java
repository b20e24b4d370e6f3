/*
 * Ties server events to running spins found in CaseOpen.opening. A window that gets shut is
 * reopened, while quitting or taking damage ends the spin at once and gives the prize.
 */
package ru.velrira.mboxes;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventListener implements Listener {

	@EventHandler
	public void InventoryCloseEvent(final InventoryCloseEvent event) {
		final CaseOpen co = CaseOpen.opening.get(event.getPlayer());
		if (co != null)
			Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
				public void run() {
					co.reopen();
				}
			}, 1L);
	}

	@EventHandler
	public void PlayerQuitEvent(PlayerQuitEvent event) {
		CaseOpen co = CaseOpen.opening.get(event.getPlayer());
		if (co != null)
			co.close();
	}


	@EventHandler
	public void InventoryClickEvent(InventoryClickEvent event) {
		// While the player has a spin running, this cancels clicks in the case window's own slots,
		// where slot and raw slot match, and every shift-click.
		if ((event.getSlot() == event.getRawSlot() || event.isShiftClick()) && CaseOpen.opening.containsKey(event.getWhoClicked()))
			event.setCancelled(true);
	}

	@EventHandler
	public void EntityDamageEvent(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			Player pl = (Player) event.getEntity();
			CaseOpen co = CaseOpen.opening.get(pl);
			if (co != null)
				co.close();
		}
	}
}
