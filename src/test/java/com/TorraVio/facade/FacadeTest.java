/*
 * Exercises the deployed facade bean end to end through an embedded OpenEJB container, checking
 * both its return values and the database directly. iniciar boots the container once, gets the
 * remote facade and opens a direct Connect on the same data source. limpiar empties every touched
 * table before each test, so each test seeds its own accounts with cuenta and reads results back
 * with valor and saldo.
 */
package com.TorraVio.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Base.Gen.SecTrans;
import com.TorraVio.Main.Connect;
import com.TorraVio.Main.ServiceLocator;

import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Los trabajos de la fachada, llamados como un cliente, con OpenEJB en el proceso
 */
public class FacadeTest 
{
	/**
	 * Accounting date for every message and batch run; the batch helper passes the days either
	 * side of it as the neighbouring dates.
	 */
	private static final String HOY = "2026-12-10";

	/**
	 * Credits 150.00 to 0400000001, so the usual seed of 100 ends at 250.00.
	 */
	private static final String DEPOSITO = "<MENSAJE SUBSISTEMA=\"04\" TRANSACCION=\"0101\" FCONTABLE=\"2026-12-10\" DESCRIPCION=\"DEPOSITO\">"
			+ "<MOVIMIENTO CUENTA=\"0400000001\" VALOR=\"150.00\" DEBITOCREDITO=\"C\"/></MENSAJE>";

	/**
	 * Debits 30 from 0400000001 and credits 30 to 0400000002 in one message.
	 */
	private static final String RETIRO = "<MENSAJE SUBSISTEMA=\"04\" TRANSACCION=\"0102\">"
			+ "<MOVIMIENTO CUENTA=\"0400000001\" VALOR=\"30\" DEBITOCREDITO=\"D\"/><MOVIMIENTO CUENTA=\"0400000002\" VALOR=\"30\" DEBITOCREDITO=\"C\"/></MENSAJE>";

	/**
	 * The first movement is valid but the second names an account no test seeds, so processing
	 * fails with CTA001 after the first update, showing whether that update is undone.
	 */
	private static final String ERRADO = "<MENSAJE SUBSISTEMA=\"04\" TRANSACCION=\"0101\">"
			+ "<MOVIMIENTO CUENTA=\"0400000001\" VALOR=\"5\" DEBITOCREDITO=\"C\"/><MOVIMIENTO CUENTA=\"0499999999\" VALOR=\"5\" DEBITOCREDITO=\"C\"/></MENSAJE>";

	private static Facade oFacade;

	private static Connect connect;

	@BeforeClass
	public static void iniciar() throws Exception 
	{
		Properties p = new Properties();
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		p.put("openejb.embedded.remotable", "true");
		new InitialContext(p);
		oFacade = ((FacadeHome) ServiceLocator.getInstance().getRemoteHome("FacadeBeanRemoteHome", FacadeHome.class)).create();
		connect = new Connect(ServiceLocator.getInstance().getDataSource("DB_FITBANKDS").getConnection());
	}

	@Before
	public void limpiar() throws Exception 
	{
		connect.ejecutar("TRUNCATE TCUENTA, TSALDOHISTORICO, TPROVISION, TTRANSFERENCIAAUTO, TCAMBIOTASA, TSEGURO, TCREDITOVENCIDO, TLOGCTA, TLOTE");
	}

	/**
	 * Cuenta de la compania 1 en USD; el subsistema son los dos primeros digitos
	 */
	private void cuenta(String ccuenta, String saldo, String tasa, String vista, String vencimiento, String cuota) throws Exception 
	{
		// After company and subsystem, the arguments fill balance, rate, the fixed tarifario T1,
		// then vista, vencimiento and cuota, which most tests leave null.
		connect.ejecutar("INSERT INTO TCUENTA VALUES (1, ?, ?, 'USD', ?, ?, 'T1', ?, ?, ?)", ccuenta, ccuenta.substring(0, 2), saldo, tasa, vista, 
				vencimiento, cuota);
	}

