/*
 * Turns a notebook's content output into per-block listener callbacks. Listeners are attached to
 * each block output already in the block list and to each one added later. One registration per
 * output id is kept in a map that the list listener and the final cleanup both use. Only Python
 * block outputs produce notifications; other output types get a registration that never fires.
 */
package jetbrains.datalore.notebook.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import jetbrains.datalore.notebook.api.BlockOutputListener;
import jetbrains.datalore.notebook.api.DataloreOutputs;
import jetbrains.datalore.platform.services.blockOutputModel.BlockOutput;
import jetbrains.datalore.platform.services.outputModel.BlockListOutput;
import jetbrains.datalore.platform.services.outputModel.DataloreContentOutput;
import jetbrains.datalore.platform.services.outputModel.OutputRepr;
import jetbrains.datalore.platform.services.outputModel.PythonBlockOutput;
import jetbrains.ocelot.base.observable.collections.CollectionAdapter;
import jetbrains.ocelot.base.observable.collections.CollectionItemEvent;
import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.base.registration.CompositeRegistration;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.node.NodeId;

final class DataloreOutputsImpl implements DataloreOutputs {
    private final DataloreContentOutput myOutput;

    DataloreOutputsImpl(DataloreContentOutput output) {
        myOutput = output;
    }

    @Override
    public PythonBlockOutput getPythonOutput(NodeId blockId) {
        // Linear scan that matches on the source id (the block), not on the output's own id, and
        // returns the first Python output found.
        ObservableList<BlockOutput> outputs = myOutput.getBlockListOutput().getOutputs();
        for (BlockOutput output : outputs) {
            if (output.getSourceId().equals(blockId) && output instanceof PythonBlockOutput) {
                return (PythonBlockOutput) output;
            }
        }

        // Null when no Python output exists for the block, including when the list is empty.
        return null;
    }

    @Override
    public Registration addBlockOutputListener(BlockOutputListener listener) {
        return addBlockListener(blockOutput -> blockOutputChanged(blockOutput, listener));
    }

    @Override
    public Registration addBlockStatusListener(BlockOutputListener listener) {
        return addBlockListener(blockOutput -> blockStatusChanged(blockOutput, listener));
    }

    private Registration addBlockListener(Function<BlockOutput, Registration> listenerProvider) {
        // Keyed by output id and captured by the listeners below, so additions and removals keep
        // it in step with the list.
        Map<NodeId, Registration> blockRegistrations = new HashMap<>();

        BlockListOutput blockListOutput = myOutput.getBlockListOutput();
        // Existing outputs are registered before the list listener is attached; computeIfAbsent
        // makes a repeated id keep the first registration instead of subscribing twice.
        blockListOutput.getOutputs().forEach(blockOutput ->
            blockRegistrations.computeIfAbsent(
                blockOutput.getId(),
                id -> listenerProvider.apply(blockOutput))
        );

        return new CompositeRegistration().add(blockListOutput.getOutputs().addListener(new CollectionAdapter<BlockOutput>() {
            @Override
            public void onItemAdded(CollectionItemEvent<? extends BlockOutput> event) {
                BlockOutput blockOutput = event.getNewItem();
                blockRegistrations.computeIfAbsent(
                    blockOutput.getId(),
                    id -> listenerProvider.apply(blockOutput)
                );
            }

            @Override
            public void onItemRemoved(CollectionItemEvent<? extends BlockOutput> event) {
                // Drops the map entry before removing it, so the final cleanup does not remove
                // this registration a second time.
                blockRegistrations.remove(event.getOldItem().getId()).remove();
            }
        })).add(new Registration() {
            @Override
            protected void doRemove() {
                // Removing the returned registration detaches the list listener first, then every
                // per-output registration still in the map.
                blockRegistrations.values().forEach(Registration::remove);
            }
        });
    }

    private Registration blockOutputChanged(BlockOutput output, BlockOutputListener listener) {
        CompositeRegistration registration = new CompositeRegistration();

        // One adapter instance is shared by both lists below; any add, set or remove reports the
        // whole output, not the changed item.
        CollectionAdapter<OutputRepr> collectionListener = new CollectionAdapter<OutputRepr>() {
            @Override
            public void onItemAdded(CollectionItemEvent event) {
                listener.onUpdated(output);
            }

            @Override
            public void onItemSet(CollectionItemEvent event) {
                listener.onUpdated(output);
            }

            @Override
            public void onItemRemoved(CollectionItemEvent event) {
                listener.onUpdated(output);
            }
        };

        // Non-Python outputs get an empty composite and never notify.
        if (output instanceof PythonBlockOutput) {
            PythonBlockOutput pythonBlockOutput = (PythonBlockOutput) output;
            // Text and error changes also report the whole output, so the listener cannot tell
            // which of the four sources changed.
            registration.add(pythonBlockOutput.getOutputText().addHandler(
                event -> listener.onUpdated(output)));
            registration.add(pythonBlockOutput.errorInfo().addHandler(
                event -> listener.onUpdated(output)));
            registration.add(pythonBlockOutput.getDisplayDataList().addListener(collectionListener));
            registration.add(pythonBlockOutput.getOutputReprList().addListener(collectionListener));
        }

        return registration;
    }

    private Registration blockStatusChanged(BlockOutput output, BlockOutputListener listener) {
        if (output instanceof PythonBlockOutput) {
            PythonBlockOutput pythonBlockOutput = (PythonBlockOutput) output;
            // Only computation status changes are reported here, so status listeners stay quiet on
            // text, error or display updates.
            return pythonBlockOutput.getComputationStatusProp()
                .addHandler(event -> listener.onUpdated(output));
        }
        return Registration.EMPTY;
    }
}
