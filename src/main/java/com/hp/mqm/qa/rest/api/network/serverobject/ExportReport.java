/*
 * Holds the server's answer to a report export request: the attachment and background task ids,
 * the file name and an error message. Jackson maps the snake_case keys onto the fields. The
 * setters let a caller build or alter the object after reading it.
 */
package com.hp.mqm.qa.rest.api.network.serverobject;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ExportReport {

    /**
     * Absent numeric keys leave the ids at 0. Absent text keys leave their fields null.
     */
    @JsonProperty("attachment_id")
    private int attachmentId;

    @JsonProperty("background_task_id")
    private int backgroundTaskId;

    @JsonProperty("error_message")
    private String errorMessage;

    @JsonProperty("file_name")
    private String filename;

    public String getFilename() {
        return filename;
    }

    public int getBackgroundTaskId() {
        return backgroundTaskId;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setBackgroundTaskId(int backgroundTaskId) {
        this.backgroundTaskId = backgroundTaskId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
