// Stand-in for CraftBukkit's CraftScheduler: each tick() is one server tick, and runs the tasks that are due.
package org.bukkit.craftbukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {

    private final List<CraftTask> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored here, unlike CraftBukkit, which throws when the plugin is
        // null or not enabled.
        CraftTask craftTask = new CraftTask(++lastId, task, currentTick + Math.max(delay, 1));
        tasks.add(craftTask);
        return craftTask;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay).getTaskId();
    }

    public void tick() {
        currentTick++;
        List<CraftTask> due = new ArrayList<>();
        tasks.removeIf(task -> task.due <= currentTick && due.add(task));
        due.forEach(task -> task.task.run());
    }

    private static class CraftTask implements BukkitTask {

        private final int id;
        private final Runnable task;
        private final long due;

        CraftTask(int id, Runnable task, long due) {
            this.id = id;
            this.task = task;
            this.due = due;
        }

        @Override
        public int getTaskId() {
            return id;
        }
    }
}
