package net.elvevik.idltool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.elvevik.idltool.config.IdlRC;
import net.elvevik.idltool.meta.Meta;
import net.elvevik.idltool.meta.Remote;

public class TextFormTest {
    @Test
    public void printCompareAndSort() {
        IdlRC config = IdlRC.builder()
                .setRepository("a\"b\\c\nd\u0001")
                .addToExtraRepositories("x", "y")
                .build();
        assertEquals("idl.IdlRC{repository:\"a\\\"b\\\\c\\nd\\u0001\",extra_repositories:[\"x\",\"y\"]}", config.toString());

        Meta meta = Meta.builder()
                .setVersion(2L)
                .putInRemotes("origin", Remote.builder().setTime(1L).putInShasums("a", "b").build())
                .build();
        assertEquals("meta.Meta{version:2,remotes:{\"origin\":meta.Remote{time:1,shasums:{\"a\":\"b\"}}}}", meta.toString());

        assertEquals(config, config.mutate().build());
        assertEquals(config.hashCode(), config.mutate().build().hashCode());
        assertEquals(meta, meta.mutate().build());
        assertEquals(meta.hashCode(), meta.mutate().build().hashCode());
        assertNotEquals(config, config.mutate().setIdlLocation("idl").build());

        Remote unset = Remote.builder().build();
        Remote first = Remote.builder().setTime(1L).setVersion(9L).build();
        Remote second = Remote.builder().setTime(2L).build();
        List<Remote> remotes = new ArrayList<>(List.of(second, first, unset));
        Collections.sort(remotes);
        assertEquals(List.of(unset, first, second), remotes);
    }

    @Test
    public void compareUnsetFirstAndFirstDifferingFieldDecides() {
        IdlRC plain = IdlRC.builder().setRepository("a").build();
        assertTrue(plain.compareTo(plain.mutate().setRemote("r").build()) < 0);
        assertTrue(plain.mutate().setIdlLocation("z").build()
                .compareTo(plain.mutate().setRemote("a").setIdlLocation("y").build()) > 0);
        assertTrue(IdlRC.builder().setRepository("b").build()
                .compareTo(plain.mutate().setIdlLocation("z").build()) > 0);

        Meta timeOnly = Meta.builder().setTime("t").build();
        assertTrue(Meta.builder().setVersion(1L).build().compareTo(timeOnly) < 0);
        assertTrue(timeOnly.compareTo(timeOnly.mutate().setVersion(0L).build()) < 0);
        assertEquals(0, timeOnly.compareTo(timeOnly.mutate().build()));
    }
}
