/*
 * Stand-in for the outside message runtime, which can't be had here: one field of a message, as
 * the generated _Field enums describe it.
 */
package net.elvevik.providence.descriptor;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface PField<M> {
    int getId();

    @Nonnull
    PRequirement getRequirement();

    @Nonnull
    PDescriptor getDescriptor();

    @Nullable
    PStructDescriptor<?> getArgumentsType();

    @Nonnull
    String getName();

    @Nonnull
    String getPojoName();

    boolean hasDefaultValue();

    @Nullable
    Object getDefaultValue();

    @Nonnull
    PMessageDescriptor<M> onMessageType();

    /**
     * @param field The field.
     * @return The field as the IDL writes it, e.g. "1: required string repository".
     */
    static String asString(PField<?> field) {
        return field.getId() + ": " +
               field.getRequirement().name().toLowerCase(Locale.ROOT) + " " +
               field.getDescriptor().getQualifiedName() + " " +
               field.getName();
    }
}
