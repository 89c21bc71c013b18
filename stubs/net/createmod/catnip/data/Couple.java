// Stand-in for Catnip's Couple (used by Create 6): an ordered pair of the same type.
package net.createmod.catnip.data;

public record Couple<T>(T getFirst, T getSecond) {
    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }
}
