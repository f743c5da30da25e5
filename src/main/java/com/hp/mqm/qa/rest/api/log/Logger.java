package com.hp.mqm.qa.rest.api.log;

import java.util.ArrayList;
import java.util.List;

/**
 * This logger class is used to write errors to the log. This class centralizes the error reporting in one place and allows one time implementation of types of errors and 
 * their output to the stdout.
 */
public class Logger {

	/**
	 * Eagerly created, so every caller shares one message list and one threshold for the life of
	 * the JVM.
	 */
	private static Logger ourInstance = new Logger();

	private Logger() {
	}

	public static Logger getInstance() {
		return ourInstance;
	}

	public enum MessageType {
		ERROR, WARNING, INFO
	}

	private MessageType defaultMessageType = MessageType.ERROR;

	/**
	 * Errors are only collected here, never printed or cleared by this class, so the list keeps
	 * growing until something else reads and resets it.
	 */
	List<ErrorMessageData> messages=new ArrayList<ErrorMessageData>();

	public MessageType getDefaultMessageType() {
		return defaultMessageType;
	}

	public void setDefaultMessageType(MessageType defaultMessageType) {
		this.defaultMessageType = defaultMessageType;
	}

	/**
	 * The default implementation of error logging is to capture the error description to a test class level log
	 * @param errorMsg - the complete description of the error known at the time of identifying the error in the API
	 */
	public void logError(ErrorMessageData errorMsg) {
		messages.add(errorMsg);
	}

	/**
	 * The default implementation of logging a message is to print it to the standard output
	 * @param message - message to log
	 */
	public void log(String message) {
		System.out.println(message);
	}

	/**
	 * If the message type is the same or more severe than the level set as the default message type in order to present the message or not
	 * @param messageType - Can be ERROR / WARNING / INFO and indicates the severity type of the message
	 * @param message - message to log
	 */
	public void log(MessageType messageType, String message) {
		// The threshold is compared against the message type: an ERROR threshold prints only
		// errors, WARNING prints errors and warnings, and INFO prints everything. A null threshold
		// makes the switch throw NullPointerException.
		switch (defaultMessageType) {
			case ERROR: {
				if (messageType == MessageType.ERROR)
					log(message);
				break;
			}
			case WARNING: {
				if (messageType == MessageType.ERROR || messageType == MessageType.WARNING)
					log(message);
				break;
			}
			case INFO: {
				if (messageType == MessageType.ERROR || messageType == MessageType.WARNING || messageType == MessageType.INFO)
					log(message);
				break;
			}
			default: {
				log(message);
				break;
			}

		}
	}

}
