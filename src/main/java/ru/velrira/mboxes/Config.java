package ru.velrira.mboxes;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	public static FileConfiguration get(String name) {
		// With false, the bundled file is copied only when it is not there yet.
		Main.plugin.saveResource(name, false);
		return YamlConfiguration.loadConfiguration(new File(Main.plugin.getDataFolder(), name));
	}
}
