/*
 * Starts one paper server in a temporary folder for the whole class and registers the probe's view
 * listeners before any test runs. Each test then joins its own player, types console commands and
 * waits for log lines. The server is shared, and await moves past every line it matches, so a test
 * only sees lines logged after the earlier tests' matches. The PER_CLASS lifecycle is what lets
 * the @BeforeAll and @AfterAll methods be instance methods that fill and close the server field.
 */
package beer.devs.nativepackets.dist;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

/**
 * What a caller plug-in reaches through the API on a running paper stand-in server: typed views,
 * the packet factory, text, utilities, supported types and synchronized access. Each test joins its
 * own client.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ApiRunTest {
    private StandInServer server;

    @BeforeAll
    void start(@TempDir final Path folder) throws Exception {
        server = StandInServer.start(folder, "--platform", "paper");
        // The views listeners must be registered before any chat is sent; the probe logs "views"
        // only after registering all three, so waiting for that line orders setup before the
        // tests.
        server.command("probe views");
        server.await("probe: views");
    }

    @AfterAll
    void stop() throws Exception {
        server.close();
    }

    @Test
    void typedViewsRewriteSystemChatForwardUnchangedPacketsAndEnd() {
        server.join("Ann");
        server.command("probe say Ann kept");
        // "kept" does not start with "rewrite", so the typed listener leaves it alone and the
        // later listener still sees the same native packet.
        server.awaitAll("probe: forwarded kept same=true", "\\[Ann\\] <- PLAY ClientboundSystemChatPacket\\[content=kept,");
        server.command("probe say Ann rewrite");
        // "rewrite" triggers view.message(...), after which the forwarded packet is a different
        // object from the one first seen, so same=false and the client gets "rewritten".
        server.awaitAll("probe: forwarded rewritten same=false",
                "\\[Ann\\] <- PLAY ClientboundSystemChatPacket\\[content=rewritten,");
        // The probe reads the view it kept from the last dispatch, which by now has ended, so
        // reading it throws.
        server.command("probe stale");
        server.await("probe: stale IllegalStateException Packet view is no longer valid");
    }

    @Test
    void chatIsReadThroughItsViewAndSyncRunsOnTheMainThread() {
        server.join("Bea");
        // The sync callback reads the block at 3, 64, 3, so stone is placed there first to give it
        // a known value.
        server.command("setblock 3 64 3 stone");
        server.await("Changed the block at 3, 64, 3 to minecraft:stone");
        server.command("chat Bea hello there");
        server.awaitAll("probe: chat view hello there signed=false",
                "probe: sync Server thread CraftPlayer\\{name=Bea\\} minecraft:stone", "<Bea> hello there");
    }

    @Test
    void factoryPacketsAndLiteralTextReachTheClient() {
        server.join("Cid");
        server.command("probe spawn Cid");
        // The teleport follows the spawn and reuses id 2001; ".*" skips the fields the test does
        // not check.
        server.awaitAll("\\[Cid\\] <- PLAY ClientboundAddEntityPacket\\[id=2001, .*type=zombie",
                "\\[Cid\\] <- PLAY ClientboundTeleportEntityPacket\\[id=2001, x=4.0, y=5.0, z=6.0, .*yRot=90.0");
        server.command("probe literal Cid hello");
        server.await("\\[Cid\\] <- PLAY ClientboundSystemChatPacket\\[content=hello, overlay=false");
        // The factory throws for set_time instead of building a packet, and the probe logs that
        // message.
        server.command("probe unmodelled");
        server.await("probe: unmodelled .* does not model the play\\.clientbound\\.set_time packet");
    }

    @Test
    void utilitiesFindAnEntityAPlayerAndABlockAndScheduleATask() {
        server.join("Dag");
        server.command("setblock 3 64 3 stone");
        server.command("spawn pig 8 64 8");
        // Keeps only the captured number: "Spawned pig with entity id 57" becomes "57".
        final String id = server.await("Spawned pig with entity id \\d+").replaceAll(".*entity id (\\d+).*", "$1");
        server.command("probe find Dag " + id);
        // The box follows from the pig spawned at 8, 64, 8: 8 minus 0.45 gives 7.55 and 8 plus
        // 0.45 gives 8.45, with a height of 0.9 from y 64. The probe sets the pose to CROUCHING on
        // the native side, and it reads back as SNEAKING on the Bukkit side.
        server.awaitAll("probe: found entity pig\\(95\\) " + id, "probe: found player Dag",
                "probe: found block minecraft:stone true", "probe: scheduled on Server thread",
                // Conversions: game mode after setGameMode, main hand, pose, type, box at the pig's position.
                "probe: converted CREATIVE/CREATIVE RIGHT/RIGHT SNEAKING/SNEAKING PIG AABB\\[minX=7.55, minY=64.0, minZ=7.55, maxX=8.45, maxY=64.9, maxZ=8.45\\]",
                "probe: block data minecraft:oak_stairs\\[facing=east\\]$",
                "probe: particles DustParticleOptions\\[color=16711680, scale=1.5\\] DUST FLAME",
                "probe: registries pig\\(95\\) minecraft:custom_data", "probe: refused No registry minecraft:block");
        // The entity lookup follows spawn and removal events.
        server.command("probe lookup Dag " + id);
        // While the pig exists the lookup returns a UUID; after remove it returns none, so the
        // same command flips to false.
        server.await("probe: lookup " + id + " true");
        server.command("remove " + id);
        server.command("probe lookup Dag " + id);
        server.await("probe: lookup " + id + " false");
    }

    @Test
    void supportsModelledTypesOnly() {
        // No player is needed, because supports only asks the API about the two packet types.
        server.command("probe supports");
        server.await("probe: supports system_chat=true set_time=false");
    }
}
