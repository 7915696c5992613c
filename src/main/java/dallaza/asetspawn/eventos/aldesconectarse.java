package dallaza.asetspawn.eventos;

import dallaza.asetspawn.ASetSpawn;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class aldesconectarse implements Listener {

	// referencia a la clase main del plugin
	private ASetSpawn plugin;

	// constructor de la clase
	public aldesconectarse(ASetSpawn plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void alsalir(PlayerQuitEvent event) {
		
		// definición de Player jugador
		Player jugador = event.getPlayer();
		
		// quitar al jugador de la cuenta regresiva de /spawn, asi un /spawn despues empieza de nuevo
		plugin.player.remove(jugador.getName());
		plugin.cdtime.remove(jugador.getUniqueId());
	}
}
