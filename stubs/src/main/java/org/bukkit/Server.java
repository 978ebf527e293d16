// Stand-in for a Bukkit server, not a Minecraft server: it loads one plug-in jar and runs typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE", true, null);
	private JavaPlugin plugin;
	private String namespace;
	private Map<String, Object> commands;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Reads plugin.yml through the loader, creates the main class with the data folder
	 * plugins/NAME/ and enables it.
	 */
	public void load(ClassLoader loader, File plugins) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		namespace = name.toLowerCase() + ":";
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, name, new File(plugins, name));
		// Skips onLoad, which Bukkit calls before onEnable.
		plugin.onEnable();
	}

	/**
	 * Runs one typed line; on stop it disables the plug-in and returns false.
	 */
	public boolean run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "stop":
			plugin.onDisable();
			return false;
		case "join":
			Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(3, words.length));
			players.put(words[1], new Player(words[1], permissions.remove("op"), permissions, new World(words[2])));
			break;
		case "as":
			command(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
			break;
		case "place":
			Player player = players.get(words[1]);
			Block block = new Block(player.getWorld(), Material.valueOf(words[2]), Integer.parseInt(words[3]),
					Integer.parseInt(words[4]), Integer.parseInt(words[5]));
			pluginManager.callEvent(new BlockPlaceEvent(block, player));
			System.out.println("Block at " + words[3] + "," + words[4] + "," + words[5] + " is " + block.getType());
			break;
		default:
			command(console, words);
		}
		return true;
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0];
		String name = label.toLowerCase().startsWith(namespace) ? label.substring(namespace.length()) : label;
		// Matches only the command names in plugin.yml; Bukkit also accepts their aliases.
		if (commands.containsKey(name.toLowerCase())) {
			// Passes the label as typed and ignores the result; Bukkit's command map lowercases
			// the label and, when onCommand returns false, sends the usage text from plugin.yml.
			plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length));
		} else {
			System.out.println("Unknown command: " + label);
		}
	}

	/**
	 * args[0] is the plug-in jar; lines are read from standard input until stop or its end.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		URL jar = new File(args[0]).toURI().toURL();
		server.load(new URLClassLoader(new URL[] { jar }, Server.class.getClassLoader()), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = in.readLine();
		} while (server.run(line == null ? "stop" : line));
	}
}
