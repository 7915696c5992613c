package dallaza.asetspawn.eventos;

import dallaza.asetspawn.ASetSpawn;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class almorir implements Listener {
	
	
	private ASetSpawn plugin;
	
	public almorir(ASetSpawn plugin) {
		// constructor de la clase
		this.plugin = plugin;
	}
	
	String spawnondeath = "Config.spawn-ondeath";
	
	
	@EventHandler
	public void alrespawnear (PlayerRespawnEvent event) {
		// definición de Player jugador
		final Player jugador = event.getPlayer();
	
	
		// definicion de variable de configuración
		FileConfiguration config = plugin.getConfig(); 
		
		
		if (config.getBoolean(spawnondeath)) {
		
			
			// Only the x key is checked as the sign that a spawn was saved.
			if (config.contains("Config.Spawn.x")) {
		
				// teletransportar en el siguiente tick, despues del respawn
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						// Teleporting during the event itself would be replaced by the respawn
						// location, hence the delayed task.
						jugador.teleport(plugin.spawn);
					}
				});
				
			}	
			
		}
		
	}
	

}
