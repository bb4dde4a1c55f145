/*
 * Applies all pending provisions of a subsystem in one transaction: each account's '0' rows are
 * summed and added to its balance, then marked '1'. For example, pending values of 0.20 and 0.30
 * add 0.50.
 */
package com.TorraVio.Batch.Vis;

import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;
import com.TorraVio.Main.Globales;
import com.TorraVio.Main.ServiceLocator;

/**
 * Suma las provisiones pendientes del subsistema al saldo de sus cuentas
 */
public class ProcesaProv 
{
	public void procesarProv(MensEnc oMensEnc) throws Exception 
	{
		Connect connect = new Connect(ServiceLocator.getInstance().getDataSource(Globales.getDATA_SOURCE()));
		try 
		{
			// The sum must run before the marking update below, since that update hides these rows
			// from it.
			connect.ejecutar("UPDATE TCUENTA c SET SALDO = SALDO + p.VALOR FROM (SELECT CCUENTA, SUM(VALOR) VALOR FROM TPROVISION "
					+ "WHERE PROCESADO = '0' GROUP BY CCUENTA) p WHERE c.CCUENTA = p.CCUENTA AND c.CSUBSISTEMA = ?", oMensEnc.getCsubsistema());
			connect.ejecutar("UPDATE TPROVISION SET PROCESADO = '1' WHERE PROCESADO = '0' AND CCUENTA IN "
					+ "(SELECT CCUENTA FROM TCUENTA WHERE CSUBSISTEMA = ?)", oMensEnc.getCsubsistema());
			// Both updates commit together; an exception before this point skips the commit, and
			// the finally still closes the connection.
			connect.doCommit();
		} 
		finally 
		{
			connect.doClose();
		}
	}
}
