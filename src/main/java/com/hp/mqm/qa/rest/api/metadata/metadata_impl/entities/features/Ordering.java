/*
 * Holds an ordering feature's name and its list of Aspect objects, answers name lookups over those
 * aspects, and compares itself with a baseline. compareTo checks the name first. Then, for each
 * baseline aspect, it finds the current aspect with the same name and hands over to
 * Aspect.compareTo, or reports that aspect as missing. Aspects found only in the current list
 * produce no text.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IOrdering;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Ordering implements IOrdering {

    private String name = "";
    private List<Aspect> aspects = new ArrayList<>();

    @Override
    public String name() {
        return name;
    }

    @Override
    public List<Aspect> aspects() {
        return this.aspects;
    }

    /**
     * Linear scan that stops at the first aspect whose name equals the argument. aspectName must
     * be non-null, because equals is called on it.
     */
    @Override
    public Boolean containAspectName(String aspectName) {
        Boolean result = false;
        for (Aspect aspect : aspects) {
            if (aspectName.equals(aspect.getAspectName())) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public List<String> getAspectNames() {
        // Aspects with an empty name are dropped, so aspects named "" and "rank" give [rank]. A
        // null aspect name would throw at isEmpty.
        return aspects.stream().filter(x -> !x.getAspectName().isEmpty()).map(Aspect::getAspectName).collect(Collectors.toList());
    }

    public void setName(String p_name) {
        this.name = p_name;
    }

    /**
     * Replaces the whole list in spite of the singular name, and stores the caller's reference.
     */
    public void setAspect(List<Aspect> aspects) {
        this.aspects = aspects;
    }

    /**
     * An empty current name means the feature is absent and ends the comparison. The name line, if
     * any, comes before the aspect lines.
     */
    public String compareTo(Ordering baseLineFeatureOrdering) {

        if (name.isEmpty()) {
            return "  Ordering feature appear in baseline and not in current\r\n";
        }

        String result = "";

        if (name.compareTo(baseLineFeatureOrdering.name) != 0) {
            result += "  Ordering feature [name] field is different: baseline value [" + baseLineFeatureOrdering.name + "], current value [" + name + "]\r\n";
        }

        String aspectCompareResult = containMetadataEntityFeatureAspects(baseLineFeatureOrdering.aspects);
        if (!aspectCompareResult.isEmpty()) {
            result += aspectCompareResult;
        }

        return result;
    }

    /**
     * Visits the baseline aspects in their list order and appends a CRLF after each non-empty
     * sub-report. The missing-aspect message has no line end of its own and gets it here.
     */
    private String containMetadataEntityFeatureAspects(List<Aspect> baseLineMetadataEntityFeatureAspects) {
        String result = "";
        for (Aspect baseLineMetadataEntityFeatureAspect : baseLineMetadataEntityFeatureAspects) {
            String smallResult = containMetadataEntityFeatureAspect(baseLineMetadataEntityFeatureAspect);
            if (!smallResult.isEmpty()) {
                result += smallResult + "\r\n";
            }
        }
        return result;
    }

    /**
     * When the current list holds duplicate names, the first match is used, because isAspectExist
     * and getAspect both stop at their first hit.
     */
    private String containMetadataEntityFeatureAspect(Aspect baseLineMetadataEntityFeatureAspect) {
        String result = "";
        String metadataEntityFeatureNameFromBaseLine = baseLineMetadataEntityFeatureAspect.getAspectName();
        if (isAspectExist(metadataEntityFeatureNameFromBaseLine)) {
            Aspect currentAspect = getAspect(metadataEntityFeatureNameFromBaseLine);
            result = currentAspect.compareTo(baseLineMetadataEntityFeatureAspect);
        } else {
            result = "  Ordering [aspect] with name [" + metadataEntityFeatureNameFromBaseLine + "] not exist in current metadata";
        }

        return result;
    }

    private boolean isAspectExist(String metadataEntityFeatureFromBaseLine) {
        boolean result = false;
        for (Aspect aspect : aspects) {
            if (aspect.getAspectName().equals(metadataEntityFeatureFromBaseLine)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns null when no name matches. The only caller checks isAspectExist first, so a null
     * result never reaches compareTo.
     */
    private Aspect getAspect(String baselineAspectName) {
        Aspect result = null;
        for (Aspect aspect : aspects) {
            if (aspect.getAspectName().equals(baselineAspectName)) {
                result = aspect;
                break;
            }
        }
        return result;
    }
}
