/*
 * Loads player-facing texts from mBoxes_messages.properties in the plugin's data folder and serves
 * them by key. The bundled file is copied there first only if no copy exists, so an edited copy is
 * kept.
 */
package ru.velrira.mboxes;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.PropertyResourceBundle;

public class Lang {
	private static PropertyResourceBundle messages;

	public static void init() {
		try {
			Main.plugin.saveResource("mBoxes_messages.properties", false);
			File file = new File(Main.plugin.getDataFolder(), "mBoxes_messages.properties");
			Reader reader = new InputStreamReader(new FileInputStream(file));
			messages = new PropertyResourceBundle(reader);
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getString(String key) {
		// A key missing from the file comes back as the key itself, so an unset text shows its key
		// instead of failing.
		if (!messages.containsKey(key))
			return key;
		return messages.getString(key);
	}
}
