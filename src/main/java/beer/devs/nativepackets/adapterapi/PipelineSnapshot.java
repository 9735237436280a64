/*
 * Immutable record of a channel pipeline's handler names and injection status.
 */
package beer.devs.nativepackets.adapterapi;

import java.util.List;

public record PipelineSnapshot(String channelType, List<String> handlers, boolean injected, String problem) {
    /**
     * Copies handlers, so later changes to the caller's list don't show; List.copyOf throws on a
     * null list or a null element.
     */
    public PipelineSnapshot { handlers = List.copyOf(handlers); }
}
