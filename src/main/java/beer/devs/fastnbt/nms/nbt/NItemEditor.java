/*
 * Exposes the whole item tag as an editable compound rooted at the scope's root node, plus name
 * and lore accessors that read from the current item and write to the draft. Editors built with
 * callbackManaged true reject save and close, leaving the scope to whoever created them. Other
 * editors must call save to apply changes or close to discard them.
 */
package beer.devs.fastnbt.nms.nbt;

import java.util.ArrayList;
import java.util.List;

public final class NItemEditor extends EditCompound implements AutoCloseable {
    private final boolean callbackManaged;

    NItemEditor(EditScope scope) { this(scope, true); }

    NItemEditor(EditScope scope, boolean callbackManaged) {
        super(scope, scope.root);
        this.callbackManaged = callbackManaged;
    }

    /** Commits staged changes once and closes this fast editor. */
    public void save() {
        this.checkExplicitLifecycle();
        try {
            this.scope.commit();
        } finally {
            this.scope.close();
        }
    }

    /** Closes without committing. Safe after explicit save/read-only use. */
    @Override
    public void close() {
        this.checkExplicitLifecycle();
        this.scope.close();
    }

    private void checkExplicitLifecycle() {
        if (this.callbackManaged) {
            throw new IllegalStateException("Callback editor lifecycle is managed by NItem.edit");
        }
    }

    public String getCustomNameJson() { return this.scope.readItem().getCustomNameJson(); }
    public void setCustomNameJson(String json) { this.scope.writeItem().setCustomNameJson(json); }
    public String getItemNameJson() { return this.scope.readItem().getItemNameJson(); }
    public void setItemNameJson(String json) { this.scope.writeItem().setItemNameJson(json); }
    /**
     * Lore is copied in both directions so the caller's list and the item's list stay separate.
     */
    public List<String> getLoreJson() { List<String> lore = this.scope.readItem().getLoreJson(); return lore == null ? null : new ArrayList<>(lore); }
    public void setLoreJson(List<String> lore) { this.scope.writeItem().setLoreJson(lore == null ? null : new ArrayList<>(lore)); }
}
