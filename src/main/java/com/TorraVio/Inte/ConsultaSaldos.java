/*
 * Balance queries for a company's account.
 */
package com.TorraVio.Inte;

import com.TorraVio.Main.Connect;
import com.TorraVio.Main.Globales;
import com.TorraVio.Main.ServiceLocator;

import java.util.List;
import java.util.Vector;

public class ConsultaSaldos 
{
	/**
	 * Saldos de cierre de la cuenta, el mas reciente primero: String[] {fcontable, saldo}
	 */
	public List consultaSaldos(Integer ccompania, String ccuenta) throws Exception 
	{
		// The query is read-only, so the connection is only closed and never committed.
		Connect connect = new Connect(ServiceLocator.getInstance().getDataSource(Globales.getDATA_SOURCE()));
		try 
		{
			return connect.consultar("SELECT h.FCONTABLE, h.SALDO FROM TSALDOHISTORICO h, TCUENTA c WHERE c.CCUENTA = h.CCUENTA "
					+ "AND c.CPERSONA_COMPANIA = ? AND h.CCUENTA = ? ORDER BY h.FCONTABLE DESC", ccompania, ccuenta);
		} 
		finally 
		{
			connect.doClose();
		}
	}

	/**
	 * The account must belong to the company, or "CTA001" is thrown. With saldovigente true, the
	 * current balance is returned. Otherwise the method returns the latest historical balance on
	 * or before fecha, or null if there is none. For example, rows on days 10 and 20 with fecha 15
	 * give day 10's balance. The caller owns the connection.
	 */
	public String getSaldoContableFecha(Integer ccompania, String ccuenta, String fecha, boolean saldovigente, Connect connect) 
			throws Exception 
	{
		Vector vSaldo = connect.consultar("SELECT SALDO FROM TCUENTA WHERE CPERSONA_COMPANIA = ? AND CCUENTA = ?", ccompania, ccuenta);
		if (vSaldo.isEmpty()) 
		{
			throw new Exception("CTA001");
		}
		if (!saldovigente) 
		{
			vSaldo = connect.consultar("SELECT SALDO FROM TSALDOHISTORICO WHERE CCUENTA = ? AND FCONTABLE <= ? "
					+ "ORDER BY FCONTABLE DESC LIMIT 1", ccuenta, fecha);
		}
		return vSaldo.isEmpty() ? null : ((String[]) vSaldo.get(0))[0];
	}
}
