package com.TorraVio.Main;

import com.TorraVio.persistence.base.gen.Moneda;

import java.util.Vector;

/**
 * Utilizada para mantener informacion "Global" En la aplicacion
 */
public class Globales {
	/**
	 * Indica si se utiliza un menu dinalico
	 */
	private final static boolean dynamicMenu = true;

	/**
	 * Vector con las transacciones ejecutadas Solamente para integracion
	 * entre subsistemas
	 */
	private static Vector vVector = new Vector();
	/**
	 * Indica si se genero una cancelacion de colocaciones
	 */
	private static boolean cancelaCol = false;
	/**
	 * Indica si se genero un acrual de colocaciones
	 */
	private static boolean acrualCol = false;
	/**
	 * Indica si se genero una cancelacion anticipada de colocaciones
	 */
	private static boolean preCancelaCol = false;
	
	/**
	 * Indica si se genero una provision de colocaciones
	 */
	private static boolean provCol = true;


	/**
	 * Indica si fue invocado por la transaccion de cerrar cuentas
	 */
	private static boolean cerrarAcc = false;
	
	/**
	 * Indica cuenta si conductor
	 */
	private static String conductor = "";

	/**
	 * Indica cual es la moneda oficial del sistema
	 */
	private final static String monedaOficial = "USD";

	/**
	 * Indica el tiempo que el servidor se detiene entre transacciones
	 * finanicieras
	 */
	private final static int tiempoPorTranFinanciera = 1000;
	/**
	 * Indica cual es el cliente de la institucion
	 */
	private final static int clienteTorraVio = 1;

	/**
	 * Estatus (contables) de una cuenta auxiliar de captaciones o colocaciones
	 */
	private final static String estatusCuentaAuxiliar = "001";

	/**
	 * Indica la equivalencia de la subcuenta auxiliar para una transaccion
	 */
	private final static String subcuentaAxuTran = "0";

	/**
	 * Indica que las cuentas a plazo se han integrado con el modulo contable y
	 * por lo tanto se deben realizar los movimientos correspondientes en el
	 * cierre
	 */
	private final static boolean cierreContcodPlazo = true;

	/**
	 * Constantes para la integración entre sucursales
	 */
	private final static String cSubsistemaInterSucursales = "12";
	/**
	 * The inter-branch constants are private and reachable only through the static getters below,
	 * while the voucher and currency-valuation groups are public fields with no getters.
	 */
	private final static String cTransaccionInterSucursales = "0212";
	private final static String cVersionInterSucursales = "01";

	/**
	 * Constantes para el valor de los comprobantes
	 */
	public final static String cSubsistemaComprobantes = "12";
	public final static String cTransaccionComprobantes = "0504";
	public final static String cVersionComprobantes = "01";

	/**
	 * Constantes para el valor de los comprobantes a fecha valor
	 */
	public final static String cSubsistemaComprobFecVal = "12";
	public final static String cTransaccionComprobFecVal = "0506";
	public final static String cVersionComprobFecVal = "01";

	/**
	 * Constantes para trnasacciones contables de cambio de moneda extranjera
	 * <0214>
	 */
	public final static String cSubsistemaValuaMonExtr = "12";
	public final static String cTransaccionValuaMonExtr = "0214";
	public final static String cVersionValuaMonExtr = "01";

	/**
	 * Constantes para trnasacciones contables de cambio de moneda extranjera
	 * fecha valor <0215>
	 */
	public final static String cSubsistemaValuaMonExtrFecVal = "12";
	public final static String cTransaccionValuaMonExtrFecVal = "0215";
	public final static String cVersionValuaMonExtrFecVal = "01";

	/**
	 * Indica donde se va ejecutar el servicio [ASSERVER/CLIENT]
	 */
	private final static String EXECUTION_SIDE = "ASSERVER";

	/**
	 * Valor por defecto para cheques de gerencia
	 */
	public final static String CHEQUE_GERENCIA_DEFAULT = "OPER";

	private final static String DATA_SOURCE = "DB_FITBANKDS";

