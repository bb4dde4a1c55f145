/*
 * Depreciation step run per account over a subsystem slice: each balance drops by its installment
 * but is held at zero by GREATEST. For example, a balance of 50 with an installment of 80 becomes
 * 0.
 */
package com.TorraVio.Batch.ActFij;

import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import javax.sql.DataSource;

/**
 * Depreciacion: el saldo baja en la cuota, nunca bajo 0
 */
public class ProcesaActFijParcial extends ManejaHilosParcial 
{
	public void procesarActivosFijos(MensEnc oMenEnc, String fProceso, String pfContableHoy, String pfContableAnterior, 
			String pfContableProxima, DataSource dataSource, int inicio, int fin, String numThreads, boolean reproceso) throws Exception 
	{
		procesar(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
	}

	protected void procesarCuenta(String ccuenta, Connect connect) throws Exception 
	{
		connect.ejecutar("UPDATE TCUENTA SET SALDO = GREATEST(SALDO - VALORCUOTA, 0) WHERE CCUENTA = ?", ccuenta);
	}
}