	private String valor(String sql, Object... valores) throws Exception 
	{
		Vector vFilas = connect.consultar(sql, valores);
		// Only the first column of the first row is returned, or null when nothing matches.
		return vFilas.isEmpty() ? null : ((String[]) vFilas.get(0))[0];
	}

	private String saldo(String ccuenta) throws Exception 
	{
		return valor("SELECT SALDO FROM TCUENTA WHERE CCUENTA = ?", ccuenta);
	}

	private MensEnc mensaje(String csubsistema, String ctransaccion, String descripcion) 
	{
		MensEnc oMensEnc = new MensEnc();
		oMensEnc.setCsubsistema(csubsistema);
		oMensEnc.setCtransaccion(ctransaccion);
		oMensEnc.setFcontable(HOY);
		oMensEnc.setDescripcionadicional(descripcion);
		return oMensEnc;
	}

	private void batch(String csubsistema, String ctransaccion, String descripcion, int inicio, int fin) throws Exception 
	{
		// Runs the batch over the range inicio to fin, with HOY for both processing dates and the
		// days before and after it.
		oFacade.ejecutarBatch(mensaje(csubsistema, ctransaccion, descripcion), HOY, HOY, "2026-12-09", "2026-12-11", inicio, fin, "2");
	}

	@Test
	public void test() throws Exception 
	{
		assertTrue(oFacade.test());
		ServiceLocator sL = ServiceLocator.getInstance();
		Context ic = sL.getContext();
		assertTrue(((FacadeHome) sL.getRemoteHome("FacadeBeanRemoteHome", FacadeHome.class, 1)).create().test());
		assertSame(ic, sL.getContext());
		// The remote data source for server 1 must be a different object from the local one, while
		// both of its thread settings read 2.
		assertNotSame(sL.getDataSource("DB_FITBANKDS"), sL.getDataSourceRemoto("DB_FITBANKDS", 1));
		assertEquals(2, ServiceLocator.getInstance().getNumThreads(1));
		assertEquals(2, ServiceLocator.getInstance().getNumThreadsLlenaTablaTemporal(1));
	}

	@Test
	public void nativeTorraVioInvoke() throws Exception 
	{
		cuenta("0400000001", "100", "0", null, null, null);
		cuenta("0400000002", "0", "0", null, null, null);
		assertEquals("<RESPUESTA SUBSISTEMA=\"04\" TRANSACCION=\"0101\"><MOVIMIENTO CUENTA=\"0400000001\" SALDO=\"250.00\"/></RESPUESTA>", 
				oFacade.nativeTorraVioInvoke(DEPOSITO, "NAT"));
		// 250 minus 30 leaves 220.00 on the first account; the second goes from 0 to 30.00.
		assertEquals("<RESPUESTA SUBSISTEMA=\"04\" TRANSACCION=\"0102\"><MOVIMIENTO CUENTA=\"0400000001\" SALDO=\"220.00\"/>"
				+ "<MOVIMIENTO CUENTA=\"0400000002\" SALDO=\"30.00\"/></RESPUESTA>", oFacade.nativeTorraVioInvoke(RETIRO, "NAT"));
		try 
		{
			oFacade.nativeTorraVioInvoke(ERRADO, "NAT");
			fail();
		} 
		catch (Exception e) 
		{
			assertEquals("CTA001", e.getMessage());
		}
		// The 5 credited before the failure was rolled back, so the balance is 220.00, not 225.00.
		assertEquals("220.00", saldo("0400000001"));
	}

	@Test
	public void financialProcess() throws Exception 
	{
		cuenta("0400000001", "100", "0", null, null, null);
		FinancialResponse oFr = (FinancialResponse) oFacade.financialProcess(DEPOSITO);
		assertTrue(oFr.getMessage().contains("SALDO=\"250.00\""));
		oFr = (FinancialResponse) oFacade.financialProcess(ERRADO);
		// financialProcess reports the failure in the response instead of throwing; both calls are
		// logged, the failed one with its error and no response.
		assertEquals("CTA001", oFr.getExceptionMessage());
		assertNull(oFr.getMessage());
		assertEquals("250.00", saldo("0400000001"));
		assertEquals("2", valor("SELECT COUNT(*) FROM TLOGCTA"));
		assertEquals("CTA001", valor("SELECT ERROR FROM TLOGCTA WHERE RESPUESTA IS NULL"));
	}

