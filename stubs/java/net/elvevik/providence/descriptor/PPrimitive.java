/*
 * Stand-in for the outside message runtime, which can't be had here: the primitive types the
 * messages use.
 */
package net.elvevik.providence.descriptor;

public enum PPrimitive implements PDescriptor {
    I64("i64"),
    STRING("string"),
    ;

    private final String mName;

    PPrimitive(String name) {
        mName = name;
    }

    @Override
    public String getQualifiedName() {
        return mName;
    }

    public PDescriptorProvider provider() {
        return () -> this;
    }
}
