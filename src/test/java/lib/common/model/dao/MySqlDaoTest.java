/*
 * Runs MySqlDao against a live MariaDB server: it creates a table and a view, inserts two rows and
 * reads the view back. Each step is a Statement, a JDBCDML subclass whose constructor executes the
 * SQL at once. The static sql field must therefore be set before each construction, and getResult
 * returns what onExecuted produced. The statics are shared with the anonymous subclasses, which
 * read them when their hooks run.
 */
package lib.common.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lib.common.entity.InfoHandler;
import lib.common.entity.SimpleInfoHandler;

import org.junit.Test;

/**
 * MySqlDao against the MariaDB server that .ci/run starts on 127.0.0.1 (port: system property
 * mysql.port, default 3307; database fish, user root).
 */
public class MySqlDaoTest {

	/**
	 * An empty subclass, so the test uses MySqlDao's own behaviour; the connection is opened
	 * inside the test.
	 */
	static class CatchDao extends MySqlDao {
	}

	/** A statement of the test, run by JDBCDML's constructor. */
	static class Statement<R> extends JDBCDML<R> {
		/**
		 * The two flags are passed through unchanged. Here both create statements use (false,
		 * true) with no parameters, the insert uses (false, false) and the select uses (true,
		 * false).
		 */
		Statement(boolean query, boolean plain) {
			super(query, plain);
		}

		@Override
		protected void setParameters(PreparedStatement pstmt) throws SQLException {
		}

		@Override
		protected R onExecuted(ResultSet rs) throws SQLException {
			return null;
		}

		@Override
		protected JDBCDao getDao() {
			return dao;
		}

		@Override
		protected String getSql() {
			return sql;
		}

		@Override
		protected InfoHandler getInfoHandler() {
			return new SimpleInfoHandler();
		}
	}

	/**
	 * Static because the static nested Statement reads them from getDao and getSql.
	 */
	static CatchDao dao = new CatchDao();
	static String sql;
	static String fish;

	@Test
	public void createsTableAndViewThenInsertsAndReadsRows() throws SQLException {
		// The port comes from the system property mysql.port, with 3307 when it is unset. The
		// password is empty.
		dao.connect("127.0.0.1", Integer.getInteger("mysql.port", 3307), "fish", "root", "");
		sql = dao.getCreateTableStmt("catch_log") + " (id " + MySqlDao.LONG_AI_PK + ", " + dao.wrapField("fish")
				+ " varchar(40), weight int)";
		new Statement<Void>(false, true);
		sql = dao.getCreateViewStmt("heavy_catch") + " as select id, " + dao.wrapField("fish")
				+ " from catch_log where weight >= 10";

		new Statement<Void>(false, true);
		sql = "insert into catch_log (" + dao.wrapField("fish") + ", weight) values (?, ?)";
		Long id = null;
		for (String[] row : new String[][] { { "鲤鱼", "12" }, { "鲫鱼", "3" } }) {
			// fish sits in a static field because the anonymous subclass reads it in
			// setParameters, while execution happens inside the constructor.
			fish = row[0];
			int weight = Integer.parseInt(row[1]);
			id = new Statement<Long>(false, false) {
				@Override
				protected void setParameters(PreparedStatement pstmt) throws SQLException {
					pstmt.setString(1, fish);
					pstmt.setInt(2, weight);
				}

				@Override
				protected Long onExecuted(ResultSet rs) throws SQLException {
					// The first column of the first row of the result set becomes the statement's
					// result. After the loop, id holds the value of the last inserted row, the
					// 3-weight 鲫鱼.
					return rs.next() ? rs.getLong(1) : null;
				}
			}.getResult();
		}
		assertNotNull(id);

		sql = "select " + dao.wrapField("fish") + " from heavy_catch where id <= ?";
		// Bounding by the last id keeps both new rows in range. The view's weight >= 10 condition
		// must still leave out 鲫鱼 and return 鲤鱼.
		final long last = id;
		List<String> heavy = new Statement<List<String>>(true, false) {
			@Override
			protected void setParameters(PreparedStatement pstmt) throws SQLException {
				pstmt.setLong(1, last);
			}

			@Override
			protected List<String> onExecuted(ResultSet rs) throws SQLException {
				List<String> names = new ArrayList<String>();
				while (rs.next()) {
					names.add(rs.getString(1));
				}
				return names;
			}
		}.getResult();
		// the view holds the heavy catch and leaves out the light one
		assertEquals(false, heavy.isEmpty() || heavy.contains("鲫鱼"));
		assertEquals("鲤鱼", heavy.get(heavy.size() - 1));
	}
}