	@Test(timeout = 30000)
	public void processLote() throws Exception 
	{
		cuenta("0400000001", "100", "0", null, null, null);
		cuenta("0400000002", "0", "0", null, null, null);
		// Lot 7 holds the deposit, the failing message and the transfer in sequence order, all in
		// state I.
		connect.ejecutar("INSERT INTO TLOTE VALUES (7, 1, ?, NULL, 'I'), (7, 2, ?, NULL, 'I'), (7, 3, ?, NULL, 'I')", DEPOSITO, ERRADO, RETIRO);
		Hashtable hParam = new Hashtable();
		hParam.put("NUMEROLOTE", new Integer(7));
		oFacade.processLote(hParam);
		// Each entry commits on its own: the failing one gets E and its error text, the others P,
		// and the balances match running only the deposit and the transfer.
		assertEquals("P,E,P", valor("SELECT STRING_AGG(ESTADO, ',' ORDER BY SECUENCIA) FROM TLOTE"));
		assertEquals("CTA001 LA CUENTA NO EXISTE", valor("SELECT RESPUESTA FROM TLOTE WHERE SECUENCIA = 2"));
		assertEquals("220.00", saldo("0400000001"));
		assertEquals("30.00", saldo("0400000002"));
		// Reprocessing the finished lot must throw LOT001 on each of ten tries; the timeout fails
		// a run that hangs.
		for (int i = 0; i < 10; i++) 
		{
			try 
			{
				oFacade.processLote(hParam);
				fail();
			} 
			catch (Exception e) 
			{
				assertEquals("LOT001", e.getMessage());
			}
		}
	}

	@Test
	public void consultarSaldos() throws Exception 
	{
		cuenta("0400000001", "300", "0", null, null, null);
		connect.ejecutar("INSERT INTO TSALDOHISTORICO VALUES ('0400000001', '2026-12-08', 100), ('0400000001', '2026-12-09', 200)");
		// The newest history row comes first; company 2 owns none of these rows, so its list is
		// empty.
		List lSaldos = oFacade.consultarSaldos(new Integer(1), "0400000001");
		assertEquals(2, lSaldos.size());
		assertEquals("2026-12-09 200.00", ((String[]) lSaldos.get(0))[0] + " " + ((String[]) lSaldos.get(0))[1]);
		assertEquals(0, oFacade.consultarSaldos(new Integer(2), "0400000001").size());
	}

	@Test
	public void consultarSaldoFecha() throws Exception 
	{
		cuenta("0400000001", "300", "0", null, null, null);
		connect.ejecutar("INSERT INTO TSALDOHISTORICO VALUES ('0400000001', '2026-12-08', 100), ('0400000001', '2026-12-09', 200)");
		// With true the current balance 300.00 is returned; with false the history row for the
		// given date, 100.00.
		assertEquals("300.00", oFacade.consultarSaldoFecha(new Integer(1), "0400000001", HOY, true));
		assertEquals("100.00", oFacade.consultarSaldoFecha(new Integer(1), "0400000001", "2026-12-08", false));
		try 
		{
			oFacade.consultarSaldoFecha(new Integer(2), "0400000001", HOY, true);
			fail();
		} 
		catch (Exception e) 
		{
			assertEquals("CTA001", e.getMessage());
		}
	}

	@Test
	public void cierreVistaSoloEnElRango() throws Exception 
	{
		cuenta("0400000001", "10", "0", null, null, null);
		cuenta("0400000002", "20", "0", null, null, null);
		cuenta("0400000003", "30", "0", null, null, null);
		cuenta("0400000004", "40", "0", null, null, null);
		cuenta("0500000001", "50", "0", null, null, null);
		// Range 2 to 3 covers only the second and third accounts of subsystem 04, so the first,
		// the fourth and the 05 account get no history row.
		batch("04", "0001", null, 2, 3);
		assertEquals("0400000002 20.00,0400000003 30.00", valor("SELECT STRING_AGG(CCUENTA || ' ' || SALDO, ',' ORDER BY CCUENTA) "
				+ "FROM TSALDOHISTORICO WHERE FCONTABLE = ?", HOY));
	}

