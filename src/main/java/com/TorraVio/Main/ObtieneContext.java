/*
 * Creates a JNDI InitialContext from the Hosts resource bundle, reading the keys "factory" and
 * "url" suffixed with the server number. For example, server 2 reads factory2 and url2; a missing
 * key throws MissingResourceException.
 */
package com.TorraVio.Main;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;

public class ObtieneContext {
	public InitialContext getInitialContext(int server) throws Exception {
		ResourceBundle rb = ResourceBundle.getBundle("Hosts");
		Hashtable hEntorno = new Hashtable();
		hEntorno.put(Context.INITIAL_CONTEXT_FACTORY, rb.getString("factory" + server));
		hEntorno.put(Context.PROVIDER_URL, rb.getString("url" + server));
		return new InitialContext(hEntorno);
	}
}
