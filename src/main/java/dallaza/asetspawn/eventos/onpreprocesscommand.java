package dallaza.asetspawn.eventos;

import dallaza.asetspawn.ASetSpawn;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class onpreprocesscommand implements Listener {

	// referencia a la clase main del plugin
	private ASetSpawn plugin;

	// constructor de la clase
	public onpreprocesscommand(ASetSpawn plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void alcomando(PlayerCommandPreprocessEvent event) {
		
		// el comando sin sus argumentos, por ejemplo "/spawn"
		String comando = event.getMessage().split(" ")[0];
		
		// parar /spawn o /setspawn cuando su opcion enabled-command esta apagada
		if ((comando.equalsIgnoreCase("/spawn") && !plugin.config.getBoolean(plugin.enabledspawn))
				|| (comando.equalsIgnoreCase("/setspawn") && !plugin.config.getBoolean(plugin.enabledsetspawn))) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(plugin.nombre + ChatColor.translateAlternateColorCodes('&', plugin.config.getString(plugin.cmddisabled)));
		}
	}
}
