/*
 * Serializable holder of message header fields. getCsubsistema picks the accounts that
 * ManejaHilosParcial.procesar and ProcesaProv work on, and GeneraProv takes its processing date
 * from getFcontable.
 */
package com.TorraVio.Base.Gen;

import java.io.Serializable;

public class MensEnc implements Serializable 
{
	/**
	 * The subsystem code compared against TCUENTA.CSUBSISTEMA.
	 */
	private String csubsistema;

	private String ctransaccion;

	private String fcontable;

	private String descripcionadicional;

	public String getCsubsistema() {
		return csubsistema;
	}

	public void setCsubsistema(String csubsistema) {
		this.csubsistema = csubsistema;
	}

	public String getCtransaccion() {
		return ctransaccion;
	}

	public void setCtransaccion(String ctransaccion) {
		this.ctransaccion = ctransaccion;
	}

	public String getFcontable() {
		return fcontable;
	}

	public void setFcontable(String fcontable) {
		this.fcontable = fcontable;
	}

	public String getDescripcionadicional() {
		return descripcionadicional;
	}

	public void setDescripcionadicional(String descripcionadicional) {
		this.descripcionadicional = descripcionadicional;
	}
}
