/*
 * Serializable holder of one sequence string, written into every TCAMBIOTASA row by the rate
 * change.
 */
package com.TorraVio.Base.Gen;

import java.io.Serializable;

public class SecTrans implements Serializable 
{
	private String secuencia;

	public String getSecuencia() {
		return secuencia;
	}

	public void setSecuencia(String secuencia) {
		this.secuencia = secuencia;
	}
}
