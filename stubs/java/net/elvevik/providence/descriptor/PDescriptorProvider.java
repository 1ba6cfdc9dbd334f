/*
 * Stand-in for the outside message runtime, which can't be had here: gives a type descriptor when
 * asked, so field tables can name types whose classes are still loading.
 */
package net.elvevik.providence.descriptor;

public interface PDescriptorProvider {
    PDescriptor descriptor();
}
