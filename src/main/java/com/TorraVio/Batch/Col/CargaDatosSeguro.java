/*
 * Writes one TSEGURO row per account in the slice with the account code, the accounting date and
 * the current balance. Each account's row is committed on its own by ManejaHilosParcial.
 */
package com.TorraVio.Batch.Col;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import javax.sql.DataSource;

/**
 * Datos para la aseguradora: el saldo de cada prestamo
 */
public class CargaDatosSeguro extends ManejaHilosParcial 
{
	public void procesarCuentasSeguros(MensEnc oMenEnc, String fProceso, String pfContableHoy, String pfContableAnterior, 
			String pfContableProxima, DataSource dataSource, int inicio, int fin, String numThreads, boolean reproceso) throws Exception 
	{
		procesar(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		// An account code with no TCUENTA row inserts nothing.
		connect.ejecutar("INSERT INTO TSEGURO SELECT CCUENTA, ?, SALDO FROM TCUENTA WHERE CCUENTA = ?", fecha, ccuenta);
	}
}
