package beer.devs.nativepackets.dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** The plug-in jar on the other platforms the stand-in server can be: Folia, and Spigot, which has no adapter. */
class PlatformRunTest {
    @Test
    void foliaStartsWithItsAdapterSyncsOnTheRegionThreadAndDisableLeavesNoHandler(@TempDir final Path folder)
            throws Exception {
        try (var server = StandInServer.start(folder, "--platform", "folia")) {
            server.await("NativePackets runtime: .*platform=FOLIA .*adapter=folia-1\\.21\\.8 ");
            server.command("probe views");
            server.command("probe listen");
            server.join("Ann");
            server.command("nativepackets status");
            server.await("injectedPipelines=1");
            // The probe's chat listener syncs: on Folia it runs on the thread of the player's region.
            server.command("chat Ann hi");
            server.await("probe: sync Folia Region Thread \\[0,0\\] CraftPlayer\\{name=Ann\\}");
            // The probe keeps the event loop busy until it is disabled, after NativePackets, so the
            // held packet's decision arrives once the runtime has stopped: it still goes out.
            server.command("probe block Ann hold-at-stop");
            server.await("probe: held hold-at-stop");
            server.command("stop");
            // The probe looks at the player's pipeline when it is disabled.
            server.awaitAll("\\[Ann\\] <- PLAY ClientboundSystemChatPacket\\[content=hold-at-stop",
                    "probe: disabled available=false pipelines=\\[\\[(?!.*nativepackets).*packet_handler");
        }
    }

    @Test
    void spigotShowsTheUnsupportedRuntimeBannerAndStops(@TempDir final Path folder) throws Exception {
        try (var server = StandInServer.start(folder, "--platform", "spigot")) {
            server.await("NATIVEPACKETS CANNOT START: THIS SERVER RUNTIME IS NOT SUPPORTED");
            server.await("No exact adapter for SPIGOT 1\\.21\\.8");
            server.await("Server stopped");
            assertTrue(server.exited());
        }
    }
}
