/*
 * Tests the EJB value-list chain. EJCATEJBValueListActionHelper invokes a named Servei method
 * through EJCATEJBListAdapter, registered as "ejbList", and stores the ValueList under "llista".
 * Servei records the arguments of its paged and llista calls, so the asserts can see the paging
 * and sorting the adapter appended. One session is shared, which lets paging state persist between
 * searches.
 */
package cat.gencat.justicia.common.util.valuelist.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cat.gencat.justicia.otj.web.lists.exception.EJBUtilsException;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.web.mvc.ValueListHandlerHelper;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class EJCATEJBValueListTest {

	public static class Servei {
		final List<Object[]> crides = new ArrayList<Object[]>();

		/**
		 * Paged methods take their own arguments first, followed by page, perPage, sortColumn and
		 * sortDirection.
		 */
		public Map<String, Object> paginat(String filtre, Integer page, Integer perPage, String sortColumn, Integer sortDirection) {
			crides.add(new Object[] { filtre, page, perPage, sortColumn, sortDirection });
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("list", Arrays.asList("a", "b"));
			result.put("totalNumberOfEntries", 5);
			// Echoes the requested page as the page served.
			result.put("pagingPageRetorn", page);
			return result;
		}

		public List<String> llista(String filtre) {
			crides.add(new Object[] { filtre });
			return Arrays.asList("a");
		}

		/**
		 * Returns no total, so the total is expected to come from the list size, which is 2.
		 */
		public Map<String, Object> mapa(String filtre) {
			return Collections.<String, Object>singletonMap("list", Arrays.asList("a", "b"));
		}

		/**
		 * Returns a String, a result type the adapter rejects.
		 */
		public String text(String filtre) {
			return filtre;
		}

		public List<String> totes() {
			return Arrays.asList("a", "b", "c");
		}
	}

	private final Servei servei = new Servei();
	private final EJCATEJBListAdapter adapter = new EJCATEJBListAdapter();
	private final EJCATEJBValueListActionHelper helper = new EJCATEJBValueListActionHelper();
	private final MockHttpSession session = new MockHttpSession();
	private MockHttpServletRequest request;

	@Before
	public void setUp() {
		adapter.setEjbService(servei);
		adapter.setPaginat(true);
		// Defaults of 2 per page, sorted on "nom" "asc". The asserts show "asc" arriving at the
		// service as 1.
		adapter.setDefaultNumberPerPage(2);
		adapter.setDefaultSortColumn("nom");
		adapter.setDefaultSortDirection("asc");
		ValueListHandlerHelper valueLists = new ValueListHandlerHelper();
		valueLists.setAdapters(Collections.singletonMap("ejbList", adapter));
		helper.setValueListHelper(valueLists);
		helper.setId("V");
	}

	/**
	 * Builds a fresh request from name/value pairs on the shared session and returns the stored
	 * ValueList.
	 */
	private ValueList shearch(String method, Object[] args, String... parameters) {
		request = new MockHttpServletRequest();
		request.setSession(session);
		for (int i = 0; i < parameters.length; i += 2) {
			request.setParameter(parameters[i], parameters[i + 1]);
		}
		helper.shearch(request, method, args, "llista");
		return (ValueList) request.getAttribute("llista");
	}

	private void assertLastCall(Object... arguments) {
		assertArrayEquals(arguments, servei.crides.get(servei.crides.size() - 1));
	}

	@Test
	public void pagedSortedListWithEachViewsPagingKept() {
		ValueList list = shearch("paginat", new Object[] { "x" });
		// A first search with no parameters uses the defaults and starts at page 1.
		assertLastCall("x", 1, 2, "nom", 1);
		assertEquals(Arrays.asList("a", "b"), list.getList());
		assertEquals(5, list.getValueListInfo().getTotalNumberOfEntries());
		shearch("paginat", new Object[] { "x" }, "pagingPage", "2", "sortColumn", "cognom", "sortDirection", "-1");
		assertLastCall("x", 2, 2, "cognom", -1);
		// With no parameters, the previous page, column and direction are reused.
		shearch("paginat", new Object[] { "x" });
		assertLastCall("x", 2, 2, "cognom", -1);
		// Clearing restores the defaults for the next search.
		helper.netejaDadesValueList(request);
		shearch("paginat", new Object[] { "x" });
		assertLastCall("x", 1, 2, "nom", 1);
		// A page far beyond the total is sent to the service as page 1.
		shearch("paginat", new Object[] { "x" }, "pagingPage", String.valueOf(Integer.MAX_VALUE));
		assertLastCall("x", 1, 2, "nom", 1);
	}

	@Test
	public void unpagedListAndMapResultsOnlyThoseAndSortOnlyWithArguments() {
		adapter.setPaginat(false);
		adapter.setDefaultSortColumn(null);
		assertEquals(Arrays.asList("a"), shearch("llista", new Object[] { "x" }).getList());
		// One recorded call shows the unpaged method got only its own argument.
		assertEquals(1, servei.crides.size());
		ValueList map = shearch("mapa", new Object[] { "x" });
		assertEquals(2, map.getValueListInfo().getTotalNumberOfEntries());
		try {
			shearch("text", new Object[] { "x" });
			throw new AssertionError("unsupported result accepted");
		} catch (EJBUtilsException e) {
			// The unsupported result is reported as an EJBUtilsException whose cause is also an
			// EJBUtilsException.
			assertEquals(EJBUtilsException.class, e.getCause().getClass());
		}
		adapter.setDefaultSortColumn("nom");
		// With a default sort column set again, a method without arguments still runs and returns
		// all three entries.
		assertEquals(3, shearch("totes", new Object[0]).getList().size());
	}
}
