/*
 * Passes a message to the plugin's logger at info level, so Main.plugin must already be set.
 */
package ru.velrira.mboxes;

public class Logger {

	public static void info(String message) {
		Main.plugin.getLogger().info(message);
	}
}
