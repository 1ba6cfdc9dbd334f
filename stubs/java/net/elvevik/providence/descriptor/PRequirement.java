/*
 * Stand-in for the outside message runtime, which can't be had here: whether a field must be set.
 */
package net.elvevik.providence.descriptor;

public enum PRequirement {
    REQUIRED,
    OPTIONAL,
}
