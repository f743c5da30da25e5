/*
 * Describes a hierarchy feature: its type, its id, the types allowed as parents and as children,
 * and a maximum depth. Setters fill it and IHierarchy accessors read it. compareTo checks the
 * current hierarchy against a baseline and returns one CRLF-terminated line per differing field,
 * or an empty string when nothing differs.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IHierarchy;

import java.util.ArrayList;
import java.util.List;

public class Hierarchy implements IHierarchy {

    private String name = "";
    private String type = "";
    private String id = "";
    /**
     * Lists start empty, and the setters store the caller's list reference as is, so later changes
     * to that list show through the accessors.
     */
    private List<String> parentTypes = new ArrayList<>();
    private List<String> childTypes = new ArrayList<>();
    /**
     * Reads 0 when setMaxDepth is never called.
     */
    private int maxDepth;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentTypes(List<String> parentTypes) {
        this.parentTypes = parentTypes;
    }

    public void setChildTypes(List<String> childTypes) {
        this.childTypes = childTypes;
    }

    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public List<String> parentTypes() {
        return parentTypes;
    }

    @Override
    public List<String> childTypes() {
        return childTypes;
    }

    @Override
    public int maxDepth() {
        return maxDepth;
    }

    /**
     * Strings are compared with compareTo, so the match is exact and case-sensitive, and name,
     * type and id must be non-null on both sides. The list checks are one-way subset tests:
     * current must contain every baseline entry, while order and extra current entries are
     * ignored. For example, baseline parentTypes [a, b] against current [b, a, c] adds no line,
     * but against current [a] it adds one.
     */
    public String compareTo(Hierarchy baseLineFeatureHierarchy) {

        if (name.isEmpty()) {
            return "  Hierarchy feature appear in baseline and not in current\r\n";
        }

        String result = "";
        if (name.compareTo(baseLineFeatureHierarchy.name) != 0) {
            result += "  Hierarchy feature [name] field is different: baseline value [" + baseLineFeatureHierarchy.name + "], current value [" + name + "]\r\n";
        }

        if (type.compareTo(baseLineFeatureHierarchy.type) != 0) {
            result += "  Hierarchy feature [type] field is different: baseline value [" + baseLineFeatureHierarchy.type + "], current value [" + type + "]\r\n";
        }
        if (id.compareTo(baseLineFeatureHierarchy.id) != 0) {
            result += "  Hierarchy feature [id] field is different: baseline value [" + baseLineFeatureHierarchy.id + "], current value [" + id + "]\r\n";
        }

        if (!parentTypes.containsAll(baseLineFeatureHierarchy.parentTypes)) {
            result += "  Hierarchy feature [parentTypes] field is different: baseline value [" + baseLineFeatureHierarchy.parentTypes + "], current value [" + parentTypes + "]\r\n";
        }

        if (!childTypes.containsAll(baseLineFeatureHierarchy.childTypes)) {
            result += "  Hierarchy feature [childTypes] field is different: baseline value [" + baseLineFeatureHierarchy.childTypes + "], current value [" + childTypes + "]\r\n";
        }

        return result;
    }
}
