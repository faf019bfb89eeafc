/*
 * Tests EJCATValueListOTJHelper against a "persones" adapter that records the ValueListInfo it
 * gets and returns an empty list. Every request shares one session and defaults to reqCode
 * "cerca", so anything the helper keeps in the session carries over between searches. The tests
 * cover remembered paging and sorting, which values become filters, and restarts.
 */
package cat.gencat.justicia.common.util.valuelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListAdapter;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.web.mvc.ValueListHandlerHelper;
import net.opentrends.openframe.services.logging.LoggingService;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class EJCATValueListOTJHelperTest {
	private final MockHttpSession session = new MockHttpSession();
	private final EJCATValueListOTJHelper helper = new EJCATValueListOTJHelper();
	private ValueListInfo received;

	@Before
	public void setUp() {
		ValueListHandlerHelper valueLists = new ValueListHandlerHelper();
		valueLists.setAdapters(Collections.singletonMap("persones", new ValueListAdapter() {
			public ValueList getValueList(String name, ValueListInfo info) {
				received = info;
				return new DefaultListBackedValueList(new ArrayList<Object>(), info);
			}
		}));
		helper.setValueListHelper(valueLists);
		helper.setLogService(new LoggingService());
		// "T" also names the session attribute and the "reiniciCerca_T" restart parameter checked
		// below.
		helper.setTableId("T");
		helper.setListName("persones");
		helper.setListAttributeName("llista");
	}

	private MockHttpServletRequest request(String... parameters) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		request.setParameter("reqCode", "cerca");
		// Parameters come as name/value pairs, and a later "reqCode" pair replaces the default. An
		// odd count throws.
		for (int i = 0; i < parameters.length; i += 2) {
			request.setParameter(parameters[i], parameters[i + 1]);
		}
		return request;
	}

	/**
	 * Returns the info the adapter received, after checking that the list was stored under
	 * "llista".
	 */
	private ValueListInfo search(MockHttpServletRequest request) {
		helper.search(null, null, request, null);
		assertNotNull(request.getAttribute("llista"));
		return received;
	}

	@Test
	public void searchRemembersPagingAndSortWhenAsked() {
		search(request("pagingPage", "3", "sortColumn", "nom", "sortDirection", "-1"));
		// With recordarPaginacio="S", the page, column and direction of the previous search
		// return.
		ValueListInfo info = search(request("recordarPaginacio", "S"));
		assertEquals(3, info.getPagingPage());
		assertEquals("nom", info.getSortingColumn());
		assertEquals(Integer.valueOf(-1), info.getSortingDirection());
		// An export search with page 5 does not replace the remembered page, which stays 3.
		search(request("reqCode", "cercaExport", "pagingPage", "5"));
		assertEquals(3, search(request("recordarPaginacio", "S")).getPagingPage());
		// Without the flag, paging starts again at 1.
		assertEquals(1, search(request()).getPagingPage());
	}

	@Test
	public void sessionAndRequestFiltersJoinTheSearchWithoutEmptyOrControlValues() {
		// The blank " " value and the control parameters are all expected to stay out of the
		// filters.
		MockHttpServletRequest request = request("nom", "An", "buit", " ", "recordarPaginacio", "N", "reiniciCerca_T", "N");
		helper.posaParametreSessio(request, "unitat", "U1");
		helper.posaParametreRequest(request, "actiu", "S");
		Map<?, ?> filters = search(request).getFilters();
		assertEquals("An", filters.get("nom"));
		assertEquals("U1", filters.get("unitat"));
		assertEquals("S", filters.get("actiu"));
		assertFalse(filters.containsKey("buit") || filters.containsKey("recordarPaginacio") || filters.containsKey("reiniciCerca_T"));
	}

	@Test
	public void restartClearsTheTableFiltersUnlessRemembering() {
		helper.posaParametreSessio(request(), "unitat", "U1");
		// A restart together with recordarPaginacio="S" keeps the session filter. A restart alone
		// clears it and removes the table's session attribute.
		assertEquals("U1", search(request("reiniciCerca_T", "S", "recordarPaginacio", "S")).getFilters().get("unitat"));
		assertNull(search(request("reiniciCerca_T", "S")).getFilters().get("unitat"));
		assertNull(session.getAttribute("T"));
	}
}
