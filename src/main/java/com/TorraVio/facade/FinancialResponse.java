package com.TorraVio.facade;

import java.io.Serializable;

/**
 * Serializable response holding a message and an exception message. LogCta writes the exception
 * message into TLOGCTA.
 */
public class FinancialResponse implements Serializable 
{
	private String message;

	private String exceptionMessage;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
}
