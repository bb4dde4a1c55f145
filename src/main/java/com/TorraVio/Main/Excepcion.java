/*
 * Builds the client-facing error text from the exception message plus its TERRORES description in
 * the given language. For example, "CTA001" becomes "CTA001 " followed by the description, and a
 * code with no row stays as it is.
 */
package com.TorraVio.Main;

import java.util.Vector;

public class Excepcion {
	private String messageClient;

	public Excepcion(Exception e, String idioma, Connect connect) throws Exception {
		messageClient = e.getMessage();
		Vector vError = connect.consultar("SELECT DESCRIPCION FROM TERRORES WHERE CERROR = ? AND CIDIOMA = ?", messageClient, idioma);
		if (!vError.isEmpty()) {
			messageClient += " " + ((String[]) vError.get(0))[0];
		}
	}

	public String getMessageClient() {
		return messageClient;
	}
}
