package lib.common.model.dao;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the JDBC data access objects: a source of connections and the SQL fragments that differ
 * between databases, given here in standard SQL.
 */
public abstract class JDBCDao {

 public abstract Connection getConnection() throws SQLException;

 protected String getCreateTableStmt(String tableName) {
  return "create table " + tableName;
 }

 protected String getCreateViewStmt(String viewName) {
  return "create view " + viewName;
 }

 protected String wrapField(String field) {
  return "\"" + field + "\"";
 }
}
