// Stand-in of Bukkit 1.8.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryClickEvent {
	private final HumanEntity who;
	private final int slot, rawSlot;
	private final boolean shift;
	private boolean cancelled;

	public InventoryClickEvent(HumanEntity who, int slot, int rawSlot, boolean shift) {
		this.who = who;
		// Taken as given, where Bukkit works it out from the raw slot.
		this.slot = slot;
		this.rawSlot = rawSlot;
		this.shift = shift;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	public int getSlot() {
		return slot;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public boolean isShiftClick() {
		return shift;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
