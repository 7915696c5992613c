/*
 * Bukkit plugin main class that loads its settings from config.yml into public fields, restores a
 * saved spawn location, and wires up the commands and event listeners that share that state. Field
 * initializers read the configuration when the plugin object is built, before onEnable runs.
 * Commands and listeners each receive this instance, so they can read the same config paths, the
 * player list, the cooldown map and the spawn location. The sound and particle helpers at the
 * bottom turn the configured sound and effect name into feedback sent to players.
 */
package dallaza.asetspawn;

import io.puharesource.mc.titlemanager.api.v2.TitleManagerAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import dallaza.asetspawn.cmd.casetspawn;
import dallaza.asetspawn.cmd.caspawn;
import dallaza.asetspawn.cmd.cspawn;
import dallaza.asetspawn.eventos.alconectarse;
import dallaza.asetspawn.eventos.aldesconectarse;
import dallaza.asetspawn.eventos.almorir;
import dallaza.asetspawn.eventos.onMove;
import dallaza.asetspawn.eventos.onpreprocesscommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.inventivetalent.particle.ParticleEffect;

public class ASetSpawn extends JavaPlugin {
	
  /**
   * Set by registerConfig to the path of config.yml inside the plugin data folder.
   */
  public String rutaConfig;
  /**
   * The description comes from plugin.yml; version is used only in the enable and disable console
   * messages.
   */
  PluginDescriptionFile pdffile = getDescription();
  public String version = pdffile.getVersion();
  public FileConfiguration config = this.getConfig();
  
  /**
   * Fields like this hold config keys, not values, so a reader passes them to config at the time
   * it needs the setting.
   */
  String prefix = "Config.prefix";
  public String cancelmove = "Config.cancel-spawn-onmove";
  
  public String titlemanager = "Config.Title.titlemanager";
  public String titletop = "Config.Title.top";
  public String enabledspawn = "Config.enabled-command-spawn";
  public String enabledsetspawn = "Config.enabled-command-setspawn";
  public String cmddisabled = "Config.Messages.command-disabled";
  /**
   * These numeric settings are read while the object is constructed, so a non-numeric value makes
   * Integer.valueOf throw and the plugin fails to load.
   */
  public int fadein = Integer.valueOf(this.config.getString("Config.Title.fadeIn"));
  public int stay = Integer.valueOf(this.config.getString("Config.Title.stay"));
  public int fadeout = Integer.valueOf(this.config.getString("Config.Title.fadeout"));
  
  /**
   * Turns '&' colour codes in the configured prefix into chat colours, so "&a[Spawn]" shows as
   * green text in every message that starts with nombre.
   */
  public String nombre = ChatColor.translateAlternateColorCodes('&', this.config.getString(this.prefix));

  
  public String particleapi = "Config.Particles.particleapi";
  /**
   * Upper-cased so that a configured "cloud" still matches the "CLOUD" case in sendParticle.
   */
  public String effect = this.config.getString("Config.Particles.effect").toUpperCase();
  public String parti_spawn = "Config.Particles.send-onspawn";
  public String parti_join = "Config.Particles.send-onjoin";
  public String parti_error = "Config.Messages.particle-notfound";
  
 
  /**
   * Sound.valueOf needs an exact enum constant name, and an unknown name throws
   * IllegalArgumentException during construction.
   */
  public Sound music = Sound.valueOf(this.config.getString("Config.Sound.music"));
  public String s_onspawn = "Config.Sound.play-onspawn";
  public String s_onjoin = "Config.Sound.play-onjoin";
  public float volume = Float.valueOf(this.config.getString("Config.Sound.volume"));
  public float s_pitch = Float.valueOf(this.config.getString("Config.Sound.pitch"));
  
 
  /**
   * Stays null unless the titlemanager option is true when onEnable runs.
   */
  public TitleManagerAPI tm;
  
  /**
   * Shared mutable state, public so the command and listener objects given this instance can reach
   * it.
   */
  public List<String> player = new ArrayList<String>();
  public HashMap<UUID, Integer> cdtime = new HashMap<UUID, Integer>();
  /**
   * Cooldown value read once at construction; changing the config afterwards does not update it.
   */
  public int mastercd = Integer.valueOf(this.config.getString("Config.cooldown")); 
  
  /**
   * The spawn parts are filled only when the config already holds a saved spawn; otherwise spawn
   * stays null.
   */
  public double x;
  public double y;
  public double z;
  public float yaw;
  public float pitch;
  public World world;
  public Location spawn;
   
