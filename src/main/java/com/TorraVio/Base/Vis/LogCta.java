/*
 * Appends one TLOGCTA row stamped with the database's current time and commits at once. That
 * commit also covers whatever else is pending on the given connection.
 */
package com.TorraVio.Base.Vis;

import com.TorraVio.Main.Connect;
import com.TorraVio.facade.FinancialResponse;

public class LogCta 
{
	public void insertaLog(String mensaje, String respuesta, String tiempo, FinancialResponse oFr, Connect connect) throws Exception 
	{
		connect.ejecutar("INSERT INTO TLOGCTA VALUES (CURRENT_TIMESTAMP, ?, ?, ?, ?)", mensaje, respuesta, tiempo, oFr.getExceptionMessage());
		connect.doCommit();
	}
}
