/*
 * Runs the plug-in jar in one paper server started with "--via" and checks status, dump,
 * connection state, listeners, bundles, tracked sends, held packets and disabling. The tests share
 * that server and are ordered with @Order because state builds up from one test to the next. The
 * first test needs injectedPipelines=0 before anyone has joined. Listeners registered by "probe
 * listen" in test 4 stay active for every later test. The last test needs those listeners to be
 * there so that disabling the probe can remove them.
 */
package beer.devs.nativepackets.dist;

import beer.devs.nativepackets.adapterapi.MannequinClientWire;
import beer.devs.nativepackets.api.ClientMannequinPacket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The plug-in jar in one paper stand-in server (with the ViaVersion stand-in), driven from its
 * console and the probe plug-in; each test joins its own client.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PaperRunTest {
    /**
     * Kept from start so the dump test can read the support file written under this folder.
     */
    private Path folder;
    private StandInServer server;

    @BeforeAll
    void start(@TempDir final Path folder) throws Exception {
        this.folder = folder;
        server = StandInServer.start(folder, "--platform", "paper", "--via");
    }

    @AfterAll
    void stop() throws Exception {
        server.close();
    }

    @Test
    @Order(1)
    void startsWithTheEmbeddedAdapterAndReportsStatus() {
        // The runtime line is logged once at startup, so this only works as the first await on the
        // server.
        server.await("NativePackets runtime: .*platform=PAPER .*adapter=paper-1\\.21\\.8 abi=7 verified=true injectedPipelines=0");
        server.command("nativepackets status");
        server.await("adapter=paper-1\\.21\\.8, listeners=0, knownTypes=\\d+, injectedPipelines=0");
        // Joining one player injects one pipeline, so the count goes from 0 to 1.
        server.join("Ann");
        server.command("nativepackets status");
        server.await("listeners=0, knownTypes=\\d+, injectedPipelines=1");
    }

    @Test
    @Order(2)
    void dumpWritesTheSupportFileAndRejectsABadArgument() throws Exception {
        server.command("nativepackets dump");
        // Takes out only the file name by removing everything up to "support bundle: ".
        final String file = server.await("support bundle: (nativepackets-support-.*\\.txt)").replaceAll(".*support bundle: ", "");
        final String dump = Files.readString(folder.resolve("plugins/NativePackets/support").resolve(file));
        assertTrue(dump.contains("adapter.id=paper-1.21.8"), dump);
        // (?s) lets .* cross newlines; the handler list must have the nativepackets handler
        // directly before packet_handler.
        assertTrue(dump.matches("(?s).*pipeline\\.0\\.handlers=[^\\n]*,nativepackets,packet_handler.*"), dump);
        server.command("nativepackets nonsense");
        // An unknown subcommand gets the usage line, with its pipe escaped in the pattern.
        server.await("/nativepackets <status\\|dump>");
    }

    @Test
    @Order(3)
    void joinAssociatesTheConnectionAndQuitEndsIt() {
        server.join("Bea");
        server.command("probe state Bea");
        // The state shows the phase, the identity record and the client locale for a joined
        // player.
        server.await("probe: state PLAY ConnectionIdentity\\[uniqueId=.*, name=Bea\\] en_us");
        server.command("quit Bea");
        server.await("Bea lost connection");
        server.command("probe state Bea");
        // After quit the connection is gone, so the probe finds no state for the name.
        server.await("probe: state none");
    }

    @Test
    @Order(4)
    void listenersCancelReplaceAndSeeBundleChildren() {
        server.join("Cid");
        // From here to the end of the class these listeners stay registered; later messages such
        // as hold-1, boom and hold-late rely on them.
        server.command("probe listen");
        server.await("probe: listening");
        server.command("probe say Cid drop");
        server.command("probe say Cid swap");
        server.await("\\[Cid\\] <- PLAY ClientboundSystemChatPacket\\[content=swapped");
        server.command("probe say Cid wrong");
        // The refused replacement is logged, and the original "wrong" packet still goes out.
        server.awaitAll("probe: refused Replacement packet direction or phase does not match",
                "\\[Cid\\] <- PLAY ClientboundSystemChatPacket\\[content=wrong");
        server.command("probe bundle Cid");
        // Each await starts after the previous match, so these lines must come in this order: the
        // children sit between two delimiters.
        server.await("probe: add_entity 1001");
        server.await("\\[Cid\\] <- PLAY ClientboundBundleDelimiterPacket");
        server.await("\\[Cid\\] <- PLAY ClientboundAddEntityPacket\\[id=1001");
        server.await("\\[Cid\\] <- PLAY ClientboundSystemChatPacket\\[content=inside");
        server.await("\\[Cid\\] <- PLAY ClientboundBundleDelimiterPacket");
        assertFalse(server.seen("content=(drop|swap),"));
    }

    @Test
    @Order(5)
    void trackedSendCompletesAndReceiveReachesTheServer() {
        server.join("Dag");
        server.command("probe tracked Dag first");
        // SUCCESS is reported for the tracked send, and the client also logs the message.
        server.awaitAll("\\[Dag\\] <- PLAY ClientboundSystemChatPacket\\[content=first", "probe: tracked first SUCCESS");
        server.command("probe receive Dag hello");
        // The serverbound chat goes through the listener and on to the server's own chat
        // broadcast.
        server.awaitAll("probe: chat hello", "<Dag> hello");
    }

    @Test
    @Order(6)
    void fastBundleArrivesAsTheExpectedPackets() {
        server.join("Eli");
        server.command("probe fast Eli");
        // The sequential awaits enforce the exact order of the packets inside one bundle, ending
        // with the closing delimiter.
        server.await("\\[Eli\\] <- PLAY ClientboundBundleDelimiterPacket");
        server.await("\\[Eli\\] <- PLAY ClientboundTeleportEntityPacket\\[id=42, x=1.5, y=2.5, z=3.5, .*yRot=90.0, xRot=45.0, relatives=0, onGround=true");
        server.await("\\[Eli\\] <- PLAY ClientboundRotateHeadPacket\\[entityId=42, yHeadRot=-128");
        server.await("\\[Eli\\] <- PLAY ClientboundSetEntityDataPacket\\[id=42, packedItems=\\[0:byte=32\\]");
        server.await("\\[Eli\\] <- PLAY Pos\\[entityId=42, xa=4096, ya=0, za=-4096, onGround=false");
        server.await("\\[Eli\\] <- PLAY ClientboundSetEquipmentPacket\\[entity=42, slots=\\[\\(HEAD, 1 minecraft:diamond_sword\\)\\]");
        server.await("\\[Eli\\] <- PLAY ClientboundSetEntityDataPacket\\[id=43, packedItems=\\[23:item_stack=1 minecraft:diamond_sword\\]");
        server.await("\\[Eli\\] <- PLAY ClientboundBundleDelimiterPacket");
    }

    @Test
    @Order(7)
    void mannequinBytesArriveIntactForA773Client() {
        // The second argument sets the client's protocol to 773.
        server.join("Fay", "773");
        server.command("probe mannequin Fay");
        // The expected length comes from encoding the same Spawn locally; the trailing space in
        // the pattern stops a longer number from matching.
        final int length = MannequinClientWire.encode(new ClientMannequinPacket.Spawn(773, 77, new UUID(7, 7),
                1.0, 2.0, 3.0, 0F, 90F, 90F, 0.0, 0.0, 0.0)).length;
        // The client speaks 1.21.8's ids, so it can only tell the raw frame's id and size.
        server.await("\\[Fay\\] <- PLAY raw id=0x1 length=" + length + " ");
    }

    @Test
    @Order(8)
    void suspendedPacketKeepsItsPlaceAhead() {
        server.join("Gus");
        // hold-1 is held by the listener and after-3 is sent right after it; the sequential awaits
        // check that hold-1, then hold-2, then after-3 reach the client in that order.
        server.command("probe say Gus hold-1");
        server.command("probe say Gus after-3");
        server.await("probe: held hold-1");
        server.await("\\[Gus\\] <- PLAY ClientboundSystemChatPacket\\[content=hold-1");
        // Sent by the listener while hold-1 was dispatched, so it is later and waits behind it.
        server.await("\\[Gus\\] <- PLAY ClientboundSystemChatPacket\\[content=hold-2");
        server.await("\\[Gus\\] <- PLAY ClientboundSystemChatPacket\\[content=after-3");
    }

    @Test
    @Order(9)
    void failingDisconnectListenerClosesTheConnection() {
        // "boom" makes a listener fail, and its failure closes the connection before the message
        // is written.
        server.join("Hal");
        server.command("probe say Hal boom");
        server.await("\\[Hal\\] connection closed");
        assertFalse(server.seen("content=boom"));
    }

    @Test
    @Order(10)
    void trackedSendOnAClosingConnectionFails() {
        server.join("Ida");
        server.command("probe closed Ida hold-late");
        // The close reaches the held packet either before it resumes or as it resumes.
        server.await("probe: closed FAILED (ClosedChannelException|IllegalStateException)");
    }

    @Test
    @Order(11)
    void disabledPluginLosesItsListeners() {
        server.command("nativepackets status");
        // Listeners from test 4 are still registered, so the count is at least 1.
        server.await("listeners=[1-9]");
        server.command("probe disable");
        server.await("probe: disabled available=true");
        server.command("nativepackets status");
        // The comma keeps "listeners=0" from matching a count such as 0 followed by more digits.
        server.await("listeners=0,");
    }
}
