/*
 * Thin JDBC wrapper that callers use as their single unit of work. The DataSource constructor
 * turns autocommit off, so nothing is committed until doCommit. consultar returns rows as String
 * arrays, ejecutar returns the update count that callers use as a guard for conditional debits,
 * and both bind values by position through preparar.
 */
package com.TorraVio.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.sql.DataSource;

public class Connect {
	private Connection connection;

	/**
	 * Wraps the connection as given, leaving its autocommit setting unchanged.
	 */
	public Connect(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Conexion propia del DataSource, sin autocommit
	 */
	public Connect(DataSource dataSource) throws SQLException {
		this(dataSource.getConnection());
		connection.setAutoCommit(false);
	}

	public Connection getConnection() {
		return connection;
	}

	public void doCommit() throws SQLException {
		connection.commit();
	}

	public void doRollBack() throws SQLException {
		connection.rollback();
	}

	public void doClose() throws SQLException {
		connection.close();
	}

	/**
	 * Favorece las primeras filas de una consulta (FIRST_ROWS de Oracle)
	 */
	public void setFirstRows(Connection connection, boolean firstRows) throws SQLException {
		Statement st = connection.createStatement();
		// Uses the PostgreSQL setting cursor_tuple_fraction on the connection argument rather than
		// the wrapped one.
		st.execute(firstRows ? "SET cursor_tuple_fraction = 0.01" : "RESET cursor_tuple_fraction");
		st.close();
	}

	/**
	 * Filas de la consulta, cada una un String[] de sus columnas
	 */
	public Vector consultar(String sql, Object... valores) throws SQLException {
		PreparedStatement ps = preparar(sql, valores);
		ResultSet rs = ps.executeQuery();
		Vector vFilas = new Vector();
		while (rs.next()) {
			// Every value is read with getString, so numbers come back as text and SQL NULL comes
			// back as null.
			String[] fila = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < fila.length; i++) {
				fila[i] = rs.getString(i + 1);
			}
			vFilas.add(fila);
		}
		// Closing the statement also closes its ResultSet under JDBC rules.
		ps.close();
		return vFilas;
	}

	/**
	 * Returns the number of rows changed. Callers such as TransferenciasAuto treat 0 as "condition
	 * not met".
	 */
	public int ejecutar(String sql, Object... valores) throws SQLException {
		PreparedStatement ps = preparar(sql, valores);
		int filas = ps.executeUpdate();
		ps.close();
		return filas;
	}

	private PreparedStatement preparar(String sql, Object[] valores) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			// JDBC parameters start at 1, and the values must match the placeholders in count and
			// order.
			ps.setObject(i + 1, valores[i]);
		}
		return ps;
	}
}
