/*
 * Stand-in for the outside message runtime, which can't be had here: a built, immutable message.
 */
package net.elvevik.providence;

import javax.annotation.Nonnull;

public interface PMessage<M> extends PMessageOrBuilder<M> {
    /**
     * @return The set fields in text form, without the message name.
     */
    @Nonnull
    String asString();

    /**
     * @return A builder holding a copy of this message's values.
     */
    @Nonnull
    PMessageBuilder<M> mutate();
}
