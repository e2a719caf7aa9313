/*
 * Enumerates languages, with PYTHON as its only constant.
 */
package jetbrains.datalore.platform.services.language;

public enum Language {
    PYTHON
}
