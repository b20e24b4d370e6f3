// Stand-in of Bukkit 1.8.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private YamlConfiguration(Map<?, ?> map) {
		super(map);
	}

	// A file that can not be read gives an empty configuration, and the reason is printed.
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object root = new Yaml().load(reader);
			if (root instanceof Map)
				return new YamlConfiguration((Map<?, ?>) root);
		} catch (Exception e) {
			System.err.println("Cannot load " + file + ": " + e);
		}
		return new YamlConfiguration(Collections.emptyMap());
	}
}
