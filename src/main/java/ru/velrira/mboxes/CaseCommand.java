/*
 * Handles the case command by routing the first argument to a subcommand handler, which checks the
 * sender type or the mBoxes.admin permission first. Balances live in the megacase table, with one
 * row per username and a count column. Handlers read that table with Main.sql.executeQuery, change
 * it with Main.sql.executeSync, and reply from inside those callbacks. Opening spends one case and
 * then starts the spin in CaseOpen. Reply texts come from Lang, and MessageFormat fills in the
 * names and numbers.
 */
package ru.velrira.mboxes;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CaseCommand implements CommandExecutor {

	/**
	 * Always returns true, so Bukkit never prints the command's usage line. No arguments shows the
	 * help list, and an unmatched word sends the unknown-command text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0) {
			help(sender, command, label, args);
			return true;
		}

		switch (args[0].toLowerCase()) {
			case "open":
				open(sender, command, label, args);
				break;
			case "list":
				list(sender, command, label, args);
				break;
			case "count":
				count(sender, command, label, args);
				break;
			case "give":
				give(sender, command, label, args);
				break;
			case "take":
				take(sender, command, label, args);
				break;
			case "reload":
				reload(sender, command, label, args);
				break;
			case "help":
				help(sender, command, label, args);
				break;
			default:
				unknown(sender, command, label, args);
		}
		return true;
	}

	private void count(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Lang.getString("cmd.only_players"));
			return;
		}

		// Players see their own balance. Only holders of mBoxes.admin may name another player as
		// the second argument; for anyone else that argument is ignored.
		String target = sender.getName();
		if (args.length > 1 && sender.hasPermission("mBoxes.admin"))
			target = args[1];

		Main.sql.executeQuery("SELECT * FROM megacase WHERE username=? LIMIT 1", rs -> {
			// A username with no row reports 0 rather than an error.
			sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.count.success"), ((rs.next()) ? rs.getInt("count") : 0)));
		}, target);
	}

	private void list(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Lang.getString("cmd.only_players"));
			return;
		}

		// Lists the display names of every configured gift, separated by yellow commas and ended
		// by a period. With no gifts the text is just a period.
		sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.list.success"), Gift.gifts.stream()
				.map(Gift::getPrefix)
				.collect(Collectors.joining(ChatColor.YELLOW + ", ", "", "."))
		));
	}

	private void open(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Lang.getString("cmd.only_players"));
			return;
		}

		final Player pl = (Player) sender;

		// The count is read before anything is spent. A missing row, or a count of zero or less,
		// gets the no-cases reply and nothing else.
		Main.sql.executeQuery("SELECT * FROM megacase WHERE username=? LIMIT 1", rs -> {
			if (!rs.next() || rs.getInt("count") <= 0) {
				sender.sendMessage(Lang.getString("cmd.case.open.no_cases"));
				return;
			}

			// One case is taken off first. Only in the update's callback is the spin started,
			// through runTask, so the window opens on the server's main thread.
			Main.sql.executeSync("UPDATE megacase SET count=count-1 WHERE username=?",
					id -> Bukkit.getScheduler().runTask(Main.plugin, () -> CaseOpen.openCase(pl)), pl.getName());

		}, pl.getName());
	}

	private void give(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission("mBoxes.admin")) {
			sender.sendMessage(Lang.getString("cmd.no_permissions"));
			return;
		}

		if (args.length == 1) {
			sender.sendMessage(Lang.getString("cmd.case.give.player_needed"));
			return;
		}

		if (args.length == 2) {
			sender.sendMessage(Lang.getString("cmd.case.give.amount_needed"));
			return;
		}

		// Only plain digits pass, so signs and decimal points are turned away before parsing. An
		// amount beyond the int range counts as -1 and is turned away below.
		if (!args[2].chars().allMatch(Character::isDigit)) {
			sender.sendMessage(Lang.getString("cmd.case.give.amount_invalid"));
			return;
		}

		// Worked through: 2147483647 has a bit length of 31 and parses, while 2147483648 has a bit
		// length of 32 and becomes -1. Zero passes both checks.
		int count = new BigInteger(args[2]).bitLength() < 32 ? Integer.parseInt(args[2]) : -1;
		if (count < 0) {
			sender.sendMessage(Lang.getString("cmd.case.give.amount_invalid"));
			return;
		}

		// Adds to an existing row, or inserts a fresh row holding the amount when the player has
		// none yet. The target name is used exactly as typed.
		Main.sql.executeQuery("SELECT * FROM megacase WHERE username=? LIMIT 1", rs -> {
			if (rs.next())
				Main.sql.executeSync("UPDATE megacase SET count=count+? WHERE username=?",
						id -> sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.give.success"), args[1], count)),
						count, args[1]);
			else
				Main.sql.executeSync("INSERT INTO megacase (username, count) VALUES (?, ?)",
						id -> sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.give.success"), args[1], count)),
						args[1], count);
		}, args[1]);
	}

	private void take(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission("mBoxes.admin")) {
			sender.sendMessage(Lang.getString("cmd.no_permissions"));
			return;
		}

		if (args.length == 1) {
			sender.sendMessage(Lang.getString("cmd.case.take.player_needed"));
			return;
		}

		if (args.length == 2) {
			sender.sendMessage(Lang.getString("cmd.case.take.amount_needed"));
			return;
		}

		if (!args[2].chars().allMatch(Character::isDigit)) {
			sender.sendMessage(Lang.getString("cmd.case.take.amount_invalid"));
			return;
		}

		int count = new BigInteger(args[2]).bitLength() < 32 ? Integer.parseInt(args[2]) : -1;
		if (count < 0) {
			sender.sendMessage(Lang.getString("cmd.case.take.amount_invalid"));
			return;
		}

		// When the named player has no row, nothing is changed and no reply is sent.
		Main.sql.executeQuery("SELECT * FROM megacase WHERE username=? LIMIT 1", rs -> {
			if (rs.next()) {
				// Never takes more than the player holds: with 3 cases and a request for 10, take
				// becomes 3 and the count ends at 0.
				int take = (rs.getInt("count") - count < 0) ? rs.getInt("count") : count;
				Main.sql.executeSync("UPDATE megacase SET count=count-? WHERE username=?",
						id -> sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.take.success"), args[1], take)),
						take, args[1]);
			}
		}, args[1]);
	}

	private void help(CommandSender sender, Command command, String label, String[] args) {
		// The typed label is the first format argument, so the help lines can show whichever alias
		// was actually used.
		sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.help.open"), label));
		sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.help.count"), label));
		sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.help.list"), label));
		if (sender.hasPermission("mBoxes.admin")) {
			sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.help.give"), label));
			sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.help.take"), label));
			sender.sendMessage(MessageFormat.format(Lang.getString("cmd.case.help.reload"), label));
		}

	}

	private void reload(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission("mBoxes.admin")) {
			sender.sendMessage(Lang.getString("cmd.no_permissions"));
			return;
		}

		// Reloads config.yml and the message file. The reply is read after Lang.init, so it
		// already comes from the new texts.
		Main.config = Config.get("config.yml");
		Lang.init();
		sender.sendMessage(Lang.getString("cmd.case.reload.success"));
	}

	private void unknown(CommandSender sender, Command command, String label, String[] args) {
		sender.sendMessage(Lang.getString("cmd.unknown"));
	}
}
