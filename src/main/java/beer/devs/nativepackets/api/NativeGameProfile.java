package beer.devs.nativepackets.api;

import java.util.List;
import java.util.UUID;

/**
 * A player profile as the protocol carries it. A plain data record: callers that need an
 * unmodifiable, null-free property list pass one in, as ClientMannequinPacket does.
 */
public record NativeGameProfile(UUID id, String name, List<GameProfileProperty> properties) {
}
