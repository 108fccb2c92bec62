// Stand-in for the Bukkit server: a block, which holds a sign's lines too.
package standin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class StandInBlock implements Block, Sign {
    private final int y;
    private Material type;
    private final String[] lines = {"", "", "", ""};

    public StandInBlock(int y, Material type) {
        this.y = y;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getY() {
        return y;
    }

    /**
     * The block itself, not a snapshot as in Bukkit, so edits are live.
     */
    public BlockState getState() {
        return this;
    }

    public boolean breakNaturally() {
        type = Material.AIR;
        return true;
    }

    public String[] getLines() {
        return lines;
    }
}
