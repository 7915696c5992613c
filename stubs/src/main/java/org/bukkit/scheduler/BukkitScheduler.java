/*
 * Stand-in for Bukkit's scheduler, not the real API: tasks run on the stand-in server's ticks,
 * the first time on the tick after they are scheduled, then every period from when they were due.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	static class Task {
		final Runnable runnable;
		final long period;
		long due;
		boolean cancelled;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		schedule(task, 0, -1);
	}

	Task schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, tick + delay, period);
		tasks.add(task);
		return task;
	}

	public void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.due <= tick && !task.cancelled) {
				task.runnable.run();
				task.due += task.period;
				task.cancelled |= task.period < 0;
			}
		}
		tasks.removeIf(task -> task.cancelled);
	}
}
