/*
 * Builds the wrapper context for notebook output models: DataloreContentOutput at the entity root,
 * and BlockListOutput, PythonBlockOutput and OutputRepr for the nodes under it.
 * provideWrapperFactories returns a new module, and each create call returns a new context.
 */
package jetbrains.datalore.notebook.common.modelFactories;

import jetbrains.datalore.platform.services.outputModel.BlockListOutput;
import jetbrains.datalore.platform.services.outputModel.DataloreContentOutput;
import jetbrains.datalore.platform.services.outputModel.OutputRepr;
import jetbrains.datalore.platform.services.outputModel.PythonBlockOutput;
import jetbrains.ocelot.ot.model.wrapper.TypeMappingNodeFactory;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;
import jetbrains.ocelot.ot.model.wrapper.WrapperFactory;

public final class OutputWrapperFactoriesModule {
    public static OutputWrapperFactoriesModule provideWrapperFactories() {
        return new OutputWrapperFactoriesModule();
    }

    public WrapperContext create() {
        WrapperContext context = new WrapperContext();
        // Only the root concept is registered as an entity factory. The other three go through
        // addNodeWrapperFactory, and concepts not listed here get no wrapper factory from this
        // context.
        context.addEntityWrapperFactory(new TypeMappingNodeFactory(
                new WrapperFactory<>(DataloreContentOutput.CONCEPT_ID, DataloreContentOutput::new)));
        context.addNodeWrapperFactory(new TypeMappingNodeFactory(
                new WrapperFactory<>(BlockListOutput.CONCEPT_ID, BlockListOutput::new)));
        context.addNodeWrapperFactory(new TypeMappingNodeFactory(
                new WrapperFactory<>(PythonBlockOutput.CONCEPT_ID, PythonBlockOutput::new)));
        context.addNodeWrapperFactory(new TypeMappingNodeFactory(
                new WrapperFactory<>(OutputRepr.CONCEPT_ID, OutputRepr::new)));
        return context;
    }

    private OutputWrapperFactoriesModule() {
    }
}
