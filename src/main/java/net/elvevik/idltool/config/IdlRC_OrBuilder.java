package net.elvevik.idltool.config;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.elvevik.providence.PMessageOrBuilder;

/**
 * Read access shared by IdlRC and its builder. For unset fields, getIdlLocation gives "idl",
 * getExtraRepositories an empty list and getRemote null.
 */
public interface IdlRC_OrBuilder extends PMessageOrBuilder<IdlRC> {
    String getRepository();

    boolean hasRepository();

    List<String> getExtraRepositories();

    @Nonnull
    Optional<List<String>> optionalExtraRepositories();

    boolean hasExtraRepositories();

    int numExtraRepositories();

    String getIdlLocation();

    @Nonnull
    Optional<String> optionalIdlLocation();

    boolean hasIdlLocation();

    String getRemote();

    @Nonnull
    Optional<String> optionalRemote();

    boolean hasRemote();
}
