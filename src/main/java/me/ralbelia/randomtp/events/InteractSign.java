/*
 * Turns a click on a wooden sign whose first line is the blue [Wild] tag into an immediate random
 * teleport for players holding randomtp.usesign, and sends the no-permission message to anyone
 * else.
 */
package me.ralbelia.randomtp.events;

import me.ralbelia.randomtp.RandomTP;
import me.ralbelia.randomtp.TeleportUtils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractSign implements Listener {
    RandomTP plugin;
    public InteractSign(RandomTP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void interactEvent(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        // The clicked block is null when the interaction hit air, so clicks in empty space are
        // ignored.
        if (e.getClickedBlock() != null) {
            // Only these twelve standing and wall sign materials are matched; any other sign type
            // is ignored.
            if (e.getClickedBlock().getType() == Material.OAK_WALL_SIGN
                    || (e.getClickedBlock().getType() == Material.OAK_SIGN)
                    || (e.getClickedBlock().getType() == Material.SPRUCE_WALL_SIGN)
                    || (e.getClickedBlock().getType() == Material.SPRUCE_SIGN)
                    || (e.getClickedBlock().getType() == Material.DARK_OAK_WALL_SIGN)
                    || (e.getClickedBlock().getType() == Material.DARK_OAK_SIGN)
                    || (e.getClickedBlock().getType() == Material.BIRCH_WALL_SIGN)
                    || (e.getClickedBlock().getType() == Material.BIRCH_SIGN)
                    || (e.getClickedBlock().getType() == Material.ACACIA_WALL_SIGN)
                    || (e.getClickedBlock().getType() == Material.ACACIA_SIGN)
                    || (e.getClickedBlock().getType() == Material.JUNGLE_WALL_SIGN)
                    || (e.getClickedBlock().getType() == Material.JUNGLE_SIGN)) {
                // Every material listed above has a Sign block state, so the cast holds once the
                // type check passes.
                Sign sign = (Sign) e.getClickedBlock().getState();
                String[] lines = sign.getLines();
                if (lines.length != 0) {
                    // Matches the coloured text that PlaceSign writes, so a sign whose first line
                    // is a plain [Wild] without the blue code does nothing.
                    if (lines[0].equalsIgnoreCase(ChatColor.BLUE + "[Wild]")) {
                        if(player.hasPermission("randomtp.usesign")) {
                            // Unlike /rtp, this skips the cooldown, the allowed-worlds list, the
                            // move delay, the sound and the particles.
                            player.teleport(TeleportUtils.generateLocation(player));
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleporting-message")));
                        } else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-permission")));
                        }
                    }
                }
            }
        }
    }
}
