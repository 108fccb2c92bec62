// Stand-in for the Bukkit server: a world of flat ground up to y 63, with the blocks that were set.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;

public class StandInWorld implements World {
    private final Map<String, StandInBlock> blocks = new HashMap<>();
    private final String name;

    public StandInWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public StandInBlock getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new StandInBlock(y, y < 64 ? Material.GRASS_BLOCK : Material.AIR));
    }

    public StandInBlock getHighestBlockAt(int x, int z) {
        int y = 255;
        while (getBlockAt(x, y, z).getType() == Material.AIR) {
            y--;
        }
        return getBlockAt(x, y, z);
    }
}
