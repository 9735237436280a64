package beer.devs.nativepackets.api;

/** Text visitor that also knows how to join two converted results. */
public interface TextConverter<R> extends NativeTextVisitor<R> {
    /**
     * Joins a converted child into its parent's converted result and returns the combined value.
     */
    R append(R parent, R child);
}
