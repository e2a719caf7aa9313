/*
 * Callback that receives a block output through onUpdated.
 */
package jetbrains.datalore.notebook.api;

import jetbrains.datalore.platform.services.blockOutputModel.BlockOutput;

public interface BlockOutputListener {
    void onUpdated(BlockOutput output);
}
