/*
 * Copies each account in the subsystem slice whose due date is before the accounting date into
 * TCREDITOVENCIDO. It records the date, the installment value and PROCESADO '0', using the
 * threaded per-account loop of ManejaHilosParcial.
 */
package com.TorraVio.Base.Col.Credito;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import javax.sql.DataSource;

/**
 * Llena la tabla de trabajo de los creditos vencidos
 */
public class CargaCreditosVencidos extends ManejaHilosParcial 
{
	public void procesarCreditosVencidos(MensEnc oMenEnc, String pfContableHoy, DataSource dataSource, int inicio, int fin, String numThreads) throws Exception 
	{
		// pfContableHoy becomes fecha, which is stored as the row's date and is also the due-date
		// cutoff.
		procesar(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		connect.ejecutar("INSERT INTO TCREDITOVENCIDO SELECT CCUENTA, ?, VALORCUOTA, '0' FROM TCUENTA WHERE CCUENTA = ? AND FVENCIMIENTO < ?", 
				fecha, ccuenta, fecha);
	}
}
