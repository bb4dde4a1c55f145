/*
 * Implements the facade session bean: each public method gets a data source through ServiceLocator
 * and hands the work to a core or batch class. Online messages, lote processing and balance
 * queries use the data source named by ORION_CONN, while financial processing, provisions, batch
 * runs and rate changes use the separate lote data source. nativeTorraVioInvoke, financialProcess
 * and both balance queries turn auto-commit off and close their connection in a finally block.
 * Beyond the session context, the only instance state is the datos list.
 */
package com.TorraVio.facade;

import com.TorraVio.Base.Col.Credito.CargaCreditosVencidos;
import com.TorraVio.Base.Col.Credito.ExtraeCreditosProcesados;
import com.TorraVio.Base.Gen.ManejaHilosParcial;
import com.TorraVio.Base.Gen.MensEnc;
import com.TorraVio.Base.Gen.SecTrans;
import com.TorraVio.Base.Vis.LogCta;
import com.TorraVio.Batch.ActFij.ProcesaActFijParcial;
import com.TorraVio.Batch.Col.CargaDatosSeguro;
import com.TorraVio.Batch.Col.ProcesaPrestamo;
import com.TorraVio.Batch.Pla.ProcesaPlazoParcial;
import com.TorraVio.Batch.Vis.GeneraProv;
import com.TorraVio.Batch.Vis.ProcesaProv;
import com.TorraVio.Batch.Vis.ProcesaVistaParcial;
import com.TorraVio.Batch.Vis.TransferenciasAuto;
import com.TorraVio.Data.InvokeCore;
import com.TorraVio.Data.ProcMen;
import com.TorraVio.Inte.ConsultaSaldos;
import com.TorraVio.Main.Connect;
import com.TorraVio.Main.Excepcion;
import com.TorraVio.Main.ServiceLocator;
import com.TorraVio.Mdb.Lote.ProcLoteParcial;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.sql.DataSource;

public class FacadeBean implements SessionBean 
{
	private static final String ORION_CONN = "DB_FITBANKDS";

	private SessionContext _context;

	/**
	 * Written by setDatos and read by getDatos.
	 */
	private List datos;

	public void setSessionContext(SessionContext ctx) 
	{
		_context = ctx;
	}

	public void ejbActivate() 
	{}
	public void ejbCreate()
	{}
	public void ejbPassivate()
	{}
	public void ejbRemove() 
	{}

	/**
	 * Opens a connection with auto-commit off, turns first-rows mode on for the call and prints
	 * the request and reply when console printing is enabled; exceptions are printed and rethrown.
	 */
	public String nativeTorraVioInvoke(String message, String messageType)throws Exception 
	{
		Connect connect = null;
		try 
		{
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			DataSource dataSource = serviceLocator.getDataSource(ORION_CONN);

			Connection connection = dataSource.getConnection();
			connection.setAutoCommit(false);
			connect = new Connect(connection);
			connect.setFirstRows(connect.getConnection(),true);
			printMessages(message,messageType,new Boolean(true));
			InvokeCore oInvokeCore = new ProcMen(connect,true);
			String response = oInvokeCore.invokeCore(message);
			printMessages(response,messageType,new Boolean(false));
			return response;
		} 
		catch (Exception exc) 
		{
			exc.printStackTrace();
			throw exc;
		} 
		finally 
		{
			try 
			{
				if (connect != null) 
				{
					// Turned off before closing so the mode set at the start of the call does not
					// outlive it.
					connect.setFirstRows(connect.getConnection(),false);
					connect.doClose();
				}
			} 
			catch (Exception exc) 
			{
				throw exc;
			}
		}
	}

	public boolean test() throws Exception 
	{
		return true;
	}

