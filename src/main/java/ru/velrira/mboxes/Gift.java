/*
 * Describes the prizes a case can hold, each tied to a permission group named by a key under items
 * in the config. The gift list is built once, when the class loads, and each gift reads its
 * display item, name and chance from the config. getRandom feeds the reel and the prize in
 * CaseOpen, and giveToPlayer applies the prize through PermissionsEx.
 */
package ru.velrira.mboxes;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Gift {
	public static List<Gift> gifts = initGifts();
	private String group;
	private ItemStack item;
	private double chance;

	/**
	 * A gift with no group stands for a miss; giveToPlayer then only reports that nothing was won.
	 */
	public Gift() {
	}

	public Gift(String group) {
		this.group = group;
		parse();
	}

	public static Gift getRandom() {
		double sum = 0D;

		ThreadLocalRandom r = ThreadLocalRandom.current();
		// On average one draw in ten yields the empty gift before the weights are consulted at
		// all.
		if (r.nextDouble() < 0.1)
			return new Gift();

		// Weighted pick: with chances 1 and 3 the sum is 4, and d = 2.5 exceeds the first running
		// total of 1 but not the second of 4, so the second gift wins. With no gifts, or with all
		// chances zero, the bound is 0 and nextDouble throws IllegalArgumentException.
		double d = r.nextDouble(gifts.stream().mapToDouble(Gift::getChance).sum());

		for (Gift g : gifts) {
			sum += g.chance;
			if (sum >= d)
				return g;
		}

		return getRandom();
	}

	public static List<Gift> initGifts() {
		return Main.config
				.getConfigurationSection("items")
				.getValues(false)
				.keySet()
				.stream()
				.map(Gift::new)
				.collect(Collectors.toList());
	}

	public String getGroup() {
		return group;
	}

	public ItemStack getItem() {
		return item;
	}

	public String getPrefix() {
		return Main.config.getString("items." + group + ".name");
	}

	public double getChance() {
		return chance;
	}

	private ItemStack parseItem() {
		String s = Main.config.getString("items." + group + ".item");
		Material material;
		short data = 0;
		// The item text is a material, optionally followed by a colon and a data value. Each
		// material part is tried first as a numeric id and, if that fails to parse, as a name.
		if (s.contains(":")) {
			try {
				material = Material.getMaterial(Integer.parseInt(s.split(":")[0]));
			} catch (Exception e) {
				material = Material.getMaterial(s.split(":")[0]);
			}
			data = Short.parseShort(s.split(":")[1]);
		} else {
			try {
				material = Material.getMaterial(Integer.parseInt(s));
			} catch (Exception e) {
				material = Material.getMaterial(s);
			}
		}

		ItemStack is = new ItemStack(material, 1, data);

		ItemMeta im = is.getItemMeta();
		im.setDisplayName(ChatColor.RESET + Main.config.getString("items." + group + ".name"));
		is.setItemMeta(im);

		return is;
	}

	private void parse() {
		item = parseItem();
		chance = Main.config.getDouble("items." + group + ".chance");
	}

	public void giveToPlayer(Player pl) {
		if (group == null) {
			pl.sendMessage(Lang.getString("case.reward.nothing"));
			Logger.info(pl.getName() + " получил из кейса ничего.");
			return;
		}

		PermissionGroup pg = PermissionsEx.getPermissionManager().getGroup(group);

		// The prize group is withheld if any group the player already has carries a weight at
		// least as high. Other players still get the win announcement.
		for (PermissionGroup ug : PermissionsEx.getUser(pl).getParents())
			if (ug.getWeight() >= pg.getWeight()) {
				pl.sendMessage(ChatColor.RED + "Вы уже имеете более лучшую группу. " + getPrefix() + ChatColor.RED + " выдан не будет.");
				Bukkit.getOnlinePlayers().stream().filter(x -> x != pl).forEach(x -> x.sendMessage(MessageFormat.format(Lang.getString("cmd.case.get.success"), pl.getName(), getPrefix())));
				Logger.info(pl.getName() + " получил из кейса группу " + group + "(" + pg.getWeight() + ") но его группа " + ug.getName() + "(" + ug.getWeight() + ") лучше.");
				return;
			}

		// Otherwise all of the player's groups are replaced by the prize group alone, and the win
		// is announced to every online player.
		PermissionsEx.getUser(pl).setParents(Collections.singletonList(PermissionsEx.getPermissionManager().getGroup(group)));
		Bukkit.getOnlinePlayers().forEach(
				x -> x.sendMessage(MessageFormat.format(Lang.getString("cmd.case.get.success"), pl.getName(), getPrefix()))
		);
		Logger.info(pl.getName() + " получил из кейса группу " + group + " и она была выдана.");
	}

}
