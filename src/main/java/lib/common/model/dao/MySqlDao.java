/*
 * Provides a MySQL-backed JDBCDao. connect configures a shared data source, opens one connection
 * to log the product name and version, and then closes it. Each later getConnection call opens a
 * new connection from that same data source. connect must run first, because only it sets the
 * host, port, database and credentials. The class also supplies MySQL DDL prefixes and backtick
 * quoting for field names.
 */
package lib.common.model.dao;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import lib.common.util.ConsoleUtil;

public abstract class MySqlDao extends JDBCDao {


 public static final String LONG_AI_PK = "bigint unsigned auto_increment primary key";
 public static final String INT_AI_PK = "int unsigned auto_increment primary key";
 /**
  * The two %s take the referenced table, then the column: String.format(LONG_FK_PATTERN, "user",
  * "id") gives "bigint unsigned references user (id)".
  */
 public static final String LONG_PK_FK_PATTERN = "bigint unsigned primary key references %s (%s)";
 public static final String INT_PK_FK_PATTERN = "int unsigned primary key references %s (%s)";
 public static final String LONG_FK_PATTERN = "bigint unsigned references %s (%s)";
 public static final String INT_FK_PATTERN = "int unsigned references %s (%s)";

 /**
  * Shared state: connect configures it, and getConnection draws every connection from it.
  */
 MysqlDataSource dataSource = new MysqlDataSource();

 public void connect(String serverName, int port, String database,
   String user, String password) throws SQLException {
  dataSource.setServerName(serverName);
  dataSource.setPort(port);
  dataSource.setDatabaseName(database);
  dataSource.setUser(user);
  dataSource.setPassword(password);
  // Sets the driver to try to reconnect when a connection is lost.
  dataSource.setAutoReconnect(true);
  // Opening a connection here means bad settings or credentials surface as an SQLException from
  // connect itself.
  Connection connection = dataSource.getConnection();
  try {
   DatabaseMetaData meta = connection.getMetaData();
   ConsoleUtil.debug(getClass(), "product name: "
     + meta.getDatabaseProductName());
   ConsoleUtil.debug(getClass(),
     "product version: " + meta.getDatabaseProductVersion());
  } finally {
   // Closed in finally so the probe connection is released even if a metadata call throws.
   connection.close();
  }
  ConsoleUtil.debug(getClass(), "server: " + serverName);
  ConsoleUtil.debug(getClass(), "database: " + database);
 }

 @Override
 public Connection getConnection() throws SQLException {
  return dataSource.getConnection();
 }

 @Override
 protected String getCreateTableStmt(String tableName) {
  // With "if not exists", running the statement again on an existing table does not fail; the
  // returned text is only the prefix before the definition.
  return "create table if not exists " + tableName;
 }

 @Override
 protected String getCreateViewStmt(String viewName) {
  // "or replace" redefines an existing view instead of failing.
  return "create or replace view " + viewName;
 }

 @Override
 protected String wrapField(String field) {
  // For example, wrapField("order") gives `order`, so a reserved word can be used as a column
  // name.
  return String.format("`%s`", field);
 }

}
