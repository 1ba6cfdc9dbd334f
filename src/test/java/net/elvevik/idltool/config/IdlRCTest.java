/*
 * Checks IdlRC through its builder: validation of the required repository, defaults read for unset
 * fields, mutate and merge, and built lists that refuse changes while builders edit their own
 * copies.
 */
package net.elvevik.idltool.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

public class IdlRCTest {
    @Test
    public void configureBuildValidateMutateAndMerge() {
        IdlRC config = IdlRC.builder()
                .setRepository("git@host:idl.git")
                .addToExtraRepositories("a", "b")
                .setRemote("origin")
                .validate()
                .build();
        assertEquals("git@host:idl.git", config.getRepository());
        assertEquals(List.of("a", "b"), config.getExtraRepositories());
        // idl_location was never set, so the getter falls back to the default "idl".
        assertEquals("idl", config.getIdlLocation());
        assertEquals("origin", config.getRemote());

        IdlRC moved = config.mutate().setIdlLocation("src/idl").build();
        assertEquals("src/idl", moved.getIdlLocation());
        // mutate works on a copy, so the original still has idl_location unset.
        assertFalse(config.hasIdlLocation());

        IdlRC merged = IdlRC.builder().merge(config).merge(moved).build();
        // Each merge overwrites the fields the merged message sets; moved sets all that config
        // does plus idl_location, so the result equals moved.
        assertEquals(moved, merged);
    }

    @Test
    public void missingRepositoryIsRefused() {
        IdlRC._Builder builder = IdlRC.builder().setIdlLocation("idl");
        assertFalse(builder.valid());
        IllegalStateException e = assertThrows(IllegalStateException.class, builder::validate);
        // The message names the missing field and the qualified message name.
        assertEquals("Missing required fields repository in message idl.IdlRC", e.getMessage());

        // Clearing after setting returns the field to unset, so validation fails again.
        builder.setRepository("repo").clearRepository();
        assertThrows(IllegalStateException.class, builder::validate);
    }

    @Test
    public void unsetFieldsReadAsDefaults() {
        IdlRC config = IdlRC.builder().setRepository("repo").build();
        assertEquals("idl", config.getIdlLocation());
        assertEquals(List.of(), config.getExtraRepositories());
        // hasExtraRepositories is false even though the getter returns an empty list rather than
        // null.
        assertFalse(config.hasExtraRepositories());
        assertEquals(0, config.numExtraRepositories());
        // remote has no default, so its getter returns null and its Optional is empty.
        assertNull(config.getRemote());
        assertFalse(config.optionalRemote().isPresent());
    }

    @Test
    public void mergeLeavesFieldsTheOtherLacksAlone() {
        // repository and remote take the merged message's values; idl_location, which that message
        // leaves unset, keeps "src/idl".
        IdlRC merged = IdlRC.builder()
                .setRepository("old")
                .setIdlLocation("src/idl")
                .setRemote("origin")
                .merge(IdlRC.builder().setRepository("new").setRemote("upstream").build())
                .build();
        assertEquals("new", merged.getRepository());
        assertEquals("src/idl", merged.getIdlLocation());
        assertEquals("upstream", merged.getRemote());
    }

    @Test
    public void builtListRefusesChangesAndMutableCopies() {
        IdlRC config = IdlRC.builder().setRepository("repo").addToExtraRepositories("a").build();
        assertThrows(UnsupportedOperationException.class, () -> config.getExtraRepositories().add("b"));

        IdlRC._Builder builder = config.mutate();
        // mutableExtraRepositories gives a list the builder owns, so adding to it marks the field
        // modified without touching config.
        builder.mutableExtraRepositories().add("b");
        assertTrue(builder.isModifiedExtraRepositories());
        assertEquals(List.of("a", "b"), builder.build().getExtraRepositories());
        assertEquals(List.of("a"), config.getExtraRepositories());
    }
}
