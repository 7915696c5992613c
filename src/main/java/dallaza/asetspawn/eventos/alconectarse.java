package dallaza.asetspawn.eventos;

import dallaza.asetspawn.ASetSpawn;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class alconectarse implements Listener {

	// referencia a la clase main del plugin
	private ASetSpawn plugin;

	// constructor de la clase
	public alconectarse(ASetSpawn plugin) {
		this.plugin = plugin;
	}

	/**
	 * Read with getBoolean, so a missing key counts as false and turns the join teleport off.
	 */
	String spawnonjoin = "Config.spawn-onjoin";
	
	String aspawnadmin = "aspawn.admin";
	/**
	 * This field is shared by every join event and keeps the last player until the next join
	 * overwrites it.
	 */
	Player jugador;

	@EventHandler
	public void alentrar(PlayerJoinEvent event) {
		
		// definición de Player jugador
		jugador = event.getPlayer();

		// Only the teleport and particles depend on this flag; the sound further down plays on
		// every join whenever its own flag is on.
		if (plugin.config.getBoolean(spawnonjoin)) {
		
			// hacer el if para que solo haga lo siguiente si el spawn existe (fue definido en la configuración)
			
			if (plugin.config.contains("Config.Spawn.x")) {
				
				// teletransportar al jugador
				jugador.teleport(plugin.spawn);
				
				// checa si el servidor usa particulas (si tiene el particleapi activado)
				if (plugin.config.getBoolean(plugin.particleapi)) {
					
					// checa si las particulas al entrar al spawn estan prendidas o apagadas
					if (plugin.config.getBoolean(plugin.parti_join)) {
						plugin.sendParticle(jugador, plugin.effect);
					}
					
				}
				
			}
		}
		
		// checa si el servidor tiene activado el efecto sonoro al entrar (play-onjoin)
		if (plugin.config.getBoolean(plugin.s_onjoin)) {
			
			// poner el sonido en donde esta el jugador
			plugin.playsound(jugador, jugador.getLocation());
			
		}
	}
}
