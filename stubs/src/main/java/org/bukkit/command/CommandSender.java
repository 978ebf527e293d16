// Stand-in for the Bukkit API: the console or a player; its messages are printed.
package org.bukkit.command;

import java.util.Set;

public class CommandSender {
	private final String name;
	private final boolean op;
	private final Set<String> permissions;

	/**
	 * With permissions null, the sender has every permission.
	 */
	public CommandSender(String name, boolean op, Set<String> permissions) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Op grants nothing here, unlike Bukkit.
	 */
	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
