/*
 * Adds one day's interest to each loan balance in the slice, using interes from
 * ManejaHilosParcial. interes computes SALDO × TASA / 36000 rounded to the currency's decimals.
 */
package com.TorraVio.Batch.Col;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import javax.sql.DataSource;

/**
 * Interes diario de los prestamos
 */
public class ProcesaPrestamo extends ManejaHilosParcial 
{
	public void procesarCuentas(MensEnc oMenEnc, String fProceso, String pfContableHoy, String pfContableAnterior, 
			String pfContableProxima, DataSource dataSource, int inicio, int fin, String numThreads) throws Exception 
	{
		procesar(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		// The interest is read on the same connection before the update. For example, SALDO 36000
		// and TASA 10 add 10.
		connect.ejecutar("UPDATE TCUENTA SET SALDO = SALDO + ? WHERE CCUENTA = ?", interes(ccuenta, connect), ccuenta);
	}
}
