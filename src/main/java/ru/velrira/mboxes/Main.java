/*
 * Enables the plugin and keeps its shared state in static fields. plugin is set first because
 * Config, Logger and MySQL read it. Then the config is loaded, Lang is initialised, the database
 * is opened and the megacase table is created if missing, with one case count per username. Only
 * after that are the case command, the event listener and Debug registered.
 */
package ru.velrira.mboxes;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public static Main plugin;
	public static FileConfiguration config;
	public static MySQL sql;

	@Override
	public void onEnable() {
		plugin = this;
		// Gift reads the config when it is first used, so it is loaded before anything else.
		config = Config.get("config.yml");
		Lang.init();

		sql = new MySQL(config.getString("mysql.host"), config.getInt("mysql.port"), config.getString("mysql.database"),
				config.getString("mysql.user"), config.getString("mysql.password"));
		sql.executeSync("CREATE TABLE IF NOT EXISTS megacase (username VARCHAR(16) NOT NULL PRIMARY KEY, count INT NOT NULL DEFAULT 0)", id -> {
		});

		getCommand("case").setExecutor(new CaseCommand());
		Bukkit.getPluginManager().registerEvents(new EventListener(), this);
		new Debug(this);
	}
}
