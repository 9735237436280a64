// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: the 16x16 column at chunk
// coordinates (x, z) of a level; its blocks are the level's.
package net.minecraft.world.level.chunk;

import net.minecraft.server.level.ServerLevel;

public record LevelChunk(ServerLevel level, int x, int z) {
}
