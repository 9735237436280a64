/*
 * Converts between platform NBT objects and NativeNbt, writing to DataOutput and reading from
 * DataInput under size and depth limits. It is annotated for use from any thread.
 */
package beer.devs.nativepackets.api;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

@AnyThread
public interface NbtAccess {
    NativeNbt wrapNativeNbt(Object nativeNbt);

    void write(Object nativeNbt, DataOutput output) throws IOException;

    NativeNbt read(DataInput input, NbtReadLimits limits) throws IOException;
}
