package beer.devs.nativepackets.adapter.v1_21_8;

/** Entry point of the paper-1.21.8 descriptor. */
public final class PaperAdapter extends VersionAdapter {
    public PaperAdapter() {
        super("paper-1.21.8");
    }
}
