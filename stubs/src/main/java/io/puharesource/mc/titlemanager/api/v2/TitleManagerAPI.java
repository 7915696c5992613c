/* Stand-in for TitleManager's API, not the real library: the one call the plugin makes. */
package io.puharesource.mc.titlemanager.api.v2;

import org.bukkit.entity.Player;

public interface TitleManagerAPI {
	void sendTitles(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
