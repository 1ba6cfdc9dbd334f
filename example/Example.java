/*
 * Builds an IdlRC configuration and a Meta message with two remotes, writes each into one
 * in-memory buffer in the big-endian binary form, reads the bytes back into a fresh builder and
 * prints the built result. The buffer is shared, so it is reset between the two round trips.
 */
package example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.elvevik.idltool.config.IdlRC;
import net.elvevik.idltool.meta.Meta;
import net.elvevik.idltool.meta.Remote;
import net.elvevik.util.io.BigEndianBinaryReader;
import net.elvevik.util.io.BigEndianBinaryWriter;

/**
 * Builds a configuration and a metadata message, writes each in the binary form, reads each back
 * and prints it.
 */
public class Example {
    public static void main(String[] args) throws IOException {
        // validate throws IllegalStateException when repository is unset, so it has to come after
        // setRepository and before build.
        IdlRC config = IdlRC.builder()
                .setRepository("git@example.com:idl.git")
                .addToExtraRepositories("git@example.com:shared-idl.git")
                .setRemote("origin")
                .validate()
                .build();

        Meta meta = Meta.builder()
                .setTime("2026-12-17T12:00:00Z")
                .setVersion(3L)
                .putInRemotes("origin", Remote.builder()
                        .setTime(1797505200L)
                        .setVersion(2L)
                        .putInShasums("idl/service.thrift", "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b2b0b822cd15d6c15b0f00a08")
                        .build())
                .putInRemotes("mirror", Remote.builder()
                        .setTime(1797508800L)
                        .setVersion(1L)
                        .build())
                .build();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        config.writeBinary(new BigEndianBinaryWriter(out));
        IdlRC._Builder configReader = IdlRC.builder();
        // Reads from a copy of the bytes written so far; the builder is filled in place and built
        // only when printed.
        configReader.readBinary(new BigEndianBinaryReader(new ByteArrayInputStream(out.toByteArray())), true);
        System.out.println(configReader.build());

        // Without the reset the Meta bytes would follow the config bytes, and the read below would
        // start on the config.
        out.reset();
        meta.writeBinary(new BigEndianBinaryWriter(out));
        Meta._Builder metaReader = Meta.builder();
        metaReader.readBinary(new BigEndianBinaryReader(new ByteArrayInputStream(out.toByteArray())), true);
        System.out.println(metaReader.build());
    }
}
