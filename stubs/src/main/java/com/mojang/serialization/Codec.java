// Stand-in for DataFixerUpper's Codec: reads and writes a value in any DynamicOps format.
package com.mojang.serialization;

public interface Codec<A> {

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
