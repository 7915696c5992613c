/* Stand-in for ParticleAPI's ParticleEffect, not the real library: the effects the plugin uses. */
package org.inventivetalent.particle;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public enum ParticleEffect {
	CLOUD, VILLAGER_HAPPY, SPELL_WITCH, FLAME, HEART, NOTE, VILLAGER_ANGRY;

	/** Shows the particle at the place to each given player. */
	public void send(Collection<? extends Player> players, Location center, double offsetX, double offsetY, double offsetZ, double speed, int count) {
		for (Player player : players) {
			player.show("particle " + name() + " at " + center);
		}
	}
}
