/*
 * The kinds of notebook block: Python, Markdown, or any other kind.
 */
package jetbrains.datalore.notebook.api;

public enum BlockType {
    PYTHON, MARKDOWN, OTHER
}
