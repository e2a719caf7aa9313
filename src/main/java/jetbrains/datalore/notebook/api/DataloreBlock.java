/*
 * Exposes one notebook block's id, kind and text, and lets callers move it one position up or
 * down.
 */
package jetbrains.datalore.notebook.api;

import jetbrains.ocelot.base.observable.property.TextProperty;
import jetbrains.ocelot.ot.model.node.NodeId;

public interface DataloreBlock {
    NodeId getId();

    BlockType getType();

    String getText();

    TextProperty getTextProperty();

    void moveUp();

    void moveDown();
}
