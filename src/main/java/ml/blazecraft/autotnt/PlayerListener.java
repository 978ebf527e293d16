/*
 * Turns TNT placed by players into primed TNT when the config allows it. Each placement rereads
 * enabled, worlds and disabled-players from the plugin's config, so changes made through the
 * command take effect on the next event.
 */
package ml.blazecraft.autotnt;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class PlayerListener implements Listener{
	private final Main plugin;
	
	public PlayerListener(Main pl) {
		this.plugin = pl;
	}
	
	@EventHandler
	public void BlockPlace(BlockPlaceEvent event) {
		if (plugin.getConfig().getBoolean("enabled") == true) {
			String Prefix = plugin.getConfig().getString("prefix");
			String Message = plugin.getConfig().getString("messages.tntplacemessage");
			Block b = event.getBlock();
			Player p = event.getPlayer();
			List<String> Allowed = plugin.getConfig().getStringList("worlds");
			List<String> Disabled = plugin.getConfig().getStringList("disabled-players");

			
			
			// All three must hold: the block is TNT, the player's world is listed in worlds, and
			// the player's name is not in disabled-players. After that, autotnt.use or operator
			// status is also required.
			if (b.getType() == Material.TNT && Allowed.contains(p.getWorld().getName()) && !Disabled.contains(p.getName())) {
				if (p.hasPermission("autotnt.use") || p.isOp()) {
					// replace the placed block with primed TNT centred on it
					b.setType(Material.AIR);
					// getLocation gives the block's lower corner. For example, a block at 10,64,-3
					// spawns the entity at 10.5,64,-2.5.
					Location l = b.getLocation().add(0.5, 0, 0.5);
					b.getWorld().spawnEntity(l, EntityType.PRIMED_TNT);
					// The chat notice is sent only when sendmessageonplace is true.
					if (plugin.getConfig().getBoolean("sendmessageonplace") == true) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + Message));
					}
				}
			}
		}
	}
	
}
