/*
 * Checks Meta and its nested Remote: map keys come out sorted whatever the insertion order, unset
 * fields read as zero, null or empty maps, merge combines remotes maps, and built maps refuse
 * changes while builders edit copies.
 */
package net.elvevik.idltool.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class MetaTest {
    @Test
    public void keepRemoteMetadataSortedByName() {
        // Shasums are put with b before a; the assertion below shows the built map sorted by key.
        Remote upstream = Remote.builder()
                .setTime(1700000000L)
                .setVersion(2L)
                .putInShasums("b.thrift", "bb")
                .putInShasums("a.thrift", "aa")
                .build();
        Meta meta = Meta.builder()
                .setTime("2026-12-17")
                .setVersion(3L)
                .putInRemotes("upstream", upstream)
                .putInRemotes("origin", Remote.builder().setVersion(1L).build())
                .build();

        // Keys come out as origin then upstream, though upstream was put first.
        assertEquals(List.of("origin", "upstream"), List.copyOf(meta.getRemotes().keySet()));
        assertEquals(List.of("a.thrift", "b.thrift"), List.copyOf(meta.getRemotes().get("upstream").getShasums().keySet()));
        assertEquals(3L, meta.getVersion());
        assertEquals(1700000000L, meta.getRemotes().get("upstream").getTime());
    }

    @Test
    public void unsetFieldsReadAsDefaults() {
        Meta meta = Meta.builder().build();
        // version is an i64, so when unset it reads 0 while hasVersion stays false; the string
        // time reads null.
        assertEquals(0L, meta.getVersion());
        assertFalse(meta.hasVersion());
        assertNull(meta.getTime());
        assertEquals(Map.of(), meta.getRemotes());
        assertEquals(0, meta.numRemotes());

        Remote remote = Remote.builder().build();
        assertEquals(0L, remote.getTime());
        assertEquals(Map.of(), remote.getShasums());
    }

    @Test
    public void mergeAddsRemotesAndKeepsOtherFields() {
        Remote remote = Remote.builder().setVersion(1L).build();
        // Merge adds the other message's remotes to the existing ones instead of replacing the
        // map, takes its version and keeps time, which it leaves unset.
        Meta merged = Meta.builder()
                .setTime("t")
                .putInRemotes("origin", remote)
                .merge(Meta.builder().setVersion(4L).putInRemotes("mirror", remote).build())
                .build();
        assertEquals("t", merged.getTime());
        assertEquals(4L, merged.getVersion());
        assertEquals(List.of("mirror", "origin"), List.copyOf(merged.getRemotes().keySet()));
    }

    @Test
    public void builtMapsRefuseChangesAndMutableCopies() {
        Remote remote = Remote.builder().putInShasums("a.thrift", "aa").build();
        Meta meta = Meta.builder().putInRemotes("origin", remote).build();
        assertThrows(UnsupportedOperationException.class, () -> meta.getRemotes().put("x", remote));
        assertThrows(UnsupportedOperationException.class, () -> remote.getShasums().clear());

        Meta._Builder builder = meta.mutate();
        // Removing from the builder's mutable map empties only the new build; meta still has its
        // one remote.
        builder.mutableRemotes().remove("origin");
        assertEquals(0, builder.build().numRemotes());
        assertEquals(1, meta.numRemotes());

        Remote._Builder remoteBuilder = remote.mutate();
        // The same holds for shasums: the built Remote keeps one entry while the builder's copy
        // gets two.
        remoteBuilder.mutableShasums().put("b.thrift", "bb");
        assertEquals(2, remoteBuilder.build().numShasums());
        assertEquals(1, remote.numShasums());
    }
}
