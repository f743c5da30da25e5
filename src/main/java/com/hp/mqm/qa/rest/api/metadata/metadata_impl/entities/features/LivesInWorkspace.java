/*
 * Records which workspace types an entity can live in and whether it supports sharing, and
 * compares these with a baseline, writing one CRLF-terminated line per difference.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.ILivesInWorkspace;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LivesInWorkspace implements ILivesInWorkspace {
    private String name = "";
    private List<String> workspaceTypes = new ArrayList<>();
    /**
     * supportSharing() returns null until setSupportSharing is called.
     */
    private Boolean supportSharing;

    public void setName(String name) {
        this.name = name;
    }

    public void setWorkspaceTypes(List<String> workspaceTypes) {
        this.workspaceTypes = workspaceTypes;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public List<String> workspaceTypes() {
        return workspaceTypes;
    }

    public void setSupportSharing(Boolean p_supportSharing) {
        this.supportSharing = p_supportSharing;
    }

    @Override
    public Boolean supportSharing() {
        return this.supportSharing;
    }

    /**
     * An empty current name means the feature is absent from current metadata. workspaceTypes uses
     * a one-way containment test: baseline [x] against current [x, y] passes, and baseline [x, y]
     * against current [y] fails. Objects.equals lets supportSharing be null on either side without
     * throwing; null against null counts as equal, and null against false does not.
     */
    public String compareTo(LivesInWorkspace baseLineFeatureLivesInWorkSpace) {

        if (name.isEmpty()) {
            return "  LivesInWorkspace feature appear in baseline and not in current\r\n";
        }

        String result = "";
        if (name.compareTo(baseLineFeatureLivesInWorkSpace.name) != 0) {
            result += "  LivesInWorkspace feature [name] field is different: baseline value [" + baseLineFeatureLivesInWorkSpace.name + "], current value [" + name + "]\r\n";
        }

        if (!workspaceTypes.containsAll(baseLineFeatureLivesInWorkSpace.workspaceTypes)) {
            result += "  LivesInWorkspace feature [workspaceTypes] field is different: baseline value [" + baseLineFeatureLivesInWorkSpace.workspaceTypes + "], current value [" + workspaceTypes + "]\r\n";
        }

        // supportSharing has no default, so an unset value on either side is compared as null.
        if (!Objects.equals(supportSharing, baseLineFeatureLivesInWorkSpace.supportSharing)) {
            result += "  LivesInWorkspace feature [supportSharing] field is different: baseline value [" + baseLineFeatureLivesInWorkSpace.supportSharing + "], current value [" + supportSharing + "]\r\n";
        }
        return result;
    }
}
