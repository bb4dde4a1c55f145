/*
 * Carries out each account's standing transfers, one order at a time, while the balance covers
 * them. Each order is debited from the account and credited to its destination, and all orders for
 * one account commit together.
 */
package com.TorraVio.Batch.Vis;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import java.util.Vector;

import javax.sql.DataSource;

/**
 * Transferencias automaticas, cuando el saldo de la cuenta las cubre
 */
public class TransferenciasAuto extends ManejaHilosParcial 
{
	public void procesarTransferencias(MensEnc oMenEnc, String fProceso, String pfContableHoy, String pfContableAnterior, 
			String pfContableProxima, DataSource dataSource, int inicio, int fin, String numThreads, boolean reproceso) throws Exception 
	{
		procesar(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		// The query has no ORDER BY, so the order in which orders run, and therefore which ones
		// fit, follows the database's row order.
		Vector vOrdenes = connect.consultar("SELECT CCUENTADESTINO, VALOR FROM TTRANSFERENCIAAUTO WHERE CCUENTA = ?", ccuenta);
		for (int i = 0; i < vOrdenes.size(); i++) 
		{
			String[] orden = (String[]) vOrdenes.get(i);
			// For example, orders of 100 and 80 with a balance of 150: the first debit leaves 50,
			// so the second has an update count of 0 and is skipped.
			if (connect.ejecutar("UPDATE TCUENTA SET SALDO = SALDO - ? WHERE CCUENTA = ? AND SALDO >= ?", orden[1], ccuenta, orden[1]) > 0) 
			{
				// The destination is credited only after the debit matched a row.
				connect.ejecutar("UPDATE TCUENTA SET SALDO = SALDO + ? WHERE CCUENTA = ?", orden[1], orden[0]);
			}
		}
	}
}
