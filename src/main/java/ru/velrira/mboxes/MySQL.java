package ru.velrira.mboxes;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

/**
 * Each statement gets a connection of its own, so asynchronous tasks never share one. Failures
 * are printed, not thrown.
 */
public class MySQL {
	private final String url, user, password;

	public interface Callback<T> {
		void call(T result) throws SQLException;
	}

	public MySQL(String host, int port, String database, String user, String password) {
		this.url = "jdbc:mysql://" + host + ":" + port + "/" + database;
		this.user = user;
		this.password = password;
	}

	// The rows reach the callback on an asynchronous task.
	public void executeQuery(String sql, Callback<ResultSet> callback, Object... params) {
		Bukkit.getScheduler().runTaskAsynchronously(Main.plugin, () -> {
			try (Connection con = DriverManager.getConnection(url, user, password);
					PreparedStatement ps = prepare(con.prepareStatement(sql), params);
					ResultSet rs = ps.executeQuery()) {
				callback.call(rs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		});
	}

	// Runs on the calling thread; the callback gets the generated key, or 0 when there is none.
	public void executeSync(String sql, Callback<Integer> callback, Object... params) {
		try (Connection con = DriverManager.getConnection(url, user, password);
				PreparedStatement ps = prepare(con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS), params)) {
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				callback.call(keys.next() ? keys.getInt(1) : 0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private PreparedStatement prepare(PreparedStatement ps, Object[] params) throws SQLException {
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}
}
