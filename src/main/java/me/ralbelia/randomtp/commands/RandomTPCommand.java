/*
 * Handles /rtp and cancels pending delayed teleports when the player moves. With no arguments, the
 * sender is checked against the cooldown list, the permission and the allowed worlds, then
 * teleported at once or after a 60-tick delay, depending on config. With one argument, another
 * online player is teleported immediately. The timer and cooldown lists live on the plugin and are
 * shared with the separate listener instance registered there, so a move seen by that instance
 * cancels a delay queued by this one.
 */
package me.ralbelia.randomtp.commands;

import me.ralbelia.randomtp.RandomTP;
import me.ralbelia.randomtp.TeleportUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class RandomTPCommand implements CommandExecutor, Listener {

    /**
     * The plugin that owns the shared lists and the config; every option and message is read from
     * its config on each use rather than cached here.
     */
    RandomTP plugin;

    public RandomTPCommand(RandomTP plugin) {

        this.plugin = plugin;
    }

    //Check if players moves, if so remove the player from the teleporting list.
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e){
        Player p = e.getPlayer();
        // Compares exact X, Y and Z, so turning the head alone, which changes only yaw and pitch,
        // does not cancel a pending teleport, while any positional change, however small, does.
        if(e.getFrom().getX() == e.getTo().getX() && e.getFrom().getY() == e.getTo().getY() && e.getFrom().getZ() == e.getTo().getZ()) {
            return;
        }

        // The cancel message goes only to players with a pending delayed teleport; the removal
        // below does nothing for everyone else.
        if(plugin.timer.contains(p.getUniqueId())) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleport-canceled")));
        }
        plugin.timer.remove(p.getUniqueId());

        if(plugin.cooldown.contains(p)){
            plugin.cooldown.remove(p);
        }
    }

    // Main Random Teleport Command
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command-block senders fall through to return true with no reply.
        if (sender instanceof Player) { //Just in case the sender isn't a player
            Player player = (Player) sender;
            if (args.length == 0) {

                // Two near-identical branches follow: this one gates on and records a cooldown,
                // while the one below never reads or writes the cooldown list.
                if (plugin.getConfig().getBoolean("cooldown")) {

                    // The check is on the UUID, matching what is added to the list below.
                    if (!plugin.cooldown.contains(player.getUniqueId())) {

                        if(player.hasPermission("randomtp.teleport")) {

                            // Matches the exact world name against allow-in-worlds; a missing key
                            // gives an empty list from Bukkit, which rejects every world.
                            if(plugin.getConfig().getStringList("allow-in-worlds").contains(player.getWorld().getName())) {

                                // The cooldown starts here, at command time, not at teleport; it
                                // is lifted 120 ticks later, about 6 seconds at 20 ticks per
                                // second, which is 3 seconds after a delayed teleport lands.
                                plugin.cooldown.add(player.getUniqueId());

                                // When move-cancels is on, the teleport is deferred and the UUID
                                // is put in timer; onPlayerMove removing that entry is what
                                // cancels it.
                                if(plugin.getConfig().getBoolean("move-cancels")) {

                                    plugin.timer.add(player.getUniqueId());
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleportation-starting")));

                                    // A delay of 60 ticks is about 3 seconds at the normal 20
                                    // ticks per second.
                                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                        @Override
                                        public void run() {
                                            // The teleport happens only if the UUID is still in
                                            // timer, that is, the player has not moved since
                                            // issuing the command.
                                            if (plugin.timer.contains(player.getUniqueId())) {
                                                player.teleport(TeleportUtils.generateLocation(player));
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleporting-message")));

                                                if(plugin.getConfig().getBoolean("play-sound")) {
                                                    player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
                                                }

                                                if(plugin.getConfig().getBoolean("show-particles")) {
                                                    player.spawnParticle(Particle.PORTAL, player.getLocation(), 30);
                                                }

                                                // Clearing the entry after the teleport keeps a
                                                // later move from sending a cancel message for a
                                                // teleport that already happened.
                                                plugin.timer.remove(player.getUniqueId());
                                            }

                                        }
                                    }, 60L);

                                    // Scheduled whether or not the teleport is later cancelled by
                                    // moving, so a player who moved still waits out the full 120
                                    // ticks before /rtp works again.
                                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

                                        @Override
                                        public void run() {
                                            plugin.cooldown.remove(player.getUniqueId());
                                        }
                                    }, 120L);

                                } else {
                                    if(!plugin.getConfig().getBoolean("move-cancels")){
                                        player.teleport(TeleportUtils.generateLocation(player));
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleporting-message")));
                                        if(plugin.getConfig().getBoolean("play-sound")) {
                                            player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
                                        }

                                        if(plugin.getConfig().getBoolean("show-particles")) {
                                            player.spawnParticle(Particle.PORTAL, player.getLocation(), 30);
                                        }
                                    }

                                    // Lift the cooldown again, as in the delayed teleport path.
                                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

                                        @Override
                                        public void run() {
                                            plugin.cooldown.remove(player.getUniqueId());
                                        }
                                    }, 120L);
                                }
                            } else{
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("not-allowed-in-world")));
                            }
                        } else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-permission")));
                        }
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("still-in-cooldown")));
                    }
                } else if(!plugin.getConfig().getBoolean("cooldown")) {

                    if(player.hasPermission("randomtp.teleport")) {
                        if(plugin.getConfig().getStringList("allow-in-worlds").contains(player.getWorld().getName())) {

                            if(plugin.getConfig().getBoolean("move-cancels")) {

                                // Since nothing blocks a repeat here, a second /rtp before the
                                // first fires adds the UUID again; ArrayList.remove drops only one
                                // matching entry per call.
                                plugin.timer.add(player.getUniqueId());
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleportation-starting")));

                                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (plugin.timer.contains(player.getUniqueId())) {
                                            player.teleport(TeleportUtils.generateLocation(player));
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleporting-message")));

                                            if(plugin.getConfig().getBoolean("play-sound")) {
                                                player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
                                            }

                                            if(plugin.getConfig().getBoolean("show-particles")){
                                                player.spawnParticle(Particle.PORTAL, player.getLocation(), 30);
                                            }
                                            plugin.timer.remove(player.getUniqueId());
                                        }

                                    }
                                }, 60L);
                            } else {
                                if(!plugin.getConfig().getBoolean("move-cancels")) {
                                    player.teleport(TeleportUtils.generateLocation(player));
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleporting-message")));
                                    if(plugin.getConfig().getBoolean("play-sound")) {
                                        player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
                                    }

                                    if(plugin.getConfig().getBoolean("show-particles")) {
                                        player.spawnParticle(Particle.PORTAL, player.getLocation(), 30);
                                    }
                                }
                            }
                        } else{
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("not-allowed-in-world")));
                        }
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-permission")));
                    }
                }
            } else if(args.length == 1){

                // Only randomtp.others is checked on this path; the sender's randomtp.teleport is
                // not.
                if(player.hasPermission("randomtp.others")) {
                    // Bukkit.getPlayer returns null when no online player matches the name, and
                    // instanceof on null is false, so that case reaches the not-online message.
                    final Player target = Bukkit.getPlayer(args[0]);
                    if(target instanceof Player) {
                        // The allowed-worlds list is checked against the sender's current world.
                        if(plugin.getConfig().getStringList("allow-in-worlds").contains(player.getWorld().getName())) {
                            target.teleport(TeleportUtils.generateLocation(target));
                            target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleporting-others-targets-message")));
                            // Each %player% in the configured text is replaced with the target's
                            // display name; for example, "Sent %player% away" becomes "Sent Alex
                            // away".
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("teleporting-others").replace("%player%", target.getDisplayName() ) ));

                            if(plugin.getConfig().getBoolean("show-particles")) {
                                target.spawnParticle(Particle.PORTAL, target.getLocation(), 30);
                            }

                            if(plugin.getConfig().getBoolean("play-sound")) {
                                target.playSound(target.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
                            }
                        } else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("not-allowed-in-world")));
                        }

                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("player-not-online-or-not-exist")));
                    }
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-permission-others")));
                }
            }
        }
        // Returning true on every path stops Bukkit from showing the command's usage text,
        // including for console senders and argument counts other than zero or one.
        return true;
    }
}
