import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Build step run by dist: packs the adapter jar into META-INF/nativepackets/adapters/adapters.zip.xz
 * (a STORED zip inside one xz stream) and writes index.properties plus one descriptor per adapter
 * id, each naming the jar's sha256 and size, under the given classes folder.
 *
 * Arguments: adapterJar outputClasses minecraftVersion runtimeMappings javaVersion
 * id,platform,entrypoint...
 */
public final class AdapterBundleWriter {
    private static final String PREFIX = "META-INF/nativepackets/adapters/";

    public static void main(final String[] arguments) throws IOException, NoSuchAlgorithmException {
        final byte[] jar = Files.readAllBytes(Path.of(arguments[0]));
        final Path folder = Path.of(arguments[1]).resolve(PREFIX);
        final String sha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(jar));
        Files.createDirectories(folder);
        final List<String> descriptors = new ArrayList<>();
        // The loader looks for the member "<id>.jar", so each id gets its own member; they hold the
        // same bytes and the xz dictionary stores the second copy almost for free.
        final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            for (int index = 5; index < arguments.length; index++) {
                final String[] adapter = arguments[index].split(",");
                final ZipEntry entry = new ZipEntry(adapter[0] + ".jar");
                final CRC32 crc = new CRC32();
                crc.update(jar);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(jar.length);
                entry.setCompressedSize(jar.length);
                entry.setCrc(crc.getValue());
                // A fixed time keeps the bundle the same for the same jar.
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(jar);
                zip.closeEntry();
                final String descriptor = PREFIX + adapter[0] + ".properties";
                Files.writeString(folder.resolve(adapter[0] + ".properties"), String.join("\n",
                        "id=" + adapter[0],
                        "platform=" + adapter[1],
                        "minecraftVersion=" + arguments[2],
                        "runtimeMappings=" + arguments[3],
                        "adapterAbi=7",
                        "entrypoint=" + adapter[2],
                        "javaVersion=" + arguments[4],
                        "resource=" + PREFIX + "adapters.zip.xz",
                        "sha256=" + sha256,
                        "size=" + jar.length, ""), StandardCharsets.ISO_8859_1);
                descriptors.add(descriptor);
            }
        }
        try (OutputStream output = new XZOutputStream(
                Files.newOutputStream(folder.resolve("adapters.zip.xz")), new LZMA2Options(6))) {
            zipped.writeTo(output);
        }
        Files.writeString(folder.resolve("index.properties"),
                "descriptors=" + String.join(",", descriptors) + "\n", StandardCharsets.ISO_8859_1);
    }
}
