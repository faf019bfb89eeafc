/*
 * Runs SQLAdapter against an in-memory H2 table through Hibernate. It checks that filters, paging
 * and sorting reach the SQL, that rows come back as DynaBeanWrapper maps, and that the total is
 * set on the ValueListInfo. It also checks that every JDBC statement the adapter opens on the
 * session's connection is closed. setUp starts a thread-bound transaction and fills the table, and
 * tearDown rolls that transaction back.
 */
package es.caltelix.common.struts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import es.caltelix.common.struts.util.BasicDynaClassWrapper.DynaBeanWrapper;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SQLAdapterTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes.
	 * The thread session context lets getCurrentSession give the same session to setUp, the
	 * adapter and tearDown on the test thread.
	 */
	private static final SessionFactory SESSION_FACTORY = new Configuration()
			.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
			.setProperty("hibernate.connection.url", "jdbc:h2:mem:sqladapter;DB_CLOSE_DELAY=-1")
			.setProperty("hibernate.current_session_context_class", "thread").buildSessionFactory();

	@Before
	public void setUp() throws Exception {
		SESSION_FACTORY.getCurrentSession().beginTransaction();
		Statement statement = SESSION_FACTORY.getCurrentSession().connection().createStatement();
		statement.execute("create table persona (nom varchar(20), edat int)");
		// The doubled quote stores the name D'Arc, so the nom filter later has to match a value
		// that contains a quote.
		statement.execute("insert into persona values ('Anna', 30), ('Bernat', 40), ('Carla', 25), ('D''Arc', 50)");
	}

	@After
	public void tearDown() {
		SESSION_FACTORY.getCurrentSession().getTransaction().rollback();
	}

	/** The statements the adapter creates on the session's connection. */
	private final List<Statement> statements = new ArrayList<Statement>();

	/**
	 * Wraps target in a JDK proxy of the given interface that forwards each call and keeps any
	 * Statement returned, without wrapping it. It re-wraps the results of getCurrentSession and
	 * connection, so that statements created on the session's connection pass through the proxy
	 * too.
	 */
	private Object recording(final Object target, Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Object result = method.invoke(target, args);
			if (result instanceof Statement) {
				statements.add((Statement) result);
			}
			// Proxy accepts only interfaces, so the declared return types of these two methods
			// must be interfaces.
			boolean wrap = method.getName().equals("getCurrentSession") || method.getName().equals("connection");
			return wrap ? recording(result, method.getReturnType()) : result;
		});
	}

	/**
	 * Builds a fresh adapter over the recording factory with two rows per page. It takes the
	 * filters as name, value pairs, so an odd count fails on filters[i + 1]. It returns each row's
	 * nom on the page, followed by the total number of entries.
	 */
	private List<Object> noms(String... filters) {
		SQLAdapter adapter = new SQLAdapter();
		adapter.setSessionFactory((SessionFactory) recording(SESSION_FACTORY, SessionFactory.class));
		adapter.setDefaultNumberPerPage(2);
		// The results below show the bracketed where clause left out when no nom filter is given
		// (total 4) and applied when one is (total 1).
		adapter.setSql("select nom, edat from persona [where nom = :nom] [order by {sortColumn} {sortDirection}]");
		ValueListInfo info = new ValueListInfo();
		for (int i = 0; i < filters.length; i += 2) {
			info.getFilters().put(filters[i], filters[i + 1]);
		}
		ValueList list = adapter.getValueList("persones", info);
		List<Object> noms = new ArrayList<Object>();
		for (Object row : list.getList()) {
			noms.add(((DynaBeanWrapper) row).getMap().get("nom"));
		}
		noms.add(info.getTotalNumberOfEntries());
		return noms;
	}

	@Test
	public void filteredPagedSortedRowsAsDynaBeans() throws Exception {
		// Selector P makes the P-suffixed keys apply. Ascending by edat gives Carla 25, Anna 30,
		// Bernat 40, D'Arc 50, so page 2 of size 2 holds Bernat and D'Arc.
		assertEquals("[Bernat, D'Arc, 4]", noms("vlhSelector", "P", "pagingPageP", "2", "sortColumnP", "edat", "sortDirectionP", "1").toString());
		// Descending (-1) with no page given yields page 1: D'Arc 50, then Bernat 40.
		assertEquals("[D'Arc, Bernat, 4]", noms("vlhSelector", "P", "sortColumnP", "edat", "sortDirectionP", "-1").toString());
		assertEquals("[D'Arc, 1]", noms("nom", "D'Arc").toString());
		// Three getValueList calls produced three statements, so each call opens exactly one, and
		// the adapter must have closed each of them.
		assertEquals(3, statements.size());
		for (Statement statement : statements) {
			assertTrue(statement.isClosed());
		}
	}
}
