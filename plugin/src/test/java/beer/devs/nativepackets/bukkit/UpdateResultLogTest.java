/*
 * Checks which log level NativePacketsPlugin.logUpdateResult picks for each Status. Records are
 * captured by a handler on an anonymous logger. FAILED and UPDATE_AVAILABLE must log at WARNING,
 * and the other three statuses at INFO.
 */
package beer.devs.nativepackets.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import beer.devs.nativepackets.bootstrap.NativePacketsBootstrap.Result;
import beer.devs.nativepackets.bootstrap.NativePacketsBootstrap.Status;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;

class UpdateResultLogTest {
    @Test
    void failuresAndAvailableUpdatesWarnTheRestInform() {
        final var logger = Logger.getAnonymousLogger();
        // Without this, records would also reach the parent handlers and the console.
        logger.setUseParentHandlers(false);
        final var levels = new ArrayList<Level>();
        logger.addHandler(new Handler() {
            @Override public void publish(final LogRecord record) { levels.add(record.getLevel()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        for (final var status : List.of(Status.FAILED, Status.UPDATE_AVAILABLE, Status.UP_TO_DATE,
                Status.DOWNLOADED, Status.NOT_CONFIGURED)) {
            NativePacketsPlugin.logUpdateResult(logger, new Result(status, status.name()));
        }
        // Expects exactly one record per call, in the order the statuses were listed.
        assertEquals(List.of(Level.WARNING, Level.WARNING, Level.INFO, Level.INFO, Level.INFO), levels);
    }
}
