/*
 * Names the type that an entity is a subtype of, and compares name and type with a baseline,
 * writing one CRLF-terminated line per difference.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.ISubtypeOf;

public class SubtypeOf implements ISubtypeOf {
    private String name = "";
    private String type = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String type() {
        return type;
    }

    /**
     * An empty current name returns only the missing-feature line. Otherwise both strings must be
     * non-null and must match exactly, so "Story" and "story" count as different.
     */
    public String compareTo(SubtypeOf baseLineFeatureSubtypeOf) {

        if (name.isEmpty()) {
            return "  SubtypeOf feature appear in baseline and not in current\r\n";
        }

        String result = "";
        if (name.compareTo(baseLineFeatureSubtypeOf.name) != 0) {
            result += "  SubtypeOf feature [name] field is different: baseline value [" + baseLineFeatureSubtypeOf.name + "], current value [" + name + "]\r\n";
        }

        if (type.compareTo(baseLineFeatureSubtypeOf.type) != 0) {
            result += "  SubtypeOf feature [type] field is different: baseline value [" + baseLineFeatureSubtypeOf.type + "], current value [" + type + "]\r\n";
        }

        return result;
    }
}
