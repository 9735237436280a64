// Stand-in for Mojang's com.mojang.authlib.GameProfile: a player's profile id and name. The stand-in's
// offline-mode profiles carry no properties (no skin textures).
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
