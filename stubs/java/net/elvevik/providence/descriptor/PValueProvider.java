/*
 * Stand-in for the outside message runtime, which can't be had here: gives a field's default value.
 */
package net.elvevik.providence.descriptor;

public interface PValueProvider<V> {
    V get();
}
