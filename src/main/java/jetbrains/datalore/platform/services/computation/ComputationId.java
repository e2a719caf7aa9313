/*
 * Identifier type for computations, built on BaseId, with an optional explicit string value.
 */
package jetbrains.datalore.platform.services.computation;

import jetbrains.ocelot.base.id.BaseId;

public class ComputationId extends BaseId {
    public ComputationId() {
    }

    public ComputationId(String id) {
        super(id);
    }
}
