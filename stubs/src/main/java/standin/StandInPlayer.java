// Stand-in for the Bukkit server: a player; what reaches them is recorded and printed.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    public final List<String> seen = new ArrayList<>();
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final Set<String> permissions;
    private Location location;

    public StandInPlayer(String name, Location location, Set<String> permissions) {
        this.name = name;
        this.location = location;
        this.permissions = permissions;
    }

    private void see(String what) {
        seen.add(what);
        System.out.println(name + " <- " + what);
    }

    public void sendMessage(String message) {
        see(message);
    }

    /**
     * Only names given at join count; Bukkit also applies op status and defaults.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getDisplayName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Always succeeds with no PlayerTeleportEvent, which Bukkit fires and may cancel.
     */
    public boolean teleport(Location location) {
        this.location = location;
        see("teleport " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        see("sound " + sound);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        see("particle " + particle);
    }
}
