// Stand-in for the Bukkit API: the command that was run.
package org.bukkit.command;

/**
 * This holds no name, unlike Bukkit's.
 */
public class Command {
}
