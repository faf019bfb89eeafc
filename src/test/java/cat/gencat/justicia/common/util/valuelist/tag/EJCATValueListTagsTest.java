/*
 * Exercises the value-list table tag and its column tag against a mock page context, with rows
 * kept as dyna beans in a value list stored under a request attribute. Each case configures the
 * table through list(), then runs the tags' lifecycle methods in order and inspects the HTML
 * written to the page. The table parameters and links follow the sort and paging settings placed
 * in the shared ValueListInfo before the tags run. cells() nests a row tag under the table and the
 * column tag under the row, so each row pass writes one cell.
 */
package cat.gencat.justicia.common.util.valuelist.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import es.caltelix.common.struts.util.BasicDynaClassWrapper;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueListInfo;
import net.opentrends.openframe.services.web.vlh.tag.DefaultRowTag;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class EJCATValueListTagsTest {
	private final MockHttpServletRequest request = new MockHttpServletRequest();
	private final MockPageContext page = new MockPageContext(null, request);
	/**
	 * Shared with the value list built in list(), so any sort or paging setting made on it before
	 * list() reaches the table tag.
	 */
	private final ValueListInfo info = new ValueListInfo();
	private final EJCATValueListSpaceTag table = new EJCATValueListSpaceTag();

	/**
	 * Must run before doStartTag, since it gives the table its page context, value and url; with
	 * no names the list is empty and only the info totals drive the paging links.
	 */
	private void list(String... noms) throws Exception {
		BasicDynaClassWrapper fila = new BasicDynaClassWrapper("fila", null, new DynaProperty[] { new DynaProperty("nom", String.class) });
		List<DynaBean> rows = new ArrayList<DynaBean>();
		for (String nom : noms) {
			DynaBean row = fila.newInstance();
			row.set("nom", nom);
			rows.add(row);
		}
		// The attribute name must match the one passed to setValue just below.
		request.setAttribute("llista", new DefaultListBackedValueList(rows, info));
		table.setPageContext(page);
		table.setValue("llista");
		table.setUrl("/AppJava/llistat.do");
	}

	@Test
	public void tableLinksCarryTheTableParametersAndTheRestartField() throws Exception {
		// Descending sort on nom with two rows per page and three entries gives two pages, hence
		// the expected link to pagingPageT=2.
		info.setPrimarySortColumn("nom");
		info.setPrimarySortDirection(-1);
		info.setPagingNumberPer(2);
		info.setTotalNumberOfEntries(3);
		// Of the included parameters, the test expects reiniciCerca_T to come out as a hidden
		// input rather than in the links.
		request.setAttribute("reiniciCerca_", "T");
		request.setParameter("filtre", "An");
		request.setParameter("buit", "");
		request.setParameter("recordarPaginacio", "S");
		request.setParameter("reiniciCerca_T", "S");
		list();
		table.setId("T");
		table.setReqCodeOpcional("cerca");
		table.setIncludeParameters("filtre,buit,recordarPaginacio,reiniciCerca_T,sortColumnT,sortDirectionT");
		table.doStartTag();
		table.doEndTag();
		String html = page.getContentAsString();
		// Only filtre, reqCode and the two sort parameters are kept: the empty buit,
		// recordarPaginacio and reiniciCerca_T are not. The TreeSet sorts the keys so the check
		// does not depend on map order.
		assertEquals(Arrays.asList("filtre", "reqCode", "sortColumnT", "sortDirectionT"),
				new ArrayList<Object>(new TreeSet<Object>(table.getTableInfo().getParameters().keySet())));
		// Ampersands are expected escaped as &amp; inside the href attribute.
		assertTrue(html, html.contains("href=\"/AppJava/llistat.do?filtre=An&amp;reqCode=cerca&amp;sortColumnT=nom&amp;sortDirectionT=-1&amp;pagingPageT=2\""));
		assertTrue(html, html.contains("<input type=\"hidden\" name=\"reiniciCerca_T\" value=\"S\"/>"));
	}

	private String cells(EJCATDefaultColumnTag column, String... noms) throws Exception {
		list(noms);
		table.setDisableHiddenReiniciCerca(true);
		DefaultRowTag row = new DefaultRowTag();
		row.setPageContext(page);
		row.setParent(table);
		row.setBean("fila");
		column.setPageContext(page);
		column.setParent(row);
		column.setProperty("nom");
		table.doStartTag();
		// row.doStartTag returns SKIP_BODY when there are no rows, and each doAfterBody moves to
		// the next row, so column.doEndTag writes exactly one cell per row.
		for (int more = row.doStartTag(); more != DefaultRowTag.SKIP_BODY; more = row.doAfterBody()) {
			column.doEndTag();
		}
		table.doEndTag();
		return page.getContentAsString();
	}

	@Test
	public void longValuesAreCutWithTheSuffixAndTheWholeValueAsTitle() throws Exception {
		EJCATDefaultColumnTag column = new EJCATDefaultColumnTag();
		// With a limit of five, "abcdefgh" (eight characters) becomes "abcde" plus the default
		// "..." suffix, while "abc" (three) stays whole; both cells carry the full value as title.
		column.setMaxStringLength(5);
		String html = cells(column, "abcdefgh", "abc");
		assertTrue(html, html.contains("<tr><td title=\"abcdefgh\">abcde...</td></tr>"));
		assertTrue(html, html.contains("<tr><td title=\"abc\">abc</td></tr>"));
	}

	@Test
	public void ownSuffixOrNoLimit() throws Exception {
		EJCATDefaultColumnTag column = new EJCATDefaultColumnTag();
		column.setMaxStringLength(2);
		// An empty suffix with a limit of two turns "abc" into plain "ab".
		column.setSuffix("");
		assertTrue(cells(column, "abc").contains("<td title=\"abc\">ab</td>"));
		EJCATDefaultColumnTag unlimited = new EJCATDefaultColumnTag();
		// A new test instance gives a fresh table and page, since this page already holds the
		// previous output; a column with no limit writes no title attribute.
		assertTrue(new EJCATValueListTagsTest().cells(unlimited, "abcdefgh").contains("<td>abcdefgh</td>"));
	}
}
