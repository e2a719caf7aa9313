/*
 * Enumerates kernel types, with DATALORE as its only constant.
 */
package jetbrains.datalore.platform.services.kernelType;

public enum KernelType {
    DATALORE
}
