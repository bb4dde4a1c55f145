/*
 * Inserts one pending provision (PROCESADO '0') per account in the slice, holding that account's
 * interest for the date in MensEnc.getFcontable. The thread count comes from ServiceLocator.
 * ProcesaProv later adds these rows to the balances.
 */
package com.TorraVio.Batch.Vis;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;
import com.TorraVio.Main.ServiceLocator;

import javax.sql.DataSource;

/**
 * Provision del interes de cada cuenta, pendiente hasta ProcesaProv
 */
public class GeneraProv extends ManejaHilosParcial 
{
	public void generarProv(MensEnc oMenEnc, DataSource dataSource, int inicio, int fin) throws Exception 
	{
		procesar(oMenEnc, oMenEnc.getFcontable(), dataSource, inicio, fin, String.valueOf(ServiceLocator.getInstance().getNumThreads(1)));
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		connect.ejecutar("INSERT INTO TPROVISION VALUES (?, ?, ?, '0')", ccuenta, fecha, interes(ccuenta, connect));
	}
}
