/*
 * Stand-in for the outside message runtime, which can't be had here: a type as the IDL names it.
 */
package net.elvevik.providence.descriptor;

public interface PDescriptor {
    /**
     * @return The type's name as the IDL writes it, e.g. "string" or "meta.Remote".
     */
    String getQualifiedName();
}
