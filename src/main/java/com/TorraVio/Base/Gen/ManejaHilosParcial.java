/*
 * Runs a per-account job over a slice of one subsystem's accounts on several threads. procesar
 * loads the slice into vCuentas and starts numThreads workers, which pull accounts through the
 * synchronized siguiente and give each account its own connection and commit. Subclasses supply
 * the work by overriding procesarCuenta and read the shared fecha; the base version applies rate
 * changes. The first failure recorded is kept in error and rethrown after every thread has joined,
 * while the remaining accounts keep being processed.
 */
package com.TorraVio.Base.Gen;

import com.TorraVio.Main.Connect;
import com.TorraVio.Main.Globales;

import java.math.BigDecimal;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * Reparte las cuentas inicio..fin del subsistema entre numThreads hilos;
 * cada cuenta se procesa en su propia transaccion
 */
public class ManejaHilosParcial 
{
	protected String fecha;

	private Vector vCuentas;

	private Exception error;

	private Vector vTarifariosTasa;

	private SecTrans oStra;

	/**
	 * vTarifariosTasa and oStra must be set before procesar starts the threads, since every worker
	 * reads them; the date passed on is null.
	 */
	public void procesarCambioTasaReferencial(Vector vTarifariosTasa, MensEnc oMenEnc, DataSource dataSource, 
			int inicio, int fin, String numThreads, SecTrans oStra) throws Exception 
	{
		this.vTarifariosTasa = vTarifariosTasa;
		this.oStra = oStra;
		procesar(oMenEnc, null, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		// Each entry is {tariff code, new rate}. The INSERT runs before the UPDATE so that
		// TCAMBIOTASA keeps the rate the UPDATE then replaces.
		for (int i = 0; i < vTarifariosTasa.size(); i++) 
		{
			String[] tarifario = (String[]) vTarifariosTasa.get(i);
			connect.ejecutar("INSERT INTO TCAMBIOTASA SELECT CCUENTA, ?, TASA, ? FROM TCUENTA WHERE CCUENTA = ? AND CTARIFARIO = ?", 
					oStra.getSecuencia(), tarifario[1], ccuenta, tarifario[0]);
			connect.ejecutar("UPDATE TCUENTA SET TASA = ? WHERE CCUENTA = ? AND CTARIFARIO = ?", tarifario[1], ccuenta, tarifario[0]);
		}
	}

	protected void procesar(MensEnc oMenEnc, String fecha, final DataSource dataSource, int inicio, int fin, 
			String numThreads) throws Exception 
	{
		this.fecha = fecha;
		Connect connect = new Connect(dataSource);
		// The slice is taken by position. For example, inicio 1 and fin 100 give OFFSET 0 LIMIT
		// 100, which is the first 100 accounts in CCUENTA order.
		vCuentas = connect.consultar("SELECT CCUENTA FROM TCUENTA WHERE CSUBSISTEMA = ? ORDER BY CCUENTA OFFSET ? LIMIT ?", 
				oMenEnc.getCsubsistema(), new Integer(inicio - 1), new Integer(fin - inicio + 1));
		connect.doClose();
		// A value of "0" creates no threads, so no account is processed and no error is raised.
		Thread[] hilos = new Thread[Integer.parseInt(numThreads)];
		for (int i = 0; i < hilos.length; i++) 
		{
			hilos[i] = new Thread() 
			{
				public void run() 
				{
					Exception falla = null;
					String[] cuenta;
					while ((cuenta = siguiente(falla)) != null) 
					{
						// A failure reaches error only when it is passed into the next siguiente
						// call, and the thread then carries on with the next account.
						falla = null;
						try 
						{
							Connect connect = new Connect(dataSource);
							try 
							{
								procesarCuenta(cuenta[0], connect);
								// The commit is reached only if procesarCuenta returns normally.
								connect.doCommit();
							} 
							finally 
							{
								connect.doClose();
							}
						} 
						catch (Exception e) 
						{
							falla = e;
						}
					}
				}
			};
			hilos[i].start();
		}
		for (int i = 0; i < hilos.length; i++) 
		{
			hilos[i].join();
		}
		if (error != null) 
		{
			throw error;
		}
	}

	/**
	 * Guarda el primer error, y entrega la siguiente cuenta por procesar
	 */
	private synchronized String[] siguiente(Exception e) 
	{
		if (error == null) 
		{
			error = e;
		}
		return vCuentas.isEmpty() ? null : (String[]) vCuentas.remove(0);
	}

	/**
	 * SALDO x TASA / 36000, redondeado a los decimales de la moneda de la cuenta
	 */
	protected BigDecimal interes(String ccuenta, Connect connect) throws Exception 
	{
		String[] cuenta = (String[]) connect.consultar("SELECT SALDO, TASA, CMONEDA FROM TCUENTA WHERE CCUENTA = ?", ccuenta).get(0);
		// For example, SALDO 1000, TASA 7.2 and 2 decimals give 7200 / 36000 = 0.20.
		return new BigDecimal(cuenta[0]).multiply(new BigDecimal(cuenta[1])).divide(new BigDecimal(36000), 
				Globales.getNumeroDecimales(cuenta[2], connect).intValue(), BigDecimal.ROUND_HALF_UP);
	}
}
