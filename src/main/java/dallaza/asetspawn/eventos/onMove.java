package dallaza.asetspawn.eventos;

import dallaza.asetspawn.ASetSpawn;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class onMove implements Listener {

	// referencia a la clase main del plugin
	private ASetSpawn plugin;

	// constructor de la clase
	public onMove(ASetSpawn plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void almoverse(PlayerMoveEvent event) {
		
		// definición de Player jugador
		Player jugador = event.getPlayer();
		
		// solo si el jugador espera la cuenta regresiva de /spawn
		if (plugin.player.contains(jugador.getName())) {
			
			Location desde = event.getFrom();
			Location hasta = event.getTo();
			
			// girar la cabeza no cuenta, solo cambiar x, y o z
			if (desde.getX() != hasta.getX() || desde.getY() != hasta.getY() || desde.getZ() != hasta.getZ()) {
				
				// cancelar igual que un segundo /spawn: la tarea manda spawn-tpcanceled en su siguiente vuelta
				plugin.player.remove(jugador.getName());
				plugin.cdtime.put(jugador.getUniqueId(), 0);
			}
		}
	}
}