	@Test
	public void transferenciasAutomaticas() throws Exception 
	{
		cuenta("0400000001", "100", "0", null, null, null);
		cuenta("0400000002", "50", "0", null, null, null);
		cuenta("0400000003", "0", "0", null, null, null);
		connect.ejecutar("INSERT INTO TTRANSFERENCIAAUTO VALUES ('0400000001', '0400000003', 60), ('0400000002', '0400000003', 70)");
		// The first account's 100 covers its 60 transfer, leaving 40.00 and giving the target
		// 60.00; the second's 50 is below its 70, so nothing moves.
		batch("04", "0001", "TRANSFER", 1, 3);
		assertEquals("40.00", saldo("0400000001"));
		assertEquals("50.00", saldo("0400000002"));
		assertEquals("60.00", saldo("0400000003"));
	}

	@Test
	public void vencimientoPlazos() throws Exception 
	{
		cuenta("0400000001", "0", "0", null, null, null);
		cuenta("0500000001", "100", "0", "0400000001", "2026-12-10", null);
		cuenta("0500000002", "200", "0", "0400000001", "2026-12-01", null);
		cuenta("0500000003", "300", "0", "0400000001", "2026-12-11", null);
		// Deposits due on or before HOY are paid into the vista account, 0 + 100 + 200 = 300.00;
		// the one due after HOY keeps its 300.00.
		batch("05", "0001", null, 1, 3);
		assertEquals("300.00", saldo("0400000001"));
		assertEquals("0.00", saldo("0500000002"));
		assertEquals("300.00", saldo("0500000003"));
	}

	@Test
	public void depreciacionActivosFijos() throws Exception 
	{
		cuenta("1400000001", "100", "0", null, null, "30");
		cuenta("1400000002", "20", "0", null, null, "30");
		// An instalment of 30 takes 100 to 70.00, while the account holding 20 stops at 0.00
		// instead of going negative.
		batch("14", "0001", null, 1, 2);
		assertEquals("70.00", saldo("1400000001"));
		assertEquals("0.00", saldo("1400000002"));
	}

	@Test
	public void provisiones() throws Exception 
	{
		cuenta("0400000001", "1000", "3.6", null, null, null);
		cuenta("0400000002", "1000", "5", null, null, null);
		cuenta("0500000001", "1000", "5", null, null, null);
		// Range 1 to 2 in subsystem 04 yields unprocessed provisions only for the two 04 accounts,
		// 0.10 and 0.14.
		oFacade.generaProvision(mensaje("04", "0001", null), 1, 2, "2");
		assertEquals("0.10,0.14", valor("SELECT STRING_AGG(VALOR || '', ',' ORDER BY CCUENTA) FROM TPROVISION WHERE PROCESADO = '0'"));
		// A pending 05 provision is added by hand; procesarProv for 04 adds only the 04
		// provisions, 1000 + 0.10 = 1000.10, and leaves this one pending.
		connect.ejecutar("INSERT INTO TPROVISION VALUES ('0500000001', ?, 1, '0')", HOY);
		oFacade.procesarProv(mensaje("04", "0001", null));
		assertEquals("1000.10", saldo("0400000001"));
		assertEquals("1000.14", saldo("0400000002"));
		assertEquals("1000.00", saldo("0500000001"));
		assertEquals("0500000001", valor("SELECT CCUENTA FROM TPROVISION WHERE PROCESADO = '0'"));
	}

