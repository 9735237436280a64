// Stand-in for DataFixerUpper's DynamicOps: a data format a codec reads and writes. Only the
// conversion between formats is modelled.
package com.mojang.serialization;

public interface DynamicOps<T> {

    <U> U convertTo(DynamicOps<U> outOps, T input);
}
