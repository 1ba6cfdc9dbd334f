/*
 * Read accessors that Meta and its builder share, so code can read time, version and remotes from
 * either one: a getter, an Optional form and a presence check for each field.
 */
package net.elvevik.idltool.meta;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.elvevik.providence.PMessageOrBuilder;

public interface Meta_OrBuilder extends PMessageOrBuilder<Meta> {
    String getTime();

    @Nonnull
    Optional<String> optionalTime();

    boolean hasTime();

    long getVersion();

    @Nonnull
    Optional<Long> optionalVersion();

    boolean hasVersion();

    Map<String,Remote> getRemotes();

    @Nonnull
    Optional<Map<String,Remote>> optionalRemotes();

    boolean hasRemotes();

    int numRemotes();
}
