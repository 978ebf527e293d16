// Stand-in for the Bukkit API: block types.
package org.bukkit;

/**
 * Only three types, where Bukkit has many.
 */
public enum Material {
	AIR, TNT, STONE
}
