/*
 * Entity factory that wraps PlatformFs-concept nodes in a plain NodeWrapper, since this concept
 * has no dedicated wrapper class.
 */
package jetbrains.datalore.platform.services.fileSystem.ot.model;

import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.TypeMappingNodeFactory;
import jetbrains.ocelot.ot.model.wrapper.WrapperFactory;

public final class PlatformFsEntityWrapperFactory extends TypeMappingNodeFactory {
    public static final String CONCEPT_ID = "PlatformFs";

    public PlatformFsEntityWrapperFactory() {
        super(new WrapperFactory<>(CONCEPT_ID, NodeWrapper::new));
    }
}
