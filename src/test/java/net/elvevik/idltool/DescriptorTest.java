/*
 * Checks the descriptors and field enums of IdlRC, Meta and Remote, and the access by numeric
 * field id that builders and built messages share. Lookups that miss return null from the
 * descriptor's find methods but throw IllegalArgumentException from the _Field enums' fieldFor
 * methods.
 */
package net.elvevik.idltool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.elvevik.idltool.config.IdlRC;
import net.elvevik.idltool.meta.Meta;
import net.elvevik.idltool.meta.Remote;

public class DescriptorTest {
    @Test
    public void inspectFieldsByDescriptor() {
        // The qualified name is the program name, a dot, then the message name.
        assertEquals("idl.IdlRC", IdlRC.kDescriptor.getQualifiedName());
        assertSame(IdlRC._Field.EXTRA_REPOSITORIES, IdlRC.kDescriptor.findFieldById(2));
        assertSame(IdlRC._Field.IDL_LOCATION, IdlRC.kDescriptor.findFieldByName("idl_location"));
        assertSame(IdlRC._Field.IDL_LOCATION, IdlRC.kDescriptor.findFieldByPojoName("idlLocation"));
        assertSame(Meta._Field.REMOTES, Meta.kDescriptor.findFieldByName("remotes"));
        assertSame(Remote._Field.SHASUMS, Remote.kDescriptor.findFieldById(3));
        assertNull(IdlRC.kDescriptor.findFieldById(5));
        assertNull(Meta.kDescriptor.findFieldByName("idl_location"));
        assertNull(Remote.kDescriptor.findFieldByPojoName(null));

        // Field strings take the form id, lowercased requirement, IDL type name, then field name.
        assertEquals("1: required string repository", IdlRC._Field.REPOSITORY.toString());
        assertEquals("2: optional list<string> extra_repositories", IdlRC._Field.EXTRA_REPOSITORIES.toString());
        assertEquals("3: optional map<string,meta.Remote> remotes", Meta._Field.REMOTES.toString());
        assertEquals("idl", IdlRC._Field.IDL_LOCATION.getDefaultValue());
        assertFalse(IdlRC._Field.REMOTE.hasDefaultValue());
        assertSame(Meta.kDescriptor, Meta._Field.TIME.onMessageType());
        assertSame(Meta.kDescriptor, Meta.builder().build().descriptor());
        assertSame(Remote.kDescriptor, Remote.builder().descriptor());
    }

    @Test
    public void setGetAddToAndClearById() {
        IdlRC._Builder builder = IdlRC.builder();
        // Ids here are 1 repository, 2 extra_repositories, 3 idl_location and 4 remote; addTo on
        // id 2 appends in call order.
        builder.set(1, "repo").addTo(2, "a").addTo(2, "b").set(4, "origin");
        assertEquals(List.of("a", "b"), builder.get(2));
        assertFalse(builder.isSet(3));
        // An unset field read by id on a builder gives its default "idl", while the built message
        // below gives null for the same id.
        assertEquals("idl", builder.get(3));
        assertTrue(builder.isModified(4));
        builder.clear(4);
        assertFalse(builder.has(4));

        IdlRC config = builder.build();
        assertEquals("repo", config.get(1));
        // Unlike getIdlLocation, which returns "idl" when unset, get(3) on the built message
        // returns null.
        assertNull(config.get(3));
        assertFalse(config.has(4));

        Remote._Builder remote = Remote.builder();
        // Id 2 of Remote is version, so a value set by id is seen by the typed getVersion after
        // build.
        remote.set(2, 7L);
        assertEquals(7L, (long) remote.get(2));
        assertEquals(7L, remote.build().getVersion());
    }

    @Test
    public void unknownFieldsAndNullValues() {
        assertThrows(IllegalArgumentException.class, () -> IdlRC._Field.fieldForId(5));
        assertThrows(IllegalArgumentException.class, () -> Meta._Field.fieldForName("shasums"));
        assertThrows(IllegalArgumentException.class, () -> Remote._Field.fieldForPojoName("remotes"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> IdlRC._Field.fieldForName(null));
        assertEquals("Null name argument", e.getMessage());
        assertThrows(IllegalArgumentException.class, () -> Meta._Field.fieldForPojoName(null));

        Meta._Builder meta = Meta.builder().setTime("t").setVersion(1L);
        // Setting null by id unsets the field instead of storing null, and leaves version
        // untouched.
        meta.set(1, null);
        assertFalse(meta.isSet(1));
        assertNull(meta.getTime());
        assertTrue(meta.isSet(2));

        // Id 2 of IdlRC is a list, id 3 of Meta a map and id 1 of Remote an i64; mutator refuses
        // all three.
        assertThrows(IllegalArgumentException.class, () -> IdlRC.builder().mutator(2));
        assertThrows(IllegalArgumentException.class, () -> Meta.builder().mutator(3));
        assertThrows(IllegalArgumentException.class, () -> Remote.builder().mutator(1));
    }
}
