/*
 * Stand-in for Bukkit's YAML configuration, not the real API: nested maps read and written with
 * SnakeYAML, dotted paths, and defaults that count wherever a value is read.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfiguration(File file, InputStream defaults) throws IOException {
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				read(in, values);
			}
		}
		if (defaults != null) {
			try (InputStream in = defaults) {
				read(new java.io.InputStreamReader(in, StandardCharsets.UTF_8), this.defaults);
			}
		}
	}

	private static void read(Reader in, Map<String, Object> into) {
		Map<String, Object> read = new Yaml().load(in);
		if (read != null) {
			into.putAll(read);
		}
	}

	/** Any value as text, e.g. 3 gives "3"; null when neither the file nor the defaults hold it. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = values;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		// A null value is stored under its key and written out by save, whereas Bukkit's set
		// removes the key when given null.
		section.put(keys[keys.length - 1], value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	/** Writes the values, with the defaults beneath them when copyDefaults is on. */
	public void save(File file) throws IOException {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(dumper).dump(options.copyDefaults() ? merge(defaults, values) : values));
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Map<String, Object> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> under, Map<String, Object> over) {
		Map<String, Object> merged = new LinkedHashMap<>(under);
		over.forEach((key, value) -> merged.merge(key, value, (a, b) -> a instanceof Map && b instanceof Map ? merge((Map<String, Object>) a, (Map<String, Object>) b) : b));
		return merged;
	}
}
