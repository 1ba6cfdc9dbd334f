/*
 * Stand-in for the outside message runtime, which can't be had here: a message type, its fields
 * and a way to make its builders.
 */
package net.elvevik.providence.descriptor;

import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.elvevik.providence.PMessageBuilder;

public abstract class PMessageDescriptor<M> implements PDescriptor {
    private final String mProgramName;
    private final String mName;
    private final Supplier<PMessageBuilder<M>> mBuilderSupplier;

    protected PMessageDescriptor(String programName, String name, Supplier<PMessageBuilder<M>> builderSupplier) {
        mProgramName = programName;
        mName = name;
        mBuilderSupplier = builderSupplier;
    }

    /**
     * @return The name as program.Name, e.g. "meta.Remote".
     */
    @Override
    public String getQualifiedName() {
        return mProgramName + "." + mName;
    }

    /**
     * @return A new, empty builder of the message.
     */
    @Nonnull
    public PMessageBuilder<M> builder() {
        return mBuilderSupplier.get();
    }

    public abstract boolean isInnerType();

    public abstract boolean isAutoType();

    @Nonnull
    public abstract PField<M>[] getFields();

    @Nullable
    public abstract PField<M> findFieldByName(String name);

    @Nullable
    public abstract PField<M> findFieldByPojoName(String name);

    @Nullable
    public abstract PField<M> findFieldById(int id);
}
