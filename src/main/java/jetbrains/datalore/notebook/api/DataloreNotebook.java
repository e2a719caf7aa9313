/*
 * Notebook API for looking up worksheets by node id, listing them, adding or removing one by
 * index, and subscribing to content changes through a removable registration.
 */
package jetbrains.datalore.notebook.api;

import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.node.NodeId;

public interface DataloreNotebook {
    DataloreWorksheet getWorksheetById(NodeId worksheetId);

    Registration addNotebookContentListener(NotebookContentListener listener);

    Iterable<DataloreWorksheet> getWorksheets();

    void addWorksheet(int index, String name);

    void removeWorksheet(int index);
}
