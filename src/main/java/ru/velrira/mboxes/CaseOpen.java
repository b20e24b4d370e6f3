/*
 * Runs the spinning-reel animation for one opened case and hands out its prize. The constructor
 * picks the reel items and the prize up front, starts a repeating task and registers itself in the
 * static opening map, keyed by player. Each task run steps the counters and redraws through
 * animate. This continues until close cancels the task, drops the map entry, shuts the window and
 * gives the prize.
 */
package ru.velrira.mboxes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CaseOpen {
	public static HashMap<Player, CaseOpen> opening = new HashMap<>();

	private Player pl;

	private int taskId;
	private int ticksLeft;
	private int ticksCounter;
	private int stage;
	private Gift gift;
	private ArrayList<Gift> items = new ArrayList<>();

	public CaseOpen(Player pl) {
		this.pl = pl;

		// The reel holds one random Gift per starting tick, 50 to 99 of them, and that same number
		// N is how many runs the fast spin lasts.
		ticksLeft = ThreadLocalRandom.current().nextInt(50, 100);
		for (int i = 0; i < ticksLeft; i++) {
			items.add(Gift.getRandom());
		}
		// Because items.size() equals ticksLeft here, this index is always 3. The spin stops with
		// ticksCounter at N-1, so the middle slot shows item (N-1+4) mod N; with N=60 that is
		// (59+4) mod 60 = 3, the prize.
		gift = items.get((ticksLeft + 3) % items.size());

		taskId = Bukkit.getScheduler().runTaskTimer(Main.plugin, () -> {
			InventoryView v = this.pl.getOpenInventory();
			// Runs made while the player's view is not a chest are skipped entirely, so the
			// counters pause while the window is shut.
			if (v == null || v.getType() != InventoryType.CHEST) {
				return;
			}

			if (ticksLeft > 0)
				ticksLeft--;

			if (stage == 5 && ticksLeft == 0) {
				close();
			} else {
				animate(v);
			}

			// After the fast spin, stages 1 to 5 each last 5 runs. The task fires every 2 server
			// ticks, and the case closes when stage 5 runs out.
			if (ticksLeft == 0 && stage < 5) {
				ticksLeft = 5;
				stage++;
			}

			// The reel advances only during stage 0, which freezes it once the first stage ends.
			if (stage == 0)
				ticksCounter++;
		}, 0L, 2L).getTaskId();

		CaseOpen.opening.put(pl, this);
	}

	public static void openCase(Player pl) {
		Inventory inv = Bukkit.createInventory(null, 27, "Кейс");
		for (int i = 0; i < 9; i++) {
			inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 1));
		}
		for (int i = 18; i < 27; i++) {
			inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 1));
		}
		inv.setItem(4, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 2));
		inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 2));
		pl.openInventory(inv);
		new CaseOpen(pl);
	}

	public void animate(InventoryView v) {
		// prepare line
		if (stage >= 0) {
			for (int i = 0; i < 9; i++) {
				v.setItem(i + 9, items.get((ticksCounter + i) % items.size()).getItem());
			}
		}

		// The same pane spreads outward from the middle column as stages end: columns 3 to 5 after
		// stage 1, then columns 2 and 6, then 1 and 7, and finally the edge columns 0 and 8.
		for (int i : new int[]{3, 4, 12, 21, 5, 14, 22, 23}) {
			if (stage == 1 && ticksLeft == 0 || stage > 1)
				v.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5));
		}
		for (int i : new int[]{2, 11, 20, 6, 15, 24}) {
			if (stage == 2 && ticksLeft == 0 || stage > 2)
				v.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5));
		}
		for (int i : new int[]{1, 10, 19, 7, 16, 25}) {
			if (stage == 3 && ticksLeft == 0 || stage > 3)
				v.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5));
		}
		for (int i : new int[]{0, 9, 18, 8, 17, 26}) {
			if (stage == 4 && ticksLeft == 0 || stage > 4)
				v.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5));
		}

		// set gift
		if (stage > 0)
			v.setItem(13, gift.getItem());

		// set sounds
		if (stage == 0) {
			pl.playSound(pl.getLocation(), Sound.CLICK, 1, 1);
		} else {
			pl.playSound(pl.getLocation(), Sound.LEVEL_UP, 1 - 0.2f * stage, 1 - 0.22f * stage);
		}
	}

	public void close() {
		Bukkit.getScheduler().cancelTask(taskId);
		opening.remove(pl);
		pl.closeInventory();

		// The map entry is removed before the window shuts, so the close event raised by
		// closeInventory finds no running case to reopen.
		gift.giveToPlayer(pl);
	}

	/**
	 * Rebuilds the window when the player closes it mid-spin, and draws the current frame at once.
	 * A case ended before this delayed call stays closed.
	 */
	public void reopen() {
		if (opening.get(pl) != this)
			return;
		Inventory inv = Bukkit.createInventory(null, 27, Lang.getString("gui.case.title"));
		for (int i = 0; i < 9; i++) {
			inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 1));
		}
		for (int i = 18; i < 27; i++) {
			inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 1));
		}
		inv.setItem(4, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 2));
		inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 2));

		animate(pl.openInventory(inv));
	}

	public int getTaskId() {
		return taskId;
	}
}
