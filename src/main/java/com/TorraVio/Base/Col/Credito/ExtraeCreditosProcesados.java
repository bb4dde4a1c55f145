/*
 * Charges an account's pending overdue installment against its linked demand account, but only
 * when that balance covers it. When the charge goes through, the installment is also taken off the
 * loan balance, the due date moves one month ahead and the TCREDITOVENCIDO row is marked '1'.
 */
package com.TorraVio.Base.Col.Credito;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import java.util.Vector;

import javax.sql.DataSource;

/**
 * Cobra la cuota vencida de la cuenta vista del prestamo, si la cubre
 */
public class ExtraeCreditosProcesados extends ManejaHilosParcial 
{
	public void procesaNtaCredXCredVen(MensEnc oMenEnc, String pfContableHoy, String fProceso, DataSource dataSource, 
			int inicio, int fin, String numThreads) throws Exception 
	{
		procesar(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		// Only rows still at '0' for this date are read, and only the first row is used.
		Vector vVencidos = connect.consultar("SELECT VALOR FROM TCREDITOVENCIDO WHERE CCUENTA = ? AND FCONTABLE = ? AND PROCESADO = '0'", ccuenta, fecha);
		if (vVencidos.isEmpty()) 
		{
			return;
		}
		String valor = ((String[]) vVencidos.get(0))[0];
		// The SALDO >= ? guard makes the update count 0 when funds fall short. For example, a
		// value of 150 against a demand balance of 100 changes nothing, and the row stays '0' for
		// a later run.
		if (connect.ejecutar("UPDATE TCUENTA SET SALDO = SALDO - ? WHERE CCUENTA = (SELECT CCUENTAVISTA FROM TCUENTA WHERE CCUENTA = ?) "
				+ "AND SALDO >= ?", valor, ccuenta, valor) > 0) 
		{
			connect.ejecutar("UPDATE TCUENTA SET SALDO = SALDO - ?, FVENCIMIENTO = FVENCIMIENTO + INTERVAL '1 month' WHERE CCUENTA = ?", valor, ccuenta);
			connect.ejecutar("UPDATE TCREDITOVENCIDO SET PROCESADO = '1' WHERE CCUENTA = ? AND FCONTABLE = ?", ccuenta, fecha);
		}
	}
}
