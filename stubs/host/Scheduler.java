// The stand-in server's scheduler: the main thread runs tasks tick by tick, asynchronous tasks run
// on a pool of other threads.
package host;

import java.util.*;
import java.util.concurrent.*;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
	private final TreeMap<Integer, Task> tasks = new TreeMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	});
	private int lastId, running;
	private long now;

	private static class Task {
		final int id;
		final Runnable run;
		final long period;
		long due;

		Task(int id, Runnable run, long due, long period) {
			this.id = id;
			this.run = run;
			this.due = due;
			this.period = period;
		}
	}

	// Even a delay of 0 runs on the next tick. A period of 0 runs once.
	private synchronized BukkitTask add(Runnable run, long delay, long period) {
		Task task = new Task(++lastId, run, now + Math.max(1, delay), period);
		tasks.put(task.id, task);
		return () -> task.id;
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(task, 0, 0);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(task, delay, 0);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(task, delay, Math.max(1, period));
	}

	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		int id = ++lastId;
		running++;
		pool.execute(() -> {
			try {
				task.run();
			} finally {
				synchronized (this) {
					running--;
					notifyAll();
				}
			}
		});
		return () -> id;
	}

	public synchronized void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	// Runs the tasks due on the next tick, oldest first; a task cancelled meanwhile is skipped.
	public void tick() {
		List<Task> due = new ArrayList<>();
		synchronized (this) {
			now++;
			tasks.values().stream().filter(t -> t.due <= now).forEach(due::add);
		}
		for (Task task : due) {
			synchronized (this) {
				if (tasks.get(task.id) != task)
					continue;
				if (task.period > 0)
					task.due = now + task.period;
				else
					tasks.remove(task.id);
			}
			try {
				task.run.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized boolean busy() {
		return !tasks.isEmpty() || running > 0;
	}

	public synchronized void awaitAsync() throws InterruptedException {
		while (running > 0)
			wait();
	}
}
