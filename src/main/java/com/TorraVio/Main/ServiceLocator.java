/*
 * Finds and caches naming contexts, EJB homes and JDBC data sources through one lazily created
 * shared instance. Everything sits in a single synchronized map with mixed keys: contexts under
 * the server number as text, the startup context under "0", remote homes and remote data sources
 * under "server/name", and local homes and plain data sources under their bare name. Entries are
 * never removed.
 */
package com.TorraVio.Main;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public class ServiceLocator {
	private static ServiceLocator me;
	private Context ic;
	private Map cache;
	private ResourceBundle rb = null;

	/**
	 * When the "invocacion" key is exactly "local" the default InitialContext is used, otherwise
	 * the server 1 context from ObtieneContext; either way it is cached under "0", so server-0
	 * lookups reuse it.
	 */
	private ServiceLocator() throws Exception {
		try {
			if (isAmbienteLocal()) {
				ic = new InitialContext();
			} else {
				ObtieneContext oC = new ObtieneContext();
				ic = oC.getInitialContext(1);
			}

			cache = Collections.synchronizedMap(new HashMap());
			cache.put("0", ic);
		} catch (Exception e) {
			throw e;
		}
	}

	public Context getContext() {
		return ic;
	}

	/**
	 * Creates the instance on the first call; if the constructor throws, the field stays null and
	 * the next call tries again.
	 */
	public static ServiceLocator getInstance() throws Exception {

		if (me == null) {
			me = new ServiceLocator();
		}

		return me;
	}

	/**
	 * Reads the "core" bundle on every call; the match is case-sensitive and a missing bundle or
	 * key is passed to the caller.
	 */
	public boolean isAmbienteLocal() throws Exception {
		try {
			ResourceBundle rb = ResourceBundle.getBundle("core");
			String ambiente = rb.getString("invocacion");
			if (!ambiente.equals("local")) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * For server 2 and name "ejb/X" the home is cached under "2/ejb/X"; it is returned without
	 * narrowing.
	 */
	public EJBHome getRemoteHome(String jndiHomeName, int server) throws Exception {
		Context ic;
		if (cache.containsKey(String.valueOf(server))) {
			ic = (InitialContext) cache.get(String.valueOf(server));
		} else {
			ObtieneContext oC = new ObtieneContext();
			ic = oC.getInitialContext(server);

			cache.put(String.valueOf(server), ic);
		}

		EJBHome home = null;
		String clave = server + "/" + jndiHomeName;

		if (cache.containsKey(clave)) {
			home = (EJBHome) cache.get(clave);
		} else {
			home = (EJBHome) ic.lookup(jndiHomeName);

			cache.put(clave, home);
		}
		return home;
	}

	/**
	 * Uses server 0, the startup context; results share cache keys with the un-narrowed overload,
	 * so whichever call comes first fills the entry.
	 */
	public EJBHome getRemoteHome(String jndiHomeName, Class className) throws Exception {
		return getRemoteHome(jndiHomeName, className, 0);
	}

	public EJBHome getRemoteHome(String jndiHomeName, Class className, int server)
			throws Exception {
		Context ic;
		if (cache.containsKey(String.valueOf(server))) {
			ic = (InitialContext) cache.get(String.valueOf(server));
		} else {
			ObtieneContext oC = new ObtieneContext();
			ic = oC.getInitialContext(server);

			cache.put(String.valueOf(server), ic);
		}

		EJBHome home = null;
		String clave = server + "/" + jndiHomeName;

		if (cache.containsKey(clave)) {
			home = (EJBHome) cache.get(clave);
		} else {
			home = (EJBHome) PortableRemoteObject.narrow(ic.lookup(jndiHomeName), className);

			cache.put(clave, home);
		}
		return home;
	}

	public EJBLocalHome getLocalHome(String jndiHomeName) throws Exception {
		EJBLocalHome home = null;

		if (cache.containsKey(jndiHomeName)) {
			home = (EJBLocalHome) cache.get(jndiHomeName);
		} else {
			home = (EJBLocalHome) ic.lookup(jndiHomeName);

			cache.put(jndiHomeName, home);
		}
		return home;
	}

	public DataSource getDataSource(String dataSource) throws Exception {
		DataSource ds = null;

		if (cache.containsKey(dataSource)) {
			ds = (DataSource) cache.get(dataSource);
		} else {
			// The "jdbc/" prefix is used only for the lookup: name "X" is found at "jdbc/X" but
			// cached as "X".
			ds =(DataSource)ic.lookup("jdbc/"+dataSource);
			
			
			cache.put(dataSource, ds);
		}
		return ds;
	}
	
	
	public DataSource getDataSourceRemoto(String dataSource, int server) throws Exception 
	{
		DataSource ds = null;
		String clave = server + "/" + dataSource;
		
		if (cache.containsKey(clave)) {
			ds = (DataSource) cache.get(clave);
		} 
		else 
		{
			// On each cache miss a fresh context is fetched and stored under the server key,
			// replacing any context already cached there.
			ObtieneContext oC = new ObtieneContext();
			Context ic = oC.getInitialContext(server);
			cache.put(String.valueOf(server), ic);
			
			ds =(DataSource)ic.lookup("jdbc/"+dataSource);
			cache.put(clave, ds);
		}
		return ds;
	}

	public int getNumThreads(int numHost) throws NamingException, Exception {
		try {
			rb = ResourceBundle.getBundle("Hosts");

			// numHost 3 reads key "numThreads3" from the "Hosts" bundle; a missing key or
			// non-numeric value is printed and rethrown.
			return Integer.parseInt(rb.getString("numThreads" + numHost));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getNumThreadsLlenaTablaTemporal(int numHost) throws NamingException,
			Exception {
		try {
			rb = ResourceBundle.getBundle("Hosts");

			return Integer.parseInt(rb.getString("numThreadsTablaTemporal"
					+ numHost));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
