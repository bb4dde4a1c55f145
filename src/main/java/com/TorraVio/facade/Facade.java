/*
 * Declares the remote business interface of the facade session bean: clients send native or
 * financial messages, start batch, provision and rate-change runs over a record range, and query
 * balances, each call able to raise RemoteException.
 */
package com.TorraVio.facade;

import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Base.Gen.SecTrans;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBObject;

public interface Facade extends EJBObject 
{
	/**
	 * Procesa un mensaje nativo TorraVio y retorna la respuesta.
	 * 
	 * @param message
	 *            String
	 * @param messageType
	 *            String
	 * @return String La respuesta ya preparada para ser enviada
	 */
	public String nativeTorraVioInvoke(String message, String messageType)
			throws Exception, RemoteException;

	/**
	 * The bean returns a FinancialResponse holding the reply or the error text instead of throwing
	 * when processing fails.
	 */
	public Serializable financialProcess(String message) throws RemoteException,
			Exception;

	public boolean test() throws RemoteException, Exception;

	/**
	 * hParam is handed unchanged to the lote processor together with the main data source.
	 */
	public void processLote(Hashtable hParam) throws Exception, RemoteException;

	public void generaProvision(MensEnc oMenEnc, int inicio, int fin, String numThreads)
			throws Exception, RemoteException;

	public void ejecutarBatchColocaciones(MensEnc oMenEnc, String fProceso,
									      String pfContableHoy, String pfContableAnterior,
									      String pfContableProxima, int inicio, int fin,
									      String numThreads) throws Exception, RemoteException;
	
	
	/**
	 * Picks the batch job from the subsystem and transaction codes in oMenEnc; codes the bean does
	 * not recognise do nothing.
	 */
	public void ejecutarBatch(MensEnc oMenEnc, String fProceso, String pfContableHoy,
			String pfContableAnterior, String pfContableProxima, int inicio, int fin,
			String numThreads) throws Exception, RemoteException;
	
	public void ejecutarCambioTasa(Vector vTarifariosTasa, MensEnc oMenEnc, int inicio, 
			int fin, String numThreads, SecTrans oStra) throws Exception, RemoteException;

	public void procesarProv(MensEnc oMensEnc) throws Exception, RemoteException;
	
	//Metodo para consultar saldos
	public List consultarSaldos(Integer ccompania, String ccuenta) throws Exception, RemoteException;
	
	/**
	 * fecha and saldovigente go unchanged to the balance query, which returns the balance as a
	 * String.
	 */
	public String consultarSaldoFecha(Integer ccompania, String ccuenta, String fecha, boolean saldovigente) throws Exception, RemoteException;
	
	public void setDatos(List datos) throws Exception, RemoteException;
}
