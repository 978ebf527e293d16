/*
 * Runs the plugin's lifecycle and the /autotnt command, keeping all of its settings in config.yml:
 * the global TNT switch, the worlds it applies to, the players who opted out, and the chat
 * messages. onEnable stores the instance, makes sure a config file exists on disk, then registers
 * PlayerListener, which reads the same config on each block placement. Each command branch that
 * changes state edits the in-memory config, saves it, then reloads it from disk, so the listener
 * sees the new values on its next event.
 */
package ml.blazecraft.autotnt;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Assigned in onEnable, so it stays null until the server enables the plugin.
	 */
	public static Main instance;
	
	@Override
	public void onEnable() {
		instance = this;
		getLogger().info("AutoTnT was loaded successfully.");
		// Runs before registerEvents, so config.yml is on disk before any placement event reads
		// it.
		registerConfig();
		registerEvents();
	}

	@Override
	public void onDisable() {
		getLogger().info("AutoTnT was disabled.");
	}

	private void loadConfig() {
	    getConfig().options().copyDefaults(true);
	    saveConfig();
	}
  
	private void registerEvents() {
    	getServer().getPluginManager().registerEvents(new PlayerListener(this), this); 
	}

	/**
	 * Creates the data folder if needed and writes the bundled default config.yml only when no
	 * file exists, so an edited config is never overwritten. Any exception is printed and startup
	 * continues.
	 */
	private void registerConfig() {
	    try {
	      if (!getDataFolder().exists()) {
	        getDataFolder().mkdirs();
	      }
	      File file = new File(getDataFolder(), "config.yml");
	      if (!file.exists()) {
	        getLogger().info("We didn't found config.yml, creating...");
	        saveDefaultConfig();
	      } else {
	        getLogger().info("Loading configuration...");
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Every message is read again on each command, so text changed by a reload is used at
		// once.
		String Prefix = getConfig().getString("prefix");
		String EnableMessage = getConfig().getString("messages.enabledmessage");
		String DisableMessage = getConfig().getString("messages.disabledmessage");
		String ReloadMessage = getConfig().getString("messages.reloadmessage");	
		String WorldRemovedMessage = getConfig().getString("messages.worldremovedmessage");
		String WorldAddedMessage = getConfig().getString("messages.worldaddedmessage");
		String SpecifyWorld = getConfig().getString("messages.specifyworldmessage");
		String NoPermMessage = getConfig().getString("messages.nopermissionmessage");
		String NotInConfig = getConfig().getString("messages.worldnotinconfigmessage");
		String AlreadyInConfig = getConfig().getString("messages.worldinconfigmessage");
		String EnabledMe = getConfig().getString("messages.enabled-to-me-message");
		String EnabledYou = getConfig().getString("messages.enabled-to-you-message");
		String AlreadyEnabledMe = getConfig().getString("messages.already-enabled-me-message");
		String AlreadyEnabledYou = getConfig().getString("messages.already-enabled-you-message");
		String DisabledMe = getConfig().getString("messages.disabled-to-me-message");
		String DisabledYou = getConfig().getString("messages.disabled-to-you-message");
		String AlreadyDisabledMe = getConfig().getString("messages.already-disabled-me-message");
		String AlreadyDisabledYou = getConfig().getString("messages.already-disabled-you-message");
		
		// In the world branches, Allowed is written back with set before each save.
		List<String> Allowed = getConfig().getStringList("worlds");
		List<String> Disabled = getConfig().getStringList("disabled-players");
	    // the config keeps this list instance, so later changes to it are saved too
	    getConfig().set("disabled-players", Disabled);
		
		
		
		// Only the autotnt label is handled, and any other label sends the no-permission message.
		// The three argument-count blocks are independent, and inside each one the subcommands are
		// separate ifs matched case-insensitively.
		if (label.equalsIgnoreCase("autotnt")) {
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("enableall")) {
					// Admin subcommands need autotnt.admin or operator status. A sender with
					// neither gets no reply at all.
					if (sender.hasPermission("autotnt.admin") || sender.isOp()) {
						getConfig().set("enabled", true);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + EnableMessage));
						// Save comes before reload because reloadConfig rereads config.yml from
						// disk, so the reverse order would discard the value just set.
						saveConfig();
						reloadConfig();
					}
				}
				if (args[0].equalsIgnoreCase("disableall")) {
					if (sender.hasPermission("autotnt.admin") || sender.isOp()) {
						getConfig().set("enabled", false);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + DisableMessage));
						saveConfig();
						reloadConfig();
					}
				}
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("autotnt.admin") || sender.isOp()) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + ReloadMessage));
						// Only rereads config.yml, so manual edits to the file apply without a
						// restart.
						reloadConfig();
					}
				}
				// With one argument, addworld and removeworld only prompt for a world name, and
				// the two-argument block below does the work.
				if (args[0].equalsIgnoreCase("addworld")) {
					if (sender.hasPermission("autotnt.admin") || sender.isOp()) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + SpecifyWorld));
					}
				}
				if (args[0].equalsIgnoreCase("removeworld")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + SpecifyWorld));
				}
				// Toggles the sender's own name with no permission check. If the name is listed,
				// it is removed and saved with the enabled-to-me message. Otherwise the
				// already-enabled message is sent and nothing is saved.
				if (args[0].equalsIgnoreCase("enable")) {
						getConfig().set("disabled-players", Disabled);
						if (Disabled.contains(sender.getName())) {
							Disabled.remove(sender.getName());
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + EnabledMe));
							saveConfig();
							reloadConfig();
						}
						else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + AlreadyEnabledMe));
						}
						
				}
				// Adds the sender's name to the opt-out list that PlayerListener checks, unless it
				// is already there, so this path never adds a duplicate.
				if (args[0].equalsIgnoreCase("disable")) {
					getConfig().set("disabled-players", Disabled);
					if (!Disabled.contains(sender.getName())) {
						Disabled.add(sender.getName());
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + DisabledMe));
						saveConfig();
						reloadConfig();

					}
					else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + AlreadyDisabledMe));

					}
						
				}
			}
			if (args.length == 2) {
				if (args[0].equalsIgnoreCase("addworld")) {
					if (sender.hasPermission("autotnt.admin") || sender.isOp()) {
							// World names are compared exactly, case included, against the name
							// the listener reads from the player's world. For example, if
							// world_nether is already listed, adding it again only sends the
							// already-in-config message.
							if (!Allowed.contains(args[1])) {
								Allowed.add(args[1]);
								getConfig().set("worlds", Allowed);
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + WorldAddedMessage));
								saveConfig();
								reloadConfig();
							}
							else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + AlreadyInConfig));
							}
					}
				}	
				if (args[0].equalsIgnoreCase("removeworld")) {
					if (sender.hasPermission("autotnt.admin") || sender.isOp()) {
							// A name that is not listed leaves the config untouched and sends the
							// not-in-config message.
							if (Allowed.contains(args[1])) {
								Allowed.remove(args[1]);
								getConfig().set("worlds", Allowed);
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + WorldRemovedMessage));
								saveConfig();
								reloadConfig();
							}
							else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + NotInConfig));
							}
					}
				}
				// Changing another player needs autotnt.change.others or operator status. args[1]
				// is stored exactly as typed, with no lookup of an online player.
				if (args[0].equalsIgnoreCase("disable")) {
					if (sender.hasPermission("autotnt.change.others") || sender.isOp()) {
							if (!Disabled.contains(args[1])) {
								Disabled.add(args[1]);
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + DisabledYou));
								saveConfig();
								reloadConfig();
							}
							else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + AlreadyDisabledYou));
							}
					}
				}
				if (args[0].equalsIgnoreCase("enable")) {
					if (sender.hasPermission("autotnt.change.others") || sender.isOp()) {
							if (Disabled.contains(args[1])) {
								Disabled.remove(args[1]);
								getConfig().set("disabled-players", Disabled);
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + EnabledYou));
								saveConfig();
								reloadConfig();
							}
							else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + AlreadyEnabledYou));
							}
						}
				}
			}			
			// With no arguments the subcommands are listed. This usage text is fixed and is not
			// read from the config.
			if (args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7==================="));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/autotnt enableall"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/autotnt disableall"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/autotnt enable"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/autotnt disable"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/autotnt addworld"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/autotnt removeworld"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7==================="));
			}
		}
		else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + NoPermMessage));
		}
		// Always returns true, so the server never prints the command's usage text from
		// plugin.yml.
		return true;
	}
}
