package net.elvevik.idltool.meta;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.elvevik.providence.PMessageOrBuilder;

/**
 * General remote description.
 */
@javax.annotation.Generated(value = {"provd(providence:type-generator)"})
@SuppressWarnings("all")
public interface Remote_OrBuilder
        extends PMessageOrBuilder<Remote> {
    /**
     * The time stamp of the resource.
     *
     * @return The optional field value
     */
    long getTime();

    /**
     * The time stamp of the resource.
     *
     * @return Optional of the field value
     */
    @Nonnull
    Optional<Long> optionalTime();

    /**
     * @return Whether 'time' has been set.
     */
    boolean hasTime();

    /**
     * The version ID of the resource.
     *
     * @return The optional field value
     */
    long getVersion();

    /**
     * The version ID of the resource.
     *
     * @return Optional of the field value
     */
    @Nonnull
    Optional<Long> optionalVersion();

    /**
     * @return Whether 'version' has been set.
     */
    boolean hasVersion();

    /**
     * Files in source package with SHA-256 check sums.
     *
     * @return The optional field value
     */
    Map<String,String> getShasums();

    /**
     * Files in source package with SHA-256 check sums.
     *
     * @return Optional of the field value
     */
    @Nonnull
    Optional<Map<String,String>> optionalShasums();

    /**
     * @return Whether 'shasums' has been set.
     */
    boolean hasShasums();

    int numShasums();
}
