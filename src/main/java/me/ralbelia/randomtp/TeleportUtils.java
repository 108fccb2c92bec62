package me.ralbelia.randomtp;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class TeleportUtils {

    /**
     * Static so generateLocation can read the config; the constructor has to run once before any
     * call.
     */
    static RandomTP plugin;

    public TeleportUtils(RandomTP plugin) {
        TeleportUtils.plugin = plugin;
    }

    // A random spot within max-range of 0 in the player's own world, one above the highest block; water and lava are drawn again.
    public static Location generateLocation(Player player) {
        Random random = new Random();
        World world = player.getWorld();
        int range = plugin.getConfig().getInt("max-range");
        int x;
        int z;
        Block ground;
        do {
            // Gives -range to range inclusive, so max-range 1000 draws from 2001 values; a
            // negative max-range makes nextInt throw.
            x = random.nextInt(range * 2 + 1) - range;
            z = random.nextInt(range * 2 + 1) - range;
            ground = world.getHighestBlockAt(x, z);
        } while (ground.getType() == Material.WATER || ground.getType() == Material.LAVA);
        return new Location(world, x, ground.getY() + 1, z);
    }
}
