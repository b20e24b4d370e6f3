/*
 * Gathers the OS name and version, the Java version, the server version and port, the plugin name
 * and the plugin file size when constructed. It then posts them once, from an asynchronous task,
 * to a fixed stats endpoint.
 */
package ru.velrira.mboxes;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Debug implements Runnable {
	private HashMap<String, Object> data = new HashMap<>();

	public Debug(JavaPlugin pl){
		data.put("osName", System.getProperty("os.name"));
		data.put("osVer", System.getProperty("os.version"));
		data.put("javaVer", System.getProperty("java.version"));
		data.put("coreVer", Bukkit.getVersion());
		data.put("corePort", Bukkit.getPort());
		data.put("plName", pl.getName());
		// Size in bytes of the file that the plugin class was loaded from.
		data.put("plSize", new File(pl.getClass().getProtectionDomain().getCodeSource().getLocation().getFile()).length());

		Bukkit.getScheduler().runTaskAsynchronously(pl, this);
	}

	@Override
	public void run(){
		try {
			URL url = new URL("http://stats.example/debug/collect/");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);

			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String, Object> e: data.entrySet())
				sb.append(e.getKey()).append("=").append(e.getValue()).append("&");

			try (OutputStream os = con.getOutputStream()) {
				os.write(sb.substring(0, sb.length() - 1).getBytes());
			}

			// Reading the response code makes the request complete. Any failure along the way is
			// swallowed, and nothing is logged.
			con.getResponseCode();
		} catch(Exception ignored){
		}
	}
}
