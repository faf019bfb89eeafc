/*
 * Covers the field tags, which pick one of three comma-separated style classes by the page
 * attribute formDisplayMode, and the configuration tag, which writes script elements and a
 * birthdate check. The page sits over the fixture's servlet context and a response whose encodeURL
 * appends a session suffix, so URL rewriting shows up in the output. Message keys come out as is,
 * because the fixture's message source falls back to the code.
 */
package cat.gencat.justicia.common.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.test.StrutsFixture;
import cat.gencat.justicia.test.StrutsFixture.Fitxa;

import org.apache.struts.taglib.html.BaseHandlerTag;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class EJCATTagsTest {
	private final StrutsFixture struts = new StrutsFixture();
	private final MockHttpServletRequest request = struts.request("/fitxa.do");
	/**
	 * Appending a fixed suffix makes it visible whether the configuration tag rewrote the script
	 * URLs.
	 */
	private final MockHttpServletResponse response = new MockHttpServletResponse() {
		public String encodeURL(String url) {
			return url + ";jsessionid=1";
		}
	};
	private final MockPageContext page = new MockPageContext(struts.servletContext, request, response);

	/**
	 * The mode goes into the page the tag was just given; the class is read back after setting, so
	 * whatever choice the tag makes shows in the result.
	 */
	private String styleClass(BaseHandlerTag tag, Object displayMode, String styleClass) {
		tag.setPageContext(page);
		page.setAttribute("formDisplayMode", displayMode);
		tag.setStyleClass(styleClass);
		return tag.getStyleClass();
	}

	@Test
	public void fieldsTakeTheStyleClassOfTheFormDisplayMode() {
		// Entries are trimmed (" editar " gives "editar"), and the mode works as the Integer 0 or
		// 2 and as the String "1".
		assertEquals("crear", styleClass(new EJCATTextFieldTag(), 0, "crear, editar ,veure"));
		assertEquals("editar", styleClass(new EJCATSelectFieldTag(), "1", "crear, editar ,veure"));
		assertEquals("veure", styleClass(new EJCATTextAreaFieldTag(), 2, "crear, editar ,veure"));
		assertEquals("veure", styleClass(new EJCATFileFieldTag(), 2, "crear, editar ,veure"));
	}

	@Test
	public void styleClassIsKeptWholeUnlessItHasThreeEntriesAndTheModeOneIsSet() {
		// Two or four entries are returned whole, and so is a list whose chosen middle entry is
		// blank.
		assertEquals("a,b", styleClass(new EJCATTextFieldTag(), 1, "a,b"));
		assertEquals("a,b,c,d", styleClass(new EJCATTextFieldTag(), 1, "a,b,c,d"));
		assertEquals("a, ,c", styleClass(new EJCATTextFieldTag(), 1, "a, ,c"));
	}

	/**
	 * The field is rendered before the configuration tag runs; the birthdate script is expected
	 * only when that field's style id is birthdateFieldTag1.
	 */
	private String configuration(boolean useUrlRewrite, String styleId) throws Exception {
		Fitxa fitxa = new Fitxa();
		fitxa.setNom("Anna");
		request.setAttribute("fitxa", fitxa);
		EJCATTextFieldTag field = new EJCATTextFieldTag();
		field.setPageContext(page);
		field.setName("fitxa");
		field.setProperty("nom");
		field.setStyleId(styleId);
		field.doStartTag();
		EJCATConfigurationTag configuration = new EJCATConfigurationTag();
		configuration.setPageContext(page);
		configuration.setUseUrlRewrite(useUrlRewrite);
		// The library name is expected to resolve under the context's /scripts/ folder.
		configuration.setLibraries("comu.js");
		configuration.doStartTag();
		return response.getContentAsString();
	}

	@Test
	public void configurationWritesRewrittenScriptsAndTheBirthdateCheck() throws Exception {
		String html = configuration(true, "birthdateFieldTag1");
		assertTrue(html, html.contains("value=\"Anna\""));
		assertTrue(html, html.contains("<script src=\"/AppJava/scripts/comu.js;jsessionid=1\" type=\"text/javascript\"></script>"));
		assertTrue(html, html.contains("function validateBirthdate(field)"));
		assertTrue(html, html.contains("window.confirm(\"jsp.comu.alerta.dataInferior100anys\")"));
	}

	@Test
	public void withoutRewritingOrBirthdateFieldOnlyThePlainScript() throws Exception {
		String html = configuration(false, "dataAlta");
		assertTrue(html, html.contains("<script src=\"/AppJava/scripts/comu.js\" type=\"text/javascript\">"));
		assertFalse(html, html.contains("validateBirthdate"));
		// A fresh tag adds one more script element to the same response through the page.
		new EJCATConfigurationTag().addScriptLibrary(page, "util.js");
		html = response.getContentAsString();
		assertTrue(html, html.contains("<script src=\"/AppJava/scripts/util.js\" type=\"text/javascript\">"));
	}
}
