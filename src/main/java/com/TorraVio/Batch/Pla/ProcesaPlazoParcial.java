/*
 * Matures term deposits in the slice: once the due date is on or before the accounting date, the
 * balance is added to the linked demand account and the deposit is set to 0.
 */
package com.TorraVio.Batch.Pla;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import javax.sql.DataSource;

/**
 * Vencimiento de plazos: el saldo pasa a la cuenta vista y el plazo queda en 0
 */
public class ProcesaPlazoParcial extends ManejaHilosParcial 
{
	public void procesarCuentasPlazo(MensEnc oMenEnc, String fProceso, String pfContableHoy, String pfContableAnterior, 
			String pfContableProxima, DataSource dataSource, int inicio, int fin, String numThreads, boolean reproceso) throws Exception 
	{
		procesar(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		// This must run before the zeroing below, because it reads p.SALDO; in the other order it
		// would move 0. For example, a deposit of 500 adds 500 to the demand account. The SALDO >
		// 0 check makes a second run on a zeroed deposit do nothing.
		connect.ejecutar("UPDATE TCUENTA v SET SALDO = v.SALDO + p.SALDO FROM TCUENTA p WHERE p.CCUENTA = ? AND v.CCUENTA = p.CCUENTAVISTA "
				+ "AND p.FVENCIMIENTO <= ? AND p.SALDO > 0", ccuenta, fecha);
		connect.ejecutar("UPDATE TCUENTA SET SALDO = 0 WHERE CCUENTA = ? AND FVENCIMIENTO <= ? AND SALDO > 0", ccuenta, fecha);
	}
}
