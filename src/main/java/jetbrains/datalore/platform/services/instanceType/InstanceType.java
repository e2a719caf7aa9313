/*
 * Describes a kind of compute instance through an id, a short name, a display label, a resource
 * description and a dev-only flag, with a fixed set of predefined constants. Equality and hashing
 * use only the id, while toString shows the label. So instances display by label but compare by
 * id.
 */
package jetbrains.datalore.platform.services.instanceType;

import java.io.Serializable;
import java.util.Objects;

public class InstanceType implements Serializable {
    /**
     * The predefined types. Those passing true as the last argument report isDevOnly: here the
     * local, shared, external and unknown types.
     */
    public static final InstanceType LOCAL = new InstanceType(
            new InstanceTypeId("VcdAdfsXKxoA5yFfB0DH4j"), "local", "Local instance", "local resources", true
    );
    public static final InstanceType SHARED_SIMPLE = new InstanceType(
            new InstanceTypeId("u5PZGmL5DSykrAZ3LuRRwc"), "shared.simple", "Shared instance", "low resources", true
    );
    public static final InstanceType AWS_T2_MEDIUM = new InstanceType(
            new InstanceTypeId("ootp82r60gEx6zRZ9LnwA1"), "t2.medium", "Medium instance (t2.medium)", "2 cores, 4 GB ram", false
    );
    public static final InstanceType AWS_T2_LARGE = new InstanceType(
            new InstanceTypeId("M26lhD5TdHO8ebggDrtWF0"), "t2.large", "Large Instance (t2.large)", "2 cores, 8 GB ram", false
    );
    public static final InstanceType AWS_T2_XLARGE = new InstanceType(
            new InstanceTypeId("FwITQjHTreVSL9sdRz5PCI"), "t2.xlarge", "XL Instance (t2.xlarge)", "4 cores, 16 GB ram", false
    );
    public static final InstanceType AWS_G3S_XLARGE = new InstanceType(
            new InstanceTypeId("u4oxYN0CCsjISEO7cwbqn0"), "g3s.xlarge", "XL GPU Instance (g3s.xlarge)", "4 cpu (1 gpu) cores, 30.5 GB ram (8 GB gpu ram)", false
    );
    public static final InstanceType AWS_G3_4XLARGE = new InstanceType(
            new InstanceTypeId("MnuIF7pUsO2Wgi7DDcSuG0"), "g3.4xlarge", "XXL GPU Instance (g3.4xlarge)", "16 cpu (1 gpu) cores, 122 GB ram (8 GB gpu ram)", false
    );
    public static final InstanceType AWS_R4_XLARGE = new InstanceType(
            new InstanceTypeId("4pfKn5e6VsdoJzYGL6DvMv"), "r4.xlarge", "Optimized XL Instance (r4.xlarge)", "4 cores, 30.5 GB ram", false
    );
    public static final InstanceType EXTERNAL = new InstanceType(
            new InstanceTypeId("nNfXyfmjjLHkFtaVTBVWap"), "external", "External agent", "User-created agent", true
    );
    public static final InstanceType UNKNOWN = new InstanceType(
            new InstanceTypeId("c8HriZiZciMY9w4RZX9QIo"), "unknown", "Unknown instance", "Unknown instance", true
    );

    /**
     * All fields are final and set only in the constructor, so they cannot be reassigned after
     * construction; the constructor does not check any argument for null.
     */
    private final InstanceTypeId myId;
    private final String myShortName;
    private final String myLabel;
    private final String myDescription;
    private final boolean myIsDevOnly;

    public InstanceType(InstanceTypeId id, String shortName, String label, String description, boolean isDevOnly) {
        myId = id;
        myShortName = shortName;
        myLabel = label;
        myDescription = description;
        myIsDevOnly = isDevOnly;
    }

    public InstanceTypeId getId() {
        return myId;
    }

    public String getShortName() {
        return myShortName;
    }

    public String getLabel() {
        return myLabel;
    }

    public String getDescription() {
        return myDescription;
    }

    public boolean isDevOnly() {
        return myIsDevOnly;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals; a null id would throw NullPointerException here.
        return myId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InstanceType that = (InstanceType) o;
        // Two types with the same id but different names or labels are equal; for example, new
        // InstanceType(LOCAL.getId(), "x", "y", "z", false) equals LOCAL.
        return Objects.equals(myId, that.myId);
    }

    @Override
    public String toString() {
        // Returns the display label, such as "Local instance" for LOCAL, rather than the id or
        // short name.
        return getLabel();
    }
}