	/**
	 * All four logging flags are fixed at FALSE, and the indicator methods return these constants,
	 * so message recording stays off unless these values change.
	 */
	private final static Boolean REGISTER_IN_STRING = Boolean.FALSE;
	private final static Boolean REGISTER_IN_MESSAGE = Boolean.FALSE;
	private final static Boolean REGISTER_OUT_MESSAGE = Boolean.FALSE;
	private final static Boolean REGISTER_OUT_RESPONSE = Boolean.FALSE;

	public static String getCsubsistemaInterSucursales() {
		return cSubsistemaInterSucursales;
	}

	public static String getCtransaccionInterSucursales() {
		return cTransaccionInterSucursales;
	}

	public static String getCversionInterSucursales() {
		return cVersionInterSucursales;
	}

	public static String getMonedaOfcial() {
		return monedaOficial;
	}

	public static int getTiempodeTransaccionFiannciera() {
		return tiempoPorTranFinanciera;
	}

	public static int getClienteFitbak() {
		return clienteTorraVio;
	}

	public static String getEstatusCuentaAuxiliar() {
		return estatusCuentaAuxiliar;
	}

	/**
	 * This field and the flags below are static but set through instance methods, so a setter
	 * called on any Globales instance changes the one value every other instance and thread reads.
	 */
	public void setVector(Vector vVector) {
		Globales.vVector = vVector;
	}

	public Vector getVector() {
		return vVector;
	}

	public void setCancelaCol(boolean cancelaCol) {
		Globales.cancelaCol = cancelaCol;
	}

	public boolean isCancelaCol() {
		return cancelaCol;
	}

	public void setAcrualCol(boolean acrualCol) {
		Globales.acrualCol = acrualCol;
	}

	public boolean isAcrualCol() {
		return acrualCol;
	}

	public void setPreCancelaCol(boolean preCancelaCol) {
		Globales.preCancelaCol = preCancelaCol;
	}

	public boolean isPreCancelaCol() {
		return preCancelaCol;
	}
	
	public void setCerrarAcc(boolean cerrarAcc) {
		Globales.cerrarAcc = cerrarAcc;
	}

	public boolean isCerrarAcc() {
		return cerrarAcc;
	}
	

	public void setConductor(String conductor) {
		Globales.conductor = conductor;
	}

	public String getConductor() {
		return conductor;
	}

	public static boolean getCierreContcodPlazo() {
		return cierreContcodPlazo;
	}

	public static String getSubcuentaAxuTran() {
		return subcuentaAxuTran;
	}
	
	/**
	 * provCol starts as true, while the other placement flags start as false.
	 */
	public void setProvCol(boolean provCol) {
		Globales.provCol = provCol;
	}

	public boolean isProvCol() {
		return provCol;
	}

	public static String getExecutionSide() {
		return EXECUTION_SIDE;
	}

	/**
	 * Metodo utilizado para determinar  si se registran los mensajes en una cadena
	 * @return True/False
	 */
	public Boolean indicatorRecordString()
	{
		return REGISTER_IN_STRING;
	}
	
	/**
	 * Metodo utilizado para determinar si se registran los mensajes de entrada en un archivo XML
	 * @return True/False
	 */
	public Boolean indicatorRecordMessageIN()
	{
		return REGISTER_IN_MESSAGE;
	}
	
	/**
	 * Metodo utilizado para determinar si se registran las respuestas en un archivo XML
	 * @return True/False
	 */
	public Boolean indicatorRecordResponse()
	{
		return REGISTER_OUT_RESPONSE;
	}

	/**
	 * Metodo utilizado para determinar si se registran los mensajes de salida en un archivo XML 
	 * @return True/False
	 */
	public Boolean indicatorRecordMessageOUT()
	{
		return REGISTER_OUT_MESSAGE;
	}

	/**
	 * Metodo que indica si se utilizará un menu dinamico o fijo
	 */
	public static boolean isDynamicMenu() {
		return dynamicMenu;
	}

	public static String getDATA_SOURCE() {
		return DATA_SOURCE;
	}

	/**
	 * A new Moneda is created on every call and its decimal count is boxed; any exception from the
	 * lookup propagates unchanged.
	 */
	public static Integer getNumeroDecimales(String moneda, Connect connect) throws Exception {
		Moneda oM = new Moneda();
		return new Integer(oM.getNumeroDecimales(moneda, connect));
	}
}
