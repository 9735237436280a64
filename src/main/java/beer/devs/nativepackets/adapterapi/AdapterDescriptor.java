package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.MappingNamespace;
import beer.devs.nativepackets.api.PlatformKind;

/** Embedded adapter metadata used before a private child adapter is loaded. */
public record AdapterDescriptor(
        String id,
        PlatformKind platform,
        String minecraftVersion,
        MappingNamespace runtimeMappings,
        int adapterAbi,
        String entrypoint,
        int javaVersion,
        String resourcePath,
        String sha256,
        long size) {}
