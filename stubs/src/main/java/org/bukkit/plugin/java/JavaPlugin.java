// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private File configFile;
    private FileConfiguration config;

    public final void init(Server server, File dataFolder, Set<String> commandNames) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        for (String name : commandNames) {
            commands.put(name, new PluginCommand());
        }
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Reads the file or else the bundled config.yml, never both; Bukkit also falls back to
            // bundled values for keys the file lacks.
            try (InputStream in = configFile.exists() ? new FileInputStream(configFile) : defaultConfig()) {
                config = new FileConfiguration(new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream in = defaultConfig()) {
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private InputStream defaultConfig() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }
}
