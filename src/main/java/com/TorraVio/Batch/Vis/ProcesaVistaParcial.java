/*
 * Daily demand-account close: stores each account's current balance under the accounting date in
 * TSALDOHISTORICO.
 */
package com.TorraVio.Batch.Vis;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import javax.sql.DataSource;

/**
 * Cierre diario de vista: el saldo de cada cuenta queda en el historico
 */
public class ProcesaVistaParcial extends ManejaHilosParcial 
{
	public void procesarCuentas(MensEnc oMenEnc, String fProceso, String pfContableHoy, String pfContableAnterior, 
			String pfContableProxima, DataSource dataSource, int inicio, int fin, String numThreads, boolean reproceso) throws Exception 
	{
		procesar(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		// ConsultaSaldos reads these rows to answer balance questions by date.
		connect.ejecutar("INSERT INTO TSALDOHISTORICO SELECT CCUENTA, ?, SALDO FROM TCUENTA WHERE CCUENTA = ?", fecha, ccuenta);
	}
}
