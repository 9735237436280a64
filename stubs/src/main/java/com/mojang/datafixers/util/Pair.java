// Stand-in for DataFixerUpper's com.mojang.datafixers.util.Pair: two values, as Minecraft's equipment
// packet pairs a slot with its item.
package com.mojang.datafixers.util;

public final class Pair<F, S> {
    private final F first;
    private final S second;

    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
