/*
 * Runs one SQL statement inside the constructor, so creating a subclass instance executes it and
 * getResult returns what onExecuted produced. The subclass supplies the DAO, SQL, parameter
 * binding, result mapping and error handler. These abstract methods run before the subclass's own
 * field initializers, so they must not depend on its instance fields.
 */
package lib.common.model.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lib.common.entity.InfoHandler;
import lib.common.util.Helper;

public abstract class JDBCDML<R> {

 private Connection conn;
 /**
  * Stays null when an SQLException occurs, because the exception is passed to the info handler and
  * not rethrown.
  */
 private R result;

 public JDBCDML(boolean query, boolean plain) {
  ResultSet rs = null;
  PreparedStatement pstmt = null;
  try {
   conn = getDao().getConnection();
   pstmt = prepareStatement(getSql(), query, plain);
   setParameters(pstmt);
   pstmt.execute();
   if (query) {
    rs = pstmt.executeQuery();
   } else if (!plain) {
    rs = pstmt.getGeneratedKeys();
   }

   // rs is still null for a plain non-query statement, so onExecuted must accept null.
   result = onExecuted(rs);
  } catch (SQLException se) {
   // The exception is handed to the info handler and not thrown, so the constructor completes even
   // when the statement fails.
   getInfoHandler().handleException(se);
  } finally {
   // Runs on success and failure alike, releasing the connection, statement and result set, any of
   // which may still be null.
   Helper.releaseConnection(conn, pstmt, rs, getInfoHandler());
  }
 }

 // plain: no extra options; query: updatable forward-only result set; otherwise: return generated keys
 protected PreparedStatement prepareStatement(String sql, boolean query, boolean plain)
   throws SQLException {
  return plain ? conn.prepareStatement(sql) : query ? conn.prepareStatement(sql,
    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE)
    : conn.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS);
 }

 protected abstract void setParameters(PreparedStatement pstmt)
   throws SQLException;

 protected abstract R onExecuted(ResultSet rs) throws SQLException;

 protected abstract JDBCDao getDao() throws SQLException;

 protected abstract String getSql();

 protected abstract InfoHandler getInfoHandler();

 public R getResult() {
  return result;
 }

}
