// Stand-in for the Bukkit server API: runs tasks on the main thread after a number of ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private record Task(long due, Runnable task) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + Math.max(1, delay), task));
	}

	/** One server tick: runs the tasks that are due. */
	public void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.due <= tick) {
				tasks.remove(task);
				task.task.run();
			}
		}
	}
}
