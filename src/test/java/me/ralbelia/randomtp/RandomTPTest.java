/*
 * Runs the plug-in on a StandInServer driven by typed action lines and checks, as one bracketed
 * list, what a player was sent. start copies the built config.yml into a fresh temporary plugins
 * folder with each quoted message replaced by its own key, applies override settings, and loads
 * the plug-in. act runs lines in order, then returns and clears one player's record, so each
 * assertion covers only what followed that player's previous act. Each test builds its own server.
 */
package me.ralbelia.randomtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.StandInServer;
import standin.StandInWorld;

class RandomTPTest {
    /**
     * A player's own /rtp landing: the teleport as act rewrites it, the message key, then sound
     * before particle; a player sent by someone else sees particle first.
     */
    static final String ARRIVED = "to world, teleporting-message, sound ENTITY_ENDERMAN_TELEPORT, particle PORTAL";
    StandInServer server;
    StandInWorld world;

    // Loads the plug-in with an admin's config.yml whose messages are their keys.
    void start(String... settings) throws Exception {
        Path folder = Files.createTempDirectory(Paths.get("target"), "plugins");
        // A line such as key: 'Sent %player% off' becomes key: 'key%player%', which is why
        // rtpNameSendsTargetInTheirOwnWorld expects teleporting-othersBob; unquoted values stay as
        // they are.
        String config = new String(Files.readAllBytes(Paths.get("target/classes/config.yml")))
                .replaceAll("(?m)^([a-z-]+): '(?:.*(%player%))?.*'", "$1: '$1$2'");
        for (String setting : settings) {
            // Replaces the whole line starting with the setting's text before its first colon; a
            // key absent from the file changes nothing.
            config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*", setting);
        }
        // StandInServer.load takes the data folder name from plugin.yml, so this must match it for
        // the plug-in to read this file over its bundled one.
        Files.write(Files.createDirectory(folder.resolve("RandomTP")).resolve("config.yml"), config.getBytes());
        server = new StandInServer(folder.toFile());
        server.load(getClass().getClassLoader());
        world = (StandInWorld) server.getWorlds().get(0);
    }

    // Returns what the player saw in the actions, a teleport within max-range as "to WORLD".
    String act(String player, String... lines) throws Exception {
        for (String line : lines) {
            server.act(line);
        }
        List<String> seen = server.getPlayer(player).seen;
        String text = seen.toString();
        seen.clear();
        // Only y 64.0, one above the flat ground's top at 63, with x and z within -1000 to 1000
        // collapses: teleport world -512.0 64.0 7.0 becomes to world.
        return text.replaceAll("teleport (\\w+) -?(1000|\\d{1,3})\\.0 64\\.0 -?(1000|\\d{1,3})\\.0", "to $1");
    }

