// Stand-in for the Bukkit API's BukkitScheduler: tasks and timers run on the main thread at each heartbeat (20 a
// second in the running server, on demand in tests).
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new CopyOnWriteArrayList<>();
	private volatile long currentTick;

	public void runTask(JavaPlugin plugin, Runnable task) {runTaskTimer(plugin, task, 0, -1);}

	/** First run after delay ticks (at least the next one), then every period ticks; a negative period runs it once. */
	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {tasks.add(new Task(plugin, task, currentTick + Math.max(delay, 1), period));}

	public void cancelTasks(JavaPlugin plugin) {tasks.removeIf(task -> task.plugin == plugin);}

	/** One tick of the main thread: runs the tasks that are due. */
	public void mainThreadHeartbeat() {
		currentTick++;
		for (Task task : tasks) {
			if (task.nextRun > currentTick) continue;
			if (task.period < 0) tasks.remove(task);
			else task.nextRun = currentTick + task.period;
			task.run.run();
		}
	}

	private static class Task {
		final JavaPlugin plugin;
		final Runnable run;
		final long period;
		long nextRun;

		Task(JavaPlugin plugin, Runnable run, long nextRun, long period) {
			this.plugin = plugin;
			this.run = run;
			this.nextRun = nextRun;
			this.period = period;
		}
	}
}
