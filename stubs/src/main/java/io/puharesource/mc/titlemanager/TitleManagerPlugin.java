/* Stand-in for the TitleManager plugin, not the real one: the server always loads it; it prints a title's two lines. */
package io.puharesource.mc.titlemanager;

import io.puharesource.mc.titlemanager.api.v2.TitleManagerAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TitleManagerPlugin extends JavaPlugin implements TitleManagerAPI {
	@Override
	public void sendTitles(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		player.show("title " + title + " | " + subtitle);
	}
}
