/*
 * Starts the plugin: binds /rtp to its executor, registers the move, sign-click and sign-placement
 * listeners, writes the default config if it is missing and prints each loaded world's name. The
 * timer and cooldown lists declared here are the state those handlers share through their plugin
 * reference.
 */
package me.ralbelia.randomtp;

import java.util.ArrayList;
import java.util.UUID;

import me.ralbelia.randomtp.commands.RandomTPCommand;
import me.ralbelia.randomtp.events.InteractSign;
import me.ralbelia.randomtp.events.PlaceSign;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public final class RandomTP extends JavaPlugin {

    public ArrayList<UUID> timer = new ArrayList<>(); // A list for players that are teleporting to cancel on movement.
    public ArrayList<UUID> cooldown = new ArrayList<>(); // A list for players that are on RTP cooldown.

    @Override
    public void onEnable() {
        // The command executor and the move listener are two separate RandomTPCommand objects;
        // they stay in step only because both use this plugin's lists.
        this.getCommand("rtp").setExecutor(new RandomTPCommand(this));
        this.getServer().getPluginManager().registerEvents(new RandomTPCommand(this), this);

        for (World w : this.getServer().getWorlds()) {
            System.out.println(w.getName());
        }

        new TeleportUtils(this);

        getConfig().options().copyDefaults();
        saveDefaultConfig();

        //Event registry
        getServer().getPluginManager().registerEvents(new InteractSign(this), this);
        getServer().getPluginManager().registerEvents(new PlaceSign(this), this);

        System.out.println(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "RandomTP" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Enabled");
    }
}
