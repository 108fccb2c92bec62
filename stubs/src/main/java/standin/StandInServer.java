// Stand-in for the Bukkit server: loads plug-ins, holds the worlds and players, and carries out typed actions.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private final File folder;
    private long clock;

    public StandInServer(File folder) {
        this.folder = folder;
        worlds.put("world", new StandInWorld("world"));
        worlds.put("world_nether", new StandInWorld("world_nether"));
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        File folder = new File("plugins");
        StandInServer server = new StandInServer(folder);
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.act(in.nextLine());
        }
    }

    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, (String) description.get("name")), ((Map<String, Object>) description.get("commands")).keySet());
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void act(String line) throws Exception {
        String[] words = line.trim().split(" ");
        StandInPlayer player = players.get(words[0]);
        if (words[0].equals("join")) {
            Location spawn = new Location(worlds.get(words[2]), 0, 64, 0);
            players.put(words[1], new StandInPlayer(words[1], spawn, new HashSet<>(Arrays.asList(words).subList(3, words.length))));
        } else if (words[0].equals("wait")) {
            tick(Integer.parseInt(words[1]));
        } else if (words[1].startsWith("/")) {
            String label = words[1].substring(1);
            for (JavaPlugin plugin : plugins) {
                PluginCommand command = plugin.getCommand(label);
                if (command != null) {
                    // The result is ignored here; Bukkit shows the command's usage when it is
                    // false.
                    command.getExecutor().onCommand(player, command, label, Arrays.copyOfRange(words, 2, words.length));
                }
            }
        } else if (words[1].matches("move|turn")) {
            Location from = player.getLocation();
            call(new PlayerMoveEvent(player, from, new Location(from.getWorld(), from.getX() + (words[1].equals("move") ? 1 : 0), from.getY(), from.getZ())));
        } else {
            StandInBlock block = ((StandInWorld) player.getWorld()).getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            if (words[1].equals("sign")) {
                block.setType(Material.OAK_SIGN);
                block.getLines()[0] = String.join(" ", Arrays.copyOfRange(words, 5, words.length));
                call(new SignChangeEvent(block, player, block.getLines()));
                System.out.println(block.getType() + " " + Arrays.toString(block.getLines()));
            } else {
                call(new PlayerInteractEvent(player, block));
            }
        }
    }

    private void call(Object event) throws Exception {
        for (Listener listener : listeners) {
            // Only public handlers are found here; Bukkit also finds the listener class's own
            // non-public ones.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            clock++;
            for (Runnable task : new ArrayList<>(tasks.keySet())) {
                if (tasks.get(task) <= clock) {
                    tasks.remove(task);
                    task.run();
                }
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /**
     * Exact, case-sensitive names only; Bukkit also matches a name prefix ignoring case.
     */
    public StandInPlayer getPlayer(String name) {
        return players.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * The returned id is the pending-task count, so ids can repeat, and a Runnable scheduled again
     * keeps only its latest delay; Bukkit gives each task its own id.
     */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.put(task, clock + delay);
        return tasks.size();
    }
}
