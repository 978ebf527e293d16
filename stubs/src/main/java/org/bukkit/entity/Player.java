// Stand-in for the Bukkit API: a player standing in a world.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final World world;

	public Player(String name, boolean op, Set<String> permissions, World world) {
		super(name, op, permissions);
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + getName() + "] " + message);
	}
}
