package com.hp.mqm.qa.rest.api.network.serverobject;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One background task in a BackgroundTaskOfAttachment page. No task field is read yet, so every
 * key of the task is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class BackgroundTaskData {
}
