/*
 * Reads an NBT value of type T from a file stream and writes one back to a file stream.
 */
package beer.devs.fastnbt.nms.nbt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public interface INbtIo<T> {

    T read(FileInputStream inputStream) throws IOException;

    void save(T nmsNbt, FileOutputStream outputStream) throws IOException;

}
