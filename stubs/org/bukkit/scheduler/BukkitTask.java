// Stand-in for the Bukkit API's BukkitTask: a task that the scheduler holds.
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();
}