	@Test
	public void cambioTasa() throws Exception 
	{
		cuenta("0600000001", "100", "10", null, null, null);
		cuenta("0600000002", "100", "10", null, null, null);
		cuenta("0600000003", "100", "10", null, null, null);
		// Moving the middle account to T2 keeps it out of the T1 change to 12.5, so it stays at
		// 10.
		connect.ejecutar("UPDATE TCUENTA SET CTARIFARIO = 'T2' WHERE CCUENTA = '0600000002'");
		Vector vTarifarios = new Vector();
		vTarifarios.add(new String[] {"T1", "12.5"});
		SecTrans oStra = new SecTrans();
		oStra.setSecuencia("99");
		oFacade.ejecutarCambioTasa(vTarifarios, mensaje("06", "0001", null), 1, 3, "2", oStra);
		assertEquals("12.5000,10.0000,12.5000", valor("SELECT STRING_AGG(TASA || '', ',' ORDER BY CCUENTA) FROM TCUENTA"));
		// One change record per T1 account, two in all, carries sequence 99 with the old and new
		// rates.
		assertEquals("2", valor("SELECT COUNT(*) FROM TCAMBIOTASA WHERE SECUENCIA = '99' AND TASAANTERIOR = 10 AND TASA = 12.5"));
	}

	@Test
	public void interesPrestamos() throws Exception 
	{
		cuenta("0600000001", "1000", "3.6", null, null, null);
		cuenta("0600000002", "1000", "5", null, null, null);
		// The loan batch adds the same amounts provisiones expects straight onto the balances.
		oFacade.ejecutarBatchColocaciones(mensaje("06", "0001", null), HOY, HOY, "2026-12-09", "2026-12-11", 1, 2, "2");
		assertEquals("1000.10", saldo("0600000001"));
		assertEquals("1000.14", saldo("0600000002"));
	}

	@Test
	public void datosSeguro() throws Exception 
	{
		cuenta("0600000001", "100", "0", null, null, null);
		cuenta("0600000002", "200", "0", null, null, null);
		batch("06", "0378", null, 1, 2);
		// Insurance rows for HOY must hold both balances, 100 + 200 = 300.00.
		assertEquals("300.00", valor("SELECT SUM(SALDO) FROM TSEGURO WHERE FCONTABLE = ?", HOY));
	}

	@Test
	public void cobroCreditosVencidos() throws Exception 
	{
		cuenta("0400000001", "100", "0", null, null, null);
		cuenta("0400000002", "10", "0", null, null, null);
		cuenta("0600000001", "1000", "0", "0400000001", "2026-12-01", "50");
		cuenta("0600000002", "1000", "0", "0400000002", "2026-12-01", "50");
		cuenta("0600000003", "1000", "0", "0400000002", HOY, "50");
		// Transaction 0396 records instalments of loans due before HOY; the third, due on HOY, is
		// left out.
		batch("06", "0396", null, 1, 3);
		assertEquals("0600000001,0600000002", valor("SELECT STRING_AGG(CCUENTA, ',' ORDER BY CCUENTA) FROM TCREDITOVENCIDO "
				+ "WHERE FCONTABLE = ? AND VALOR = 50 AND PROCESADO = '0'", HOY));
		// Transaction 0397 charges the vista account: 100 - 50 leaves 50.00, the loan drops to
		// 950.00 and its due date moves a month ahead; the second vista account has only 10, so
		// that loan stays pending.
		batch("06", "0397", null, 1, 3);
		assertEquals("50.00", saldo("0400000001"));
		assertEquals("950.00", saldo("0600000001"));
		assertEquals("2027-01-01", valor("SELECT FVENCIMIENTO FROM TCUENTA WHERE CCUENTA = '0600000001'"));
		assertEquals("1000.00", saldo("0600000002"));
		assertEquals("0600000002", valor("SELECT CCUENTA FROM TCREDITOVENCIDO WHERE PROCESADO = '0'"));
		// Moving 40 raises the second vista account from 10 to 50, so the next 0397 run takes the
		// pending 50 and brings that loan to 950.00.
		oFacade.nativeTorraVioInvoke(RETIRO.replace("VALOR=\"30\"", "VALOR=\"40\""), "NAT");
		batch("06", "0397", null, 1, 3);
		assertEquals("0.00", saldo("0400000002"));
		assertEquals("950.00", saldo("0600000002"));
	}
}
