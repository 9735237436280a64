/*
 * Implements INbtIo for NBTTagCompound by handing file-stream reads and writes to
 * NBTCompressedStreamTools.
 */
package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.INbtIo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.minecraft.nbt.NBTCompressedStreamTools;
import net.minecraft.nbt.NBTReadLimiter;
import net.minecraft.nbt.NBTTagCompound;

import org.jetbrains.annotations.NotNull;

public class NbtIo_v1_21_7 implements INbtIo<NBTTagCompound> {

    public NbtIo_v1_21_7() {
    }

    @Override
    public NBTTagCompound read(FileInputStream inputStream) throws IOException {
        // try-with-resources closes the caller's stream once reading ends.
        try (inputStream) {
            // The stream is passed with the limiter from NBTReadLimiter.a(), and any IOException
            // from the call propagates after the stream is closed.
            return NBTCompressedStreamTools.a(inputStream, NBTReadLimiter.a());
        }
    }

    @Override
    public void save(@NotNull NBTTagCompound nbt, FileOutputStream outputStream) throws IOException {
        // The output stream is closed after the write, even when writing fails, so the caller must
        // not reuse it.
        try (outputStream) {
            NBTCompressedStreamTools.a(nbt, outputStream);
        }
    }
}