  public void onEnable() {
	  
	  this.getServer().getConsoleSender().sendMessage(nombre + ChatColor.GREEN + " Enabled (Version: " + version + ")");

	  // Runs after the field initializers have already read the configuration, so it only affects
	  // what is written to disk.
	  registerConfig();
	  	  
	  // Only the x key is checked, so y, z, yaw, pitch and world are assumed to be present
	  // whenever x is.
	  if (config.contains("Config.Spawn.x")) {
	  x = Double.valueOf(this.config.getString("Config.Spawn.x"));
	  y = Double.valueOf(this.config.getString("Config.Spawn.y"));
	  z = Double.valueOf(this.config.getString("Config.Spawn.z"));
	  yaw = Float.valueOf(this.config.getString("Config.Spawn.yaw"));
	  pitch = Float.valueOf(this.config.getString("Config.Spawn.pitch"));
	  // Bukkit returns null for a world that is not loaded, and in that case the Location is built
	  // with a null world.
	  world = this.getServer().getWorld(this.config.getString("Config.Spawn.world"));
	  spawn = new Location(world, x, y, z, yaw, pitch);
	  }
	  
	  // Each of these names must also be declared in plugin.yml, or getCommand returns null and
	  // setExecutor throws.
	  getCommand("aspawn").setExecutor(new caspawn(this));
	  getCommand("setspawn").setExecutor(new casetspawn(this));
	  getCommand("spawn").setExecutor(new cspawn(this));

	  
	  PluginManager pm = this.getServer().getPluginManager();

	  pm.registerEvents(new alconectarse(this), this);
	  pm.registerEvents(new aldesconectarse(this), this);
	  pm.registerEvents(new almorir(this), this);
	  pm.registerEvents(new onpreprocesscommand(this), this);
	  // The movement listener is registered only when cancelling on move is enabled at startup, so
	  // turning the option on later has no effect until the plugin is enabled again.
	  if (this.config.getBoolean(this.cancelmove)) {
		  pm.registerEvents(new onMove(this), this); 
	  }
	  // The plugin object registered as "TitleManager" is cast straight to the API interface, so
	  // it must be present and loaded when this option is true.
	  if(this.config.getBoolean(this.titlemanager)) tm = (TitleManagerAPI)Bukkit.getServer().getPluginManager().getPlugin("TitleManager");
	 
  }
	
  public void onDisable() {
	  this.getServer().getConsoleSender().sendMessage(nombre + ChatColor.RED + " Disabled (Version: " + version + ")");
  }
  
  /**
   * Writes config.yml only when the file does not exist yet; an existing file is never
   * overwritten, even if it lacks newer keys.
   */
  public void registerConfig() {
	    File config = new File(getDataFolder(), "config.yml");
	    this.rutaConfig = config.getPath();
	    if (!config.exists()) {
	      // copyDefaults(true) makes the default values from the bundled config part of the saved
	      // file, so saveConfig writes a complete configuration.
	      getConfig().options().copyDefaults(true);
	      saveConfig();
	    } 
	  }
  
  /**
   * Only player p hears the sound, played at loc with the configured sound, volume and pitch.
   */
  public void playsound(Player p, Location loc) {
	  p.playSound(loc, this.music, this.volume, this.s_pitch);
  }
  	
  /**
   * Takes the effect name as a parameter, so callers normally pass the upper-cased effect field.
   * Each known name maps to one ParticleEffect constant: EMERALD uses VILLAGER_HAPPY, MAGIC uses
   * SPELL_WITCH and ANGRY uses VILLAGER_ANGRY. Every branch runs 5 rounds of 8 sends, so 40
   * packets go to every online player, all centred on p's current location.
   */
  public void sendParticle(Player p, String effect) {
	switch (effect) {
	case "CLOUD":
		// In each call, the three values after the location are combinations of 0 and 1, followed
		// by a speed of 0 and a count of 1, so each round draws the effect along several axis
		// directions.
		for (int i = 0; i < 5; i++) {
			ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 0.0D, 0.0D, 1);
			ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 1.0D, 0.0D, 1);
			ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 1.0D, 0.0D, 1);
		}
		break;
	case "EMERALD":
		for (int i = 0; i < 5; i++) {
			ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 0.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 1.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 1.0D, 0.0D, 1);
		}
		break;
	case "MAGIC":
		for (int i = 0; i < 5; i++) {
			ParticleEffect.SPELL_WITCH.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 0.0D, 0.0D, 1);
			ParticleEffect.SPELL_WITCH.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.SPELL_WITCH.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.SPELL_WITCH.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.SPELL_WITCH.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.SPELL_WITCH.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 1.0D, 0.0D, 1);
			ParticleEffect.SPELL_WITCH.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.SPELL_WITCH.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 1.0D, 0.0D, 1);
		}
		break;
	case "FLAME":
		for (int i = 0; i < 5; i++) {
			ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 0.0D, 0.0D, 1);
			ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 1.0D, 0.0D, 1);
			ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 1.0D, 0.0D, 1);
		}
		break;
	case "HEART":
		for (int i = 0; i < 5; i++) {
			ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 0.0D, 0.0D, 1);
			ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 1.0D, 0.0D, 1);
			ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 1.0D, 0.0D, 1);
		}
		break;
	case "NOTE":
		for (int i = 0; i < 5; i++) {
			ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 0.0D, 0.0D, 1);
			ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 1.0D, 0.0D, 1);
			ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 1.0D, 0.0D, 1);
		}
		break;
	case "ANGRY":
		for (int i = 0; i < 5; i++) {
			ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 0.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 0.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 0.0D, 1.0D, 1.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 0.0D, 1.0D, 0.0D, 1);
			ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), p.getLocation(), 1.0D, 1.0D, 1.0D, 0.0D, 1);
		}
		break;
	// Any name outside the seven cases sends nothing to players and only prints the configured
	// particle-not-found message to the console, after the prefix.
	default:
		Bukkit.getConsoleSender().sendMessage(this.nombre + ChatColor.translateAlternateColorCodes('&', this.config.getString(this.parti_error)));
		break;
	}
	  
  }
      	  
}
