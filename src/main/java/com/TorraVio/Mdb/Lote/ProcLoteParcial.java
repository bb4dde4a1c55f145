/*
 * Runs a stored batch of messages: the lines in state 'I' are read in SECUENCIA order on a
 * connection that is closed before any work starts. Each line then gets a fresh connection and
 * goes to the core through ProcMen. The line becomes 'P' with the response on success, or 'E' with
 * the Excepcion text on failure, and is committed on its own.
 */
package com.TorraVio.Mdb.Lote;

import com.TorraVio.Data.ProcMen;
import com.TorraVio.Main.Connect;
import com.TorraVio.Main.Excepcion;

import java.util.Hashtable;
import java.util.Vector;

import javax.sql.DataSource;

public class ProcLoteParcial 
{
	public void processLote(DataSource dataSource, Hashtable hParam) throws Exception 
	{
		Object numeroLote = hParam.get("NUMEROLOTE");
		Connect connect = new Connect(dataSource);
		Vector vMensajes = connect.consultar("SELECT SECUENCIA, MENSAJE FROM TLOTE WHERE NUMEROLOTE = ? AND ESTADO = 'I' ORDER BY SECUENCIA", numeroLote);
		connect.doClose();
		if (vMensajes.isEmpty()) 
		{
			// A batch number with no pending lines fails as a whole with "LOT001".
			throw new Exception("LOT001");
		}
		for (int i = 0; i < vMensajes.size(); i++) 
		{
			String[] mensaje = (String[]) vMensajes.get(i);
			String respuesta;
			String estado = "P";
			connect = new Connect(dataSource);
			try 
			{
				respuesta = new ProcMen(connect, true).invokeCore(mensaje[1]);
			} 
			catch (Exception e) 
			{
				respuesta = new Excepcion(e, "ES", connect).getMessageClient();
				estado = "E";
			}
			// This runs on the connection used for the core call, so the commit below also covers
			// anything still pending there.
			connect.ejecutar("UPDATE TLOTE SET RESPUESTA = ?, ESTADO = ? WHERE NUMEROLOTE = ? AND SECUENCIA = ?", respuesta, estado, numeroLote, mensaje[0]);
			connect.doCommit();
			connect.doClose();
		}
	}
}
