/*
 * The page number defaults to 1 and is parsed from the string given to setNumPag; paging counts as
 * on only for "S".
 */
package es.caltelix.common.struts.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PaginacioFormTest {

	@Test
	public void pageNumberAndPagingFlag() {
		PaginacioForm form = new PaginacioForm();
		assertEquals(1, form.getNumeroPagina());
		form.setNumPag("4");
		assertEquals(4, form.getNumeroPagina());
		assertFalse(form.hiHaPaginacio());
		form.setPaginacio("N");
		assertFalse(form.hiHaPaginacio());
		form.setPaginacio("S");
		assertTrue(form.hiHaPaginacio());
	}
}