    @Test
    void loadPrintsWorldsAndWritesConfig() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        Path folder = Files.createTempDirectory(Paths.get("target"), "plugins");
        new StandInServer(folder.toFile()).load(getClass().getClassLoader());
        System.setOut(out);
        // (?s) lets .* span lines: output must open with world then world_nether, each on its own
        // line, and end with Enabled.
        assertTrue(printed.toString().matches("(?s)world\\Rworld_nether\\R.*Enabled\\R"));
        assertTrue(Files.exists(folder.resolve("RandomTP/config.yml")));
    }

    @Test
    void rtpWaitsSixtyTicksAndCoolsDownForOneHundredTwenty() throws Exception {
        start();
        assertEquals("[teleportation-starting]", act("Alice", "join Alice world randomtp.teleport", "Alice /rtp", "wait 59"));
        // Trace: the command at tick 0 lands at tick 60, a /rtp at that tick is refused, and one
        // at tick 120 starts again.
        assertEquals("[" + ARRIVED + ", still-in-cooldown, teleportation-starting]", act("Alice", "wait 1", "Alice /rtp", "wait 60", "Alice /rtp"));
    }

    @Test
    void moveCancelsFalseTeleportsAtOnce() throws Exception {
        start("move-cancels: false");
        assertEquals("[" + ARRIVED + ", still-in-cooldown]", act("Alice", "join Alice world randomtp.teleport", "Alice /rtp", "Alice /rtp"));
        assertEquals("[" + ARRIVED + "]", act("Alice", "wait 120", "Alice /rtp"));
    }

    @Test
    void cooldownFalseNeverWaits() throws Exception {
        start("cooldown: false");
        assertEquals("[teleportation-starting, teleportation-starting, " + ARRIVED + ", " + ARRIVED + "]",
                act("Alice", "join Alice world randomtp.teleport", "Alice /rtp", "Alice /rtp", "wait 60"));
    }

    @Test
    void movingCancelsWaitingRtp() throws Exception {
        start();
        // turn fires a move without changing position and does not cancel; move adds 1 to x and
        // cancels, so nothing lands after the last wait.
        assertEquals("[teleportation-starting, " + ARRIVED + ", teleportation-starting, teleport-canceled]",
                act("Alice", "join Alice world randomtp.teleport", "Alice /rtp", "Alice turn", "wait 120", "Alice /rtp", "Alice move", "wait 60"));
    }

    @Test
    void rtpNameSendsTargetInTheirOwnWorld() throws Exception {
        start();
        assertEquals("[teleporting-othersBob]", act("Alice", "join Alice world randomtp.others", "join Bob world_nether", "Alice /rtp Bob"));
        assertEquals("[to world_nether, teleporting-others-targets-message, particle PORTAL, sound ENTITY_ENDERMAN_TELEPORT]", act("Bob"));
    }

    @Test
    void refusals() throws Exception {
        start();
        assertEquals("[no-permission, no-permission-others]", act("Alice", "join Alice world", "Alice /rtp", "Alice /rtp Bob"));
        // Being in world_nether refuses Bob even when his target, Alice, is in world.
        assertEquals("[not-allowed-in-world, not-allowed-in-world]",
                act("Bob", "join Bob world_nether randomtp.teleport randomtp.others", "Bob /rtp", "Bob /rtp Alice"));
        assertEquals("[player-not-online-or-not-exist]", act("Carol", "join Carol world randomtp.others", "Carol /rtp Dave"));
    }

    @Test
    void placingSigns() throws Exception {
        start();
        assertEquals("[no-permssion-create-sign]", act("Bob", "join Bob world", "Bob sign 3 64 3 [Wild]"));
        act("Alice", "join Alice world randomtp.createsign", "Alice sign 1 64 1 [wild]", "Alice sign 2 64 2 Hello");
        assertEquals(Material.AIR, world.getBlockAt(3, 64, 3).getType());
        // The lowercase [wild] still matches and becomes a blue [Wild].
        assertEquals(ChatColor.BLUE + "[Wild]", world.getBlockAt(1, 64, 1).getLines()[0]);
        assertEquals("Hello", world.getBlockAt(2, 64, 2).getLines()[0]);
    }

    @Test
    void clickingSigns() throws Exception {
        start();
        // A sign without [Wild] and the grass block at y 63 send nothing.
        assertEquals("[]", act("Alice", "join Alice world randomtp.createsign randomtp.usesign", "Alice sign 1 64 1 [Wild]",
                "Alice sign 2 64 2 Hello", "Alice click 2 64 2", "Alice click 3 63 3"));
        for (Material type : Material.values()) {
            if (type.name().endsWith("SIGN")) {
                world.getBlockAt(1, 64, 1).setType(type);
                assertEquals("[to world, teleporting-message]", act("Alice", "Alice click 1 64 1"));
            }
        }
        assertEquals("[no-permission]", act("Bob", "join Bob world", "Bob click 1 64 1"));
    }

    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void randomLocationDrawsAgainOverWaterAndLava() throws Exception {
        start("max-range: 1", "cooldown: false", "move-cancels: false");
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // Only column 1,1 is grass at y 64, the rest water or lava, so each draw has a 1
                // in 9 chance and the only landing is 1 65 1, which act leaves unrewritten.
                world.getBlockAt(x, 64, z).setType(x == 1 && z == 1 ? Material.GRASS_BLOCK : x < 1 ? Material.WATER : Material.LAVA);
            }
        }
        for (int i = 0; i < 20; i++) {
            assertTrue(act("Alice", "join Alice world randomtp.teleport", "Alice /rtp").startsWith("[teleport world 1.0 65.0 1.0,"));
        }
    }
}
