package beer.devs.nativepackets.adapter.v1_21_8;

/**
 * Entry point of the folia-1.21.8 descriptor. Folia runs the same network code as Paper; only the
 * id differs, because the loader requires it to equal the descriptor's.
 */
public final class FoliaAdapter extends VersionAdapter {
    public FoliaAdapter() {
        super("folia-1.21.8");
    }
}
