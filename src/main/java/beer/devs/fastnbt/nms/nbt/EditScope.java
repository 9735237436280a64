/*
 * Tracks one item editing session: reads use a borrowed view of the original item until the first
 * write, which switches every access to a draft copy that commit applies back. Every node created
 * for a nested view is registered here so it can be checked and re-bound when the draft appears.
 * After close, every method that calls check throws, including node reads and writes.
 */
package beer.devs.fastnbt.nms.nbt;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

final class EditScope {
    private ItemStack original;
    private NItem borrowed;
    private NItem draft;
    /**
     * Returned in place of a missing item tag so reads see an empty compound; created at most once
     * per scope.
     */
    private Object empty;
    private boolean open = true;
    private final List<Node> nodes = new ArrayList<>();
    final Node root = new Node(null, null, null);

    EditScope(ItemStack original) { this.original = original; }

    void check() {
        if (!this.open) throw new IllegalStateException("Item editor is closed");
    }

    NItem readItem() {
        this.check();
        if (this.draft != null) return this.draft;
        if (this.borrowed == null) this.borrowed = new NItem(NBT.item.readForEdit(this.original));
        return this.borrowed;
    }

    NItem writeItem() {
        this.check();
        if (this.draft == null) {
            // Reading each node first throws if any view is already stale, before the draft is
            // made.
            for (Node node : this.nodes) node.read();
            this.draft = new NItem(NBT.item.copyForEdit(this.original));
            // Each node is re-resolved against the draft, so views created before the first write
            // keep working on the copy.
            for (Node node : this.nodes) node.expected = node.resolve();
        }
        return this.draft;
    }

    private Object root(boolean create) {
        Object tag = NBT.item.editTag((create ? this.writeItem() : this.readItem()).getItem(), create);
        if (tag != null) return tag;
        if (this.empty == null) this.empty = NBT.compound.newInstance();
        return this.empty;
    }

    void commit() {
        this.check();
        // Nothing is applied when no write happened, so read-only sessions leave the original
        // untouched.
        if (this.draft != null) NBT.item.applyEdit(this.original, this.draft.getItem());
    }

    void close() {
        this.open = false; this.original = null; this.borrowed = null; this.draft = null; this.empty = null;
        for (Node node : this.nodes) node.expected = null;
        this.nodes.clear();
    }

    final class Node {
        private final Node parent;
        private final Object key;
        private Object expected;

        Node(Node parent, Object key, Object expected) {
            this.parent = parent;
            this.key = key;
            this.expected = expected;
        }

        Object resolve() {
            if (this.parent == null) return EditScope.this.root(false);
            Object container = this.parent.read();
            if (this.key instanceof String name) return NBT.compound.rawTag(container, name);
            int index = (Integer) this.key;
            return index >= 0 && index < NBT.list.size(container) ? NBT.list.get(container, index) : null;
        }

        Object read() {
            EditScope.this.check();
            Object value = this.resolve();
            // Identity, not equality, is compared, so a tag with the same contents put under the
            // same key still counts as replaced. The root has no expected value and is never
            // checked.
            if (this.parent != null && value != this.expected)
                throw new IllegalStateException("NBT view was removed, replaced or shifted");
            return value;
        }

        Object write() {
            if (this.parent != null) {
                // Validates this view before the draft is made; once a draft exists writeItem no
                // longer rechecks nodes, so this is what catches a stale view before writing.
                this.read();
            }
            EditScope.this.writeItem();
            // Resolved again after writeItem because the draft holds different tag objects than
            // the borrowed item.
            return this.parent == null ? EditScope.this.root(true) : this.read();
        }

        Node child(Object key, Object value) {
            Node node = new Node(this, key, value);
            EditScope.this.nodes.add(node);
            return node;
        }
    }
}
