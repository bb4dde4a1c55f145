/*
 * EJB home interface whose create returns a Facade remote object.
 */
package com.TorraVio.facade;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface FacadeHome extends EJBHome 
{
	public Facade create() throws CreateException, RemoteException;
}
