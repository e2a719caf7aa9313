/*
 * Per-notebook view of run results: looks up a block's Python output by node id and registers
 * output or status listeners, each undone through its Registration.
 */
package jetbrains.datalore.notebook.api;

import jetbrains.datalore.platform.services.outputModel.PythonBlockOutput;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.node.NodeId;

public interface DataloreOutputs {
    PythonBlockOutput getPythonOutput(NodeId blockId);

    Registration addBlockOutputListener(BlockOutputListener listener);

    Registration addBlockStatusListener(BlockOutputListener listener);
}
