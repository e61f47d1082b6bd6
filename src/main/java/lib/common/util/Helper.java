package lib.common.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import lib.common.entity.InfoHandler;

public class Helper {

	/** Closes whichever of the three is not null; a failure goes to the handler and the rest are still closed. */
	public static void releaseConnection(Connection conn, Statement stmt, ResultSet rs, InfoHandler handler) {
		try {
			if (rs != null) rs.close();
		} catch (SQLException e) {
			handler.handleException(e);
		}
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException e) {
			handler.handleException(e);
		}
		try {
			if (conn != null) conn.close();
		} catch (SQLException e) {
			handler.handleException(e);
		}
	}
}
