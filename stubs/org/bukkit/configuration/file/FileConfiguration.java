// Stand-in of Bukkit 1.8.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration implements ConfigurationSection {
	private final Map<?, ?> map;

	protected FileConfiguration(Map<?, ?> map) {
		this.map = map;
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new FileConfiguration((Map<?, ?>) value) {} : null;
	}

	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			values.put(e.getKey().toString(), e.getValue());
			if (deep && e.getValue() instanceof Map)
				getConfigurationSection(e.getKey().toString()).getValues(true).forEach((path, value) -> values.put(e.getKey() + "." + path, value));
		}
		return values;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
}
