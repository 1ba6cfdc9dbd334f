/*
 * Stand-in for the outside message runtime, which can't be had here: the members every generated
 * message builder overrides.
 */
package net.elvevik.providence;

import javax.annotation.Nonnull;

public abstract class PMessageBuilder<M> implements PMessageOrBuilder<M> {
    @Nonnull
    public abstract PMessageBuilder<M> merge(M from);

    @SuppressWarnings("rawtypes")
    public abstract PMessageBuilder mutator(int key);

    @Nonnull
    public abstract PMessageBuilder<M> set(int key, Object value);

    public abstract boolean isSet(int key);

    public abstract boolean isModified(int key);

    @Nonnull
    public abstract PMessageBuilder<M> addTo(int key, Object value);

    @Nonnull
    public abstract PMessageBuilder<M> clear(int key);

    public abstract boolean valid();

    public abstract PMessageBuilder<M> validate();

    @Nonnull
    public abstract M build();
}
