/*
 * Describes one addressed attribute on the device: an instance tag, an attribute code, two indexes
 * and a class code, plus initialized and subscription flags that callers toggle. Each path that
 * sets the instance tag wraps it in double quotes, the form BiampProtocolMachine pastes verbatim
 * into command text.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

/**
 * Wrapper for protocol information
 */
public class BiampProtocolInfo {

    private String instanceTag;
    private String attributeCode;
    private int index1;
    private int index2;

    /**
     * Starts as the empty string and changes only through setClassCode; the copy constructor does
     * not carry it over.
     */
    private String classCode = "";

    private boolean initialized;
    private boolean registeredSubscription;

    /**
     * Adds a leading or trailing double quote only where one is missing: Level1 becomes "Level1",
     * and an already quoted tag is kept unchanged. A null tag throws NullPointerException at
     * startsWith.
     */
    public BiampProtocolInfo(String instanceTag, String attributeCode, int index1, int index2) {
        this.instanceTag = instanceTag;
        this.attributeCode = attributeCode;
        this.index1 = index1;
        this.index2 = index2;

        if (!this.instanceTag.startsWith("\"")) this.instanceTag = "\"" + this.instanceTag;
        if (!this.instanceTag.endsWith("\"")) this.instanceTag = this.instanceTag + "\"";

    }

    /**
     * Copies only the tag, attribute code and indexes; classCode restarts as the empty string and
     * both flags as false, so the copy addresses the same attribute with fresh bookkeeping.
     */
    public BiampProtocolInfo(BiampProtocolInfo data) {
        this.instanceTag = data.instanceTag;
        this.attributeCode = data.attributeCode;
        this.index1 = data.index1;
        this.index2 = data.index2;

        if (!this.instanceTag.startsWith("\"")) this.instanceTag = "\"" + this.instanceTag;
        if (!this.instanceTag.endsWith("\"")) this.instanceTag = this.instanceTag + "\"";

    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public int getIndex1() {
        return index1;
    }

    public void setIndex1(int index1) {
        this.index1 = index1;
    }

    public int getIndex2() {
        return index2;
    }

    public void setIndex2(int index2) {
        this.index2 = index2;
    }

    public String getInstanceTag() {
        return instanceTag;
    }

    /**
     * Applies the same quoting as the constructors, so a tag set here ends up in the same form as
     * one passed at construction.
     */
    public void setInstanceTag(String instanceTag) {
        this.instanceTag = instanceTag;

        if (!this.instanceTag.startsWith("\"")) this.instanceTag = "\"" + this.instanceTag;
        if (!this.instanceTag.endsWith("\"")) this.instanceTag = this.instanceTag + "\"";

    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public boolean isRegisteredSubscription() {
        return registeredSubscription;
    }

    public void setRegisteredSubscription(boolean registeredSubscription) {
        this.registeredSubscription = registeredSubscription;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
