/*
 * Stand-in for the outside message runtime, which can't be had here: the descriptor of a struct
 * message. The simple flag is taken for the generated constructors' sake and not used here.
 */
package net.elvevik.providence.descriptor;

import java.util.function.Supplier;

import net.elvevik.providence.PMessageBuilder;

public abstract class PStructDescriptor<M> extends PMessageDescriptor<M> {
    protected PStructDescriptor(String programName, String name, Supplier<PMessageBuilder<M>> builderSupplier, boolean simple) {
        super(programName, name, builderSupplier);
    }
}
