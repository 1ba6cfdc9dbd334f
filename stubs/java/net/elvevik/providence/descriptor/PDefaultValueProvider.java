/*
 * Stand-in for the outside message runtime, which can't be had here: gives back the default value
 * it was made with.
 */
package net.elvevik.providence.descriptor;

public class PDefaultValueProvider<V> implements PValueProvider<V> {
    private final V mValue;

    public PDefaultValueProvider(V value) {
        mValue = value;
    }

    @Override
    public V get() {
        return mValue;
    }
}
