/*
 * Applies an XML message of account movements to TCUENTA balances and answers with XML listing
 * each account's new balance. invokeCore parses the message, adds each MOVIMIENTO's signed amount
 * through the shared Connect and appends the returned balance. With commit set it commits after
 * all movements succeed and rolls back on any failure; otherwise transaction control stays with
 * the caller.
 */
package com.TorraVio.Data;

import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Main.Connect;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProcMen implements InvokeCore 
{
	private Connect connect;

	private boolean commit;

	public ProcMen(Connect connect, boolean commit) 
	{
		this.connect = connect;
		this.commit = commit;
	}

	public String invokeCore(String message) throws Exception 
	{
		// External entities and external DTD loading are switched off, so the parser reads only
		// the message text itself.
		DocumentBuilderFactory oDbf = DocumentBuilderFactory.newInstance();
		oDbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		oDbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		oDbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element oMensaje = oDbf.newDocumentBuilder()
				.parse(new InputSource(new StringReader(message))).getDocumentElement();
		MensEnc oMensEnc = new MensEnc();
		oMensEnc.setCsubsistema(oMensaje.getAttribute("SUBSISTEMA"));
		oMensEnc.setCtransaccion(oMensaje.getAttribute("TRANSACCION"));
		oMensEnc.setFcontable(oMensaje.getAttribute("FCONTABLE"));
		oMensEnc.setDescripcionadicional(oMensaje.getAttribute("DESCRIPCION"));
		StringBuffer respuesta = new StringBuffer("<RESPUESTA SUBSISTEMA=\"" + oMensEnc.getCsubsistema()
				+ "\" TRANSACCION=\"" + oMensEnc.getCtransaccion() + "\">");
		NodeList nMovimientos = oMensaje.getElementsByTagName("MOVIMIENTO");
		try 
		{
			for (int i = 0; i < nMovimientos.getLength(); i++) 
			{
				Element oMovimiento = (Element) nMovimientos.item(i);
				String cuenta = oMovimiento.getAttribute("CUENTA");
				BigDecimal valor = new BigDecimal(oMovimiento.getAttribute("VALOR"));
				// Debits are negated so one UPDATE serves both directions: VALOR 30 with D adds
				// -30.
				if (oMovimiento.getAttribute("DEBITOCREDITO").equals("D")) 
				{
					valor = valor.negate();
				}
				Vector vSaldo = connect.consultar("UPDATE TCUENTA SET SALDO = SALDO + ? WHERE CCUENTA = ? RETURNING SALDO", valor, cuenta);
				if (vSaldo.isEmpty()) 
				{
					// No returned row means no account matched; updates from earlier movements of
					// the same message stay applied unless the rollback below runs.
					throw new Exception("CTA001");
				}
				respuesta.append("<MOVIMIENTO CUENTA=\"" + cuenta + "\" SALDO=\"" + ((String[]) vSaldo.get(0))[0] + "\"/>");
			}
			if (commit) 
			{
				connect.doCommit();
			}
		} 
		catch (Exception e) 
		{
			// The exception is rethrown unchanged, so callers see codes such as CTA001 as the
			// message.
			if (commit) 
			{
				connect.doRollBack();
			}
			throw e;
		}
		return respuesta.append("</RESPUESTA>").toString();
	}
}
