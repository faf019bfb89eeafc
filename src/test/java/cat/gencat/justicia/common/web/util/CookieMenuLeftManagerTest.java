/*
 * Saves the left menu state for three modules and decodes each module's cookie. The expected value
 * holds the set's entries joined by commas, a semicolon, then the single string, with either side
 * left empty by the overloads that omit it.
 */
package cat.gencat.justicia.common.web.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;

import javax.servlet.http.Cookie;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CookieMenuLeftManagerTest {

	/** Like a container, the cookie goes out as it is when added. */
	private final MockHttpServletResponse response = new MockHttpServletResponse() {
		public void addCookie(Cookie cookie) {
			super.addCookie((Cookie) cookie.clone());
		}
	};

	/**
	 * Each module's cookie is named cookieMLE plus the module, must have path "/", and holds
	 * Base64 text decoded here.
	 */
	private String value(String modul) {
		Cookie cookie = response.getCookie("cookieMLE" + modul);
		assertEquals("/", cookie.getPath());
		return new String(Base64.decodeBase64(cookie.getValue().getBytes()));
	}

	@Test
	public void menuStateIsSavedInTheModulesCookie() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// LinkedHashSet keeps insertion order, so the entries come out as "a,b".
		CookieMenuLeftManager.configurarCookie(request, response, "X", new LinkedHashSet<String>(Arrays.asList("a", "b")), "c");
		assertEquals("a,b;c", value("X"));
		CookieMenuLeftManager.configurarCookie(request, response, "Y", "c");
		assertEquals(";c", value("Y"));
		CookieMenuLeftManager.configurarCookie(request, response, "Z", new LinkedHashSet<String>());
		assertEquals(";", value("Z"));
	}
}
