/*
 * Lists the subtypes of an entity and whether that list is editable, and reports how name,
 * isEditable and types differ from a baseline.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.ISubtypes;

import java.util.ArrayList;
import java.util.List;

public class Subtypes implements ISubtypes {
    private String name = "";
    /**
     * Boxed Boolean that defaults to false; compareTo needs it to be non-null on both sides.
     */
    private Boolean isEditable = false;
    private List<String> types = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public List<String> types() {
        return types;
    }

    @Override
    public Boolean isEditable() {
        return isEditable;
    }

    public String compareTo(Subtypes baseLineFeatureSubTypes) {

        if (name.isEmpty()) {
            return "  Subtypes feature appear in baseline and not in current\r\n";
        }

        String result = "";
        if (name.compareTo(baseLineFeatureSubTypes.name) != 0) {
            result += "  Subtypes feature [name] field is different: baseline value [" + baseLineFeatureSubTypes.name + "], current value [" + name + "]\r\n";
        }
        // Boolean.compareTo returns 0 only when both values are equal, so true against false adds
        // a line.
        if (isEditable.compareTo(baseLineFeatureSubTypes.isEditable) != 0) {
            result += "  Subtypes feature [isEditable] field is different: baseline value [" + baseLineFeatureSubTypes.isEditable + "], current value [" + isEditable + "]\r\n";
        }
        // Subset test only: current may hold extra types, or the same types in a different order,
        // without adding a line.
        if (!types.containsAll(baseLineFeatureSubTypes.types)) {
            result += "  Subtypes feature [types] field is different: baseline value [" + baseLineFeatureSubTypes.types + "], current value [" + types + "]\r\n";
        }

        return result;
    }
}
