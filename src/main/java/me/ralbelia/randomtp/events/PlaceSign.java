/*
 * Marks newly written [Wild] signs by recolouring their first line blue, or breaks the sign when
 * the writer lacks randomtp.createsign.
 */
package me.ralbelia.randomtp.events;

import me.ralbelia.randomtp.RandomTP;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class PlaceSign implements Listener {
    RandomTP plugin;

    public PlaceSign(RandomTP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onSignCreate(SignChangeEvent e) {
        String[] lines = e.getLines();
        if (lines.length != 0) {

            // Matching ignores case, so [wild] is accepted and rewritten to the exact blue form
            // that InteractSign compares against.
            if (lines[0].equalsIgnoreCase("[Wild]")) {
                if (e.getPlayer().hasPermission("randomtp.createsign")) {
                    if (lines[0].equalsIgnoreCase("[Wild]")) {
                        e.setLine(0, ChatColor.BLUE + "[Wild]");
                    }
                } else {
                    // breakNaturally drops the sign as an item, so the player gets it back.
                    e.getBlock().breakNaturally();
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-permssion-create-sign")));
                }
            }
        }
    }
}
