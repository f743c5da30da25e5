/*
 * Holds one page of background-task records for an attachment, with a total count and a flag
 * saying whether more exist than were returned. The camelCase fields carry no JSON names of their
 * own, so the reply's snake_case keys only reach them through the naming strategy that
 * JsonConverter.convertBackgroundTask sets.
 */
package com.hp.mqm.qa.rest.api.network.serverobject;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class BackgroundTaskOfAttachment {

    /**
     * Starts empty, so a reply without a data key yields an empty list rather than null.
     */
    private List<BackgroundTaskData> data = new ArrayList<>();
    private boolean exceedsTotalCount;
    private int totalCount;

    public List<BackgroundTaskData> getData() {
        return data;
    }

    public void setData(List<BackgroundTaskData> data) {
        this.data = data;
    }

    /**
     * Boxes the primitive, so the result is never null.
     */
    public Boolean getExceedsTotalCount() {
        return exceedsTotalCount;
    }

    public void setExceedsTotalCount(boolean exceedsTotalCount) {
        this.exceedsTotalCount = exceedsTotalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