	/**
	 * Runs one message on the lote data source and wraps the outcome in a FinancialResponse; on
	 * failure the exception text goes into the response and nothing is thrown.
	 */
	public Serializable financialProcess(String mensajeXml) throws Exception 
	{
		DataSource dataSource = null;
		Connection conn = null;
		String resp = null;
		Connect cnt = null;
		String tiempo = "";
		SimpleDateFormat sDf = new SimpleDateFormat("ss.SSS");
		FinancialResponse oFr = new FinancialResponse();

		long tiempoInicio = System.currentTimeMillis();
		long tiempoTranscurrido = System.currentTimeMillis();
		try 
		{
			ServiceLocator sL = ServiceLocator.getInstance();
			dataSource = sL.getDataSource("DB_FITBANKLOTEDS");
			conn = dataSource.getConnection();
			conn.setAutoCommit(false);
			cnt = new Connect(conn);
			InvokeCore oInvokeCore = new ProcMen(cnt,true);
			resp = oInvokeCore.invokeCore(mensajeXml);
			tiempoTranscurrido = System.currentTimeMillis() - tiempoInicio;
			// Elapsed milliseconds are formatted as seconds and milliseconds, so 1234 ms gives
			// "01.234" and 61500 ms gives "01.500"; on failure tiempo stays empty.
			tiempo = sDf.format(new Date(tiempoTranscurrido));
		} 
		catch (Exception e) 
		{
			oFr.setExceptionMessage(e.getMessage());
			e.printStackTrace();
		} 
		finally 
		{

			// The connection is rolled back in every outcome before the log row is written; the
			// log call runs even when no connection was obtained, in which case cnt is null.
			if (cnt != null && cnt.getConnection() != null) 
			{
				cnt.doRollBack();
			} 
			LogCta oLogCta = new LogCta();
			oLogCta.insertaLog(mensajeXml,resp,tiempo,oFr,cnt);

			if (cnt != null && cnt.getConnection() != null) 
			{
				cnt.doClose();
			}
		}
		// Set after the finally block, so a failed call returns a response whose message is null.
		oFr.setMessage(resp);
		return oFr;
	}

	/**
	 * Reads the "messages" key of the "core" bundle on every call and prints only when it is
	 * exactly "true"; types FRM and FOR are never printed, and in selects the input or output
	 * banner.
	 */
	private void printMessages(String message, String messageType, Boolean in)
	{
		ResourceBundle rb = ResourceBundle.getBundle("core");
		String printMessages = rb.getString("messages");

		if (printMessages.equals("true")) 
		{
			if (!messageType.equals("FRM") && !messageType.equals("FOR") && in.booleanValue()) 
			{
				System.out.println("\n");
				System.out.println("*********   ==> MENSAJE DE ENTRADA <==  ***********");
				System.out.println("\n" + message);
			}	

			if (!messageType.equals("FRM") && !messageType.equals("FOR") && in.booleanValue()==false) 
			{
				System.out.println("\n");
				System.out.println("*********   ==> MENSAJE DE SALIDA <==  ***********");
				System.out.println("\n" + message);
			}
		}
	}

	/**
	 * Delegates the whole lote to ProcLoteParcial; on failure it opens a second connection only to
	 * build an Excepcion for the client text, prints that text and rethrows the original
	 * exception.
	 */
	public void processLote(Hashtable hParam) throws Exception {
		DataSource dataSource = null;
		
		try 
		{
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			dataSource = serviceLocator.getDataSource(ORION_CONN);
			
			ProcLoteParcial oPlp = new ProcLoteParcial();
			oPlp.processLote(dataSource,hParam);
		} 
		catch (Exception exe) 
		{
			if (exe instanceof SQLException) 
			{
				// SQL errors also get their raw message printed before the general handling.
				System.out.println("FacadeBean ==> " + exe.getMessage());
			}
			Connect cnt = new Connect(dataSource.getConnection());
			Excepcion oExcepcion = new Excepcion(exe,"ES",cnt);
			cnt.doClose();
			System.out.println(oExcepcion.getMessageClient());
			throw exe;
		}
	}

	public void generaProvision(MensEnc oMenEnc, int inicio, int fin, String numThreads)
	throws Exception
{
	GeneraProv oGp = new GeneraProv();
	ServiceLocator sL = ServiceLocator.getInstance();
	DataSource dataSource = sL.getDataSource("DB_FITBANKLOTEDS");
	oGp.generarProv(oMenEnc, dataSource, inicio, fin);
}

