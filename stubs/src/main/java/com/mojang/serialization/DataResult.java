// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;

public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    /** The value; an error is handed to onError and gives an empty result. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (this.error != null) onError.accept(this.error);
        return Optional.ofNullable(this.result);
    }

    public R getOrThrow() {
        if (this.error != null) throw new IllegalStateException(this.error);
        return this.result;
    }
}
