/*
 * Reads a currency's number of decimals from TMONEDAS and parses it to int. An unknown code makes
 * get(0) throw ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
 */
package com.TorraVio.persistence.base.gen;

import com.TorraVio.Main.Connect;

public class Moneda {
	public int getNumeroDecimales(String cmoneda, Connect connect) throws Exception {
		String[] moneda = (String[]) connect.consultar("SELECT NUMERODECIMALES FROM TMONEDAS WHERE CMONEDA = ?", cmoneda).get(0);
		return Integer.parseInt(moneda[0]);
	}
}
