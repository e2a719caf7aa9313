/*
 * Identifier type for instance types, built on BaseId; InstanceType compares and hashes by it.
 */
package jetbrains.datalore.platform.services.instanceType;

import jetbrains.ocelot.base.id.BaseId;

public class InstanceTypeId extends BaseId {
    public InstanceTypeId() {
    }

    public InstanceTypeId(String id) {
        super(id);
    }
}
