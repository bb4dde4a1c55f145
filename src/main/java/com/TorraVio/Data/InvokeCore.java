/*
 * Single-method contract: takes a message string and returns the response string, or throws.
 */
package com.TorraVio.Data;

public interface InvokeCore 
{
	public String invokeCore(String message) throws Exception;
}
