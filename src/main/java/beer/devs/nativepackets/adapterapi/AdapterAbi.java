package beer.devs.nativepackets.adapterapi;

/** Current private bridge ABI shared by the loader and adapters. */
public final class AdapterAbi {
    /**
     * Any change to the shared loader/adapter contract needs a new value here.
     */
    public static final int CURRENT = 7;

    private AdapterAbi() {}
}
