/*
 * Tests the CustomDrops plug-in end to end through StandInServer. Each test writes a config into a
 * JUnit temporary plugins folder, enables the plug-in and fires typed "break" and "kill" lines,
 * then compares the text that StandInServer reports. The enable helper fills block-drops and
 * entity-drops from one entry string, so the dropped helper can require that breaking STONE and
 * killing ZOMBIE give identical results. StandInServer installs a fresh plugin manager on every
 * enable, so only the most recently enabled plug-in receives the fired events.
 */
package me.qualador.customdrops;

import static org.bukkit.plugin.java.StandInServer.fire;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomDropsTest {
    /**
     * The tests expect this to be the only block entry in the bundled defaults, both in the parsed
     * list and in the file written to the data folder.
     */
    private static final String BUNDLED_BLOCK_DROP = "DIAMOND_ORE:[IRON_PICKAXE,DIAMOND_PICKAXE]:DIAMOND,2,&bLucky Diamond:F:0:*";

    @TempDir
    File plugins;

    /** Enables the plug-in; with entries, both lists hold them, '?' standing for STONE and for ZOMBIE. */
    private Core enable(String entries) throws Exception {
        File config = new File(plugins, "CustomDrops/config.yml");
        // With null nothing is written, so the data folder has no config and the bundled defaults
        // supply both lists.
        if (entries != null) {
            config.getParentFile().mkdirs();
            // The entries go inside YAML flow-list brackets, so each one is single-quoted to stop
            // its commas from splitting it into several list items.
            Files.write(config.toPath(), ("block-drops: [" + entries.replace("?", "STONE") + "]\nentity-drops: ["
                    + entries.replace("?", "ZOMBIE") + "]").getBytes());
        }
        return (Core) StandInServer.enable(getClass().getClassLoader(), plugins);
    }

    /** What breaking STONE and killing ZOMBIE both drop for a player with the held item and permissions. */
    private String dropped(String heldAndPermissions) {
        // Only the first line, the dropped items, is compared, because the second line differs
        // between break and kill reports.
        String dropped = fire("break STONE " + heldAndPermissions).split("\n")[0];
        assertEquals(dropped, fire("kill ZOMBIE " + heldAndPermissions).split("\n")[0]);
        return dropped.substring("dropped: ".length());
    }

    @Test
    void enablingWritesTheBundledDefaultsThenReadsTheDataFolderConfig() throws Exception {
        Core core = enable(null);
        String written = new String(Files.readAllBytes(new File(plugins, "CustomDrops/config.yml").toPath()));
        assertEquals(Arrays.asList(BUNDLED_BLOCK_DROP), core.blockDrops);
        assertEquals(1, core.entityDrops.size());
        assertTrue(written.contains(BUNDLED_BLOCK_DROP) && written.contains(core.entityDrops.get(0)));

        // This reuses the same folder, so the new config overwrites the file that the first enable
        // wrote.
        core = enable("'?:ALL:COAL,1,-:F:0:*'");
        assertEquals(Arrays.asList("STONE:ALL:COAL,1,-:F:0:*"), core.blockDrops);
        assertEquals(Arrays.asList("ZOMBIE:ALL:COAL,1,-:F:0:*"), core.entityDrops);
    }

    @Test
    void breakingAListedBlockDropsItsItem() throws Exception {
        enable(null);
        assertEquals("dropped: 2 DIAMOND:0 \"\u00A7bLucky Diamond\"\ncancelled: false, block now DIAMOND_ORE",
                fire("break DIAMOND_ORE DIAMOND_PICKAXE"));
    }

    @Test
    void killingAListedMobDropsItsItem() throws Exception {
        enable(null);
        assertEquals("dropped: 3 INK_SACK:4\nvanilla drops left: nothing", fire("kill ZOMBIE AIR customdrops.zombie"));
    }

    @Test
    void entriesMatchTheExactTypeAndTool() throws Exception {
        enable("'stone:ALL:DIRT,1,-:F:0:*', 'zombie:ALL:DIRT,1,-:F:0:*', '?:HAND:COAL,1,-:F:0:*',"
                + " '?:IRON_AXE:STICK,1,-:F:0:*', '?:iron_axe:BONE,1,-:F:0:*', '?:[HAND,IRON_AXE,IRON_AXE,ALL]:ARROW,1,-:F:0:*',"
                + " '?:ALL:APPLE,1,-:F:0:*'");
        // With AIR held, the tests expect the HAND entry to give COAL, the bracket list to give
        // one ARROW through HAND, and ALL to give APPLE. The lower-case "stone", "zombie" and
        // "iron_axe" entries are expected to match nothing.
        assertEquals("1 COAL:0, 1 ARROW:0, 1 APPLE:0", dropped("AIR"));
        // IRON_AXE is listed twice in the bracket list and two ARROWs are expected, so each
        // matching element is expected to count.
        assertEquals("1 STICK:0, 1 ARROW:0, 1 ARROW:0, 1 APPLE:0", dropped("IRON_AXE"));
        // No ARROW is expected for GOLD_AXE, so ALL inside a bracket list is expected to match
        // nothing; only the bare ALL entry applies.
        assertEquals("1 APPLE:0", dropped("GOLD_AXE"));
    }

    @Test
    void aMissingPermissionSkipsOnlyItsEntry() throws Exception {
        enable("'?:ALL:COAL,1,-:F:0:*', '?:ALL:BONE,1,-:F:0:drops.bone', '?:ALL:STICK,1,-:F:0:*'");
        assertEquals("1 COAL:0, 1 STICK:0", dropped("AIR"));
        // The BONE entry is expected only when the player holds drops.bone, and it keeps its place
        // between the other two drops.
        assertEquals("1 COAL:0, 1 BONE:0, 1 STICK:0", dropped("AIR drops.bone"));
    }

    @Test
    void cancelFlagTRemovesTheBlockOrTheVanillaDrops() throws Exception {
        enable("'?:HAND:COAL,1,-:T:0:*', '?:IRON_AXE:STICK,1,-:F:0:*'");
        assertEquals("dropped: 1 COAL:0\ncancelled: true, block now AIR", fire("break STONE AIR"));
        // The IRON_AXE entry has F, so the vanilla BONE stays; the T entry does not match
        // IRON_AXE.
        assertEquals("dropped: 1 STICK:0\nvanilla drops left: 1 BONE:0", fire("kill ZOMBIE IRON_AXE"));
    }

    @Test
    void theItemTakesItsColouredNameAndByteCastDataValue() throws Exception {
        enable("'?:ALL:WOOL,5,&aGreen &zWool:F:300:*'");
        // The data value 300 cast to a byte wraps to 300 - 256 = 44, and "&z" stays as typed
        // because z is not a colour code letter.
        assertEquals("5 WOOL:44 \"\u00A7aGreen &zWool\"", dropped("AIR"));
    }

    @Test
    void onlyMobsKilledByAPlayerDrop() throws Exception {
        enable("'?:ALL:COAL,1,-:F:0:*', 'PLAYER:ALL:COAL,1,-:F:0:*'");
        assertEquals("dropped: nothing\nvanilla drops left: 1 BONE:0", fire("kill PLAYER AIR"));
        // The event is built by hand because fire always sets the acting player as killer, while
        // here the killer is null.
        World world = new World();
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(new LivingEntity(EntityType.ZOMBIE, world, null),
                new ArrayList<>()));
        assertTrue(world.getDroppedItems().isEmpty());
    }
}