	/**
	 * Dispatches one batch slice by subsystem: 04 goes to TransferenciasAuto when the additional
	 * description is TRANSFER and to ProcesaVistaParcial otherwise, 05 to ProcesaPlazoParcial, 06
	 * to CargaDatosSeguro, CargaCreditosVencidos or ExtraeCreditosProcesados for transactions
	 * 0378, 0396 and 0397, and 14 to ProcesaActFijParcial. Codes are compared ignoring case; any
	 * other subsystem or 06 transaction returns without work.
	 */
	public void ejecutarBatch(MensEnc oMenEnc, String fProceso, String pfContableHoy, 
			String pfContableAnterior, String pfContableProxima, int inicio, int fin, 
			String numThreads) throws Exception
	{
		System.out.println("ProVistaSessionEJB CM");

		ServiceLocator sL = ServiceLocator.getInstance();
		DataSource dataSource = sL.getDataSource("DB_FITBANKLOTEDS");
		
		String subsistema = oMenEnc.getCsubsistema();
		String transaccion = oMenEnc.getCtransaccion();

		if (subsistema.equalsIgnoreCase("04")) 
		{
			// The null check comes first because compareTo on a null description would throw;
			// TRANSFER is matched case-sensitively, unlike the codes.
			if (oMenEnc.getDescripcionadicional() != null && oMenEnc.getDescripcionadicional().compareTo("TRANSFER") == 0) 
			{
				TransferenciasAuto transferAuto = new TransferenciasAuto();
				transferAuto.procesarTransferencias(oMenEnc, fProceso, pfContableHoy, pfContableAnterior,
													pfContableProxima, dataSource, inicio, fin, numThreads, false);
			} 
			else 
			{
				ProcesaVistaParcial oProcesaVistaParcial = new ProcesaVistaParcial();
				oProcesaVistaParcial.procesarCuentas(oMenEnc, fProceso, pfContableHoy,
													 pfContableAnterior, pfContableProxima, dataSource,
													 inicio, fin, numThreads, false);
			}
		}
		else if (subsistema.equalsIgnoreCase("05")) 
			{
				ProcesaPlazoParcial oProcesaPlazoParcial = new ProcesaPlazoParcial();
				oProcesaPlazoParcial.procesarCuentasPlazo(oMenEnc, fProceso, pfContableHoy, pfContableAnterior,
														  pfContableProxima, dataSource, inicio, fin, numThreads, false);
			}
			else if (subsistema.equalsIgnoreCase("06"))
			{
				if (transaccion.equalsIgnoreCase("0378"))
				{
					System.out.println("EJECUTA BATCH 06-0378");
					CargaDatosSeguro cargaDatosSeguro = new CargaDatosSeguro();
					cargaDatosSeguro.procesarCuentasSeguros(oMenEnc, fProceso, pfContableHoy, pfContableAnterior, 
															pfContableProxima, dataSource, inicio, fin, numThreads, false);
				}
				else if (transaccion.equalsIgnoreCase("0396"))
					{
						System.out.println("xxxxxxxxxxxx ejecuta batch: 06-0396 xxxxxxxxxxxxxx");
						CargaCreditosVencidos ccv = new CargaCreditosVencidos();
						// Transaction 0396 receives only the current accounting date and the
						// range, not the other dates.
						ccv.procesarCreditosVencidos(oMenEnc, pfContableHoy, dataSource, inicio, fin, numThreads);
					}
					else if (transaccion.equalsIgnoreCase("0397"))
						{
							System.out.println("xxxxxxxxxxxx ejecuta batch: 06-0397 xxxxxxxxxxxxxx");
							ExtraeCreditosProcesados ecp = new ExtraeCreditosProcesados();
							ecp.procesaNtaCredXCredVen(oMenEnc, pfContableHoy, fProceso, dataSource, inicio, fin, numThreads);
						}
			}
			else if (subsistema.equalsIgnoreCase("14"))
				{
					ProcesaActFijParcial oProcesaActFijParcial = new ProcesaActFijParcial();
					oProcesaActFijParcial.procesarActivosFijos(oMenEnc, fProceso, pfContableHoy, pfContableAnterior,
															   pfContableProxima, dataSource, inicio, fin, numThreads, false);
				}
	}
	
	
	/**
	 * Only subsystem 06 is handled, through ProcesaPrestamo; any other code returns without doing
	 * anything.
	 */
	public void ejecutarBatchColocaciones(MensEnc oMenEnc, String fProceso, String pfContableHoy, 
			                              String pfContableAnterior, String pfContableProxima, 
			                              int inicio, int fin, String numThreads) throws Exception
	{
		ServiceLocator sL = ServiceLocator.getInstance();
		DataSource dataSource = sL.getDataSource("DB_FITBANKLOTEDS");
		
		String subsistema = oMenEnc.getCsubsistema();
		
		if (subsistema.equalsIgnoreCase("06")) 
        {
	        ProcesaPrestamo procesaPrestamo = new ProcesaPrestamo();
	        procesaPrestamo.procesarCuentas(oMenEnc, fProceso, pfContableHoy,
					 pfContableAnterior, pfContableProxima, dataSource, 
					 inicio, fin, numThreads);
        }
	}

	/**
	 * No data source is looked up here; ProcesaProv receives only the message header.
	 */
	public void procesarProv(MensEnc oMensEnc) throws Exception
	{
		ProcesaProv oP = new ProcesaProv();
		oP.procesarProv(oMensEnc);
	}
	
	
	/**
	 * The connection is closed in finally whether the query succeeds or throws; the list is
	 * whatever ConsultaSaldos returns.
	 */
	public List consultarSaldos(Integer ccompania, String ccuenta) throws Exception
	{
		DataSource dataSource = null;
		Connection conn = null;
		Connect cnt = null;
		List lResultado = null;
		try {
			ServiceLocator sL = ServiceLocator.getInstance();
			dataSource = sL.getDataSource("DB_FITBANKDS");
			conn = dataSource.getConnection();
			conn.setAutoCommit(false);
			cnt = new Connect(conn);

			ConsultaSaldos oC = new ConsultaSaldos();
			lResultado = oC.consultaSaldos(ccompania, ccuenta);

		} catch (Exception ex) {
			throw ex;
		}finally
		{
			if (cnt != null && cnt.getConnection() != null)
			{
				cnt.doClose();
			}
		}
		return lResultado;
	}
	
	public String consultarSaldoFecha(Integer ccompania, String ccuenta, String fecha, boolean saldovigente) throws Exception
	{
		DataSource dataSource = null;
		Connection conn = null;
		Connect cnt = null;
		String saldo = null;
		try {
			ServiceLocator sL = ServiceLocator.getInstance();
			dataSource = sL.getDataSource("DB_FITBANKDS");
			conn = dataSource.getConnection();
			conn.setAutoCommit(false);
			cnt = new Connect(conn);
			ConsultaSaldos oC = new ConsultaSaldos();
			// Unlike consultarSaldos, the open connection is passed to the query, which returns
			// the balance as text.
			saldo = oC.getSaldoContableFecha(ccompania, ccuenta, fecha, saldovigente,cnt);

		} catch (Exception ex) {
			throw ex;
		}finally
		{
			if (cnt != null && cnt.getConnection() != null)
			{
				cnt.doClose();
			}
		}
		return saldo;
	}
	
	
	public void ejecutarCambioTasa(Vector vTarifariosTasa, MensEnc oMenEnc, int inicio, 
            					   int fin, String numThreads, SecTrans oStra) throws Exception
	{
		    ServiceLocator sL = ServiceLocator.getInstance();
		    DataSource dataSource = sL.getDataSource("DB_FITBANKLOTEDS");
		    
			ManejaHilosParcial oManejaHilosParcial = new ManejaHilosParcial();
			// vTarifariosTasa, the range and oStra go unchanged to ManejaHilosParcial together
			// with the lote data source.
			oManejaHilosParcial.procesarCambioTasaReferencial(vTarifariosTasa, oMenEnc, 
					   dataSource, inicio, fin, numThreads, oStra);		
	}

	public List getDatos() {
		return datos;
	}

	public void setDatos(List datos) {
		this.datos = datos;
	}

}
