/*
 * Tests SecureRequestProcessor on two mappings, a public one and a private one with a forward for
 * each failure kind. Each request may carry a session user and an exception planted in the
 * "exception" attribute. The tests check three things: private mappings need a session "usuari",
 * each exception type reaches its own forward or the input page, and validation failures show a
 * message.
 */
package cat.gencat.justicia.caltelix.security;

import static cat.gencat.justicia.test.StrutsFixture.process;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.caltelix.security.exceptions.CambioContextoException;
import cat.gencat.justicia.caltelix.security.exceptions.GlobalError;
import cat.gencat.justicia.caltelix.security.exceptions.SecurityError;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.test.StrutsFixture;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SecureRequestProcessorTest {
	private final StrutsFixture struts = new StrutsFixture();
	private SecureRequestProcessor processor;
	private ActionMapping privada;

	@Before
	public void setUp() throws Exception {
		// The asserts show each forward name N resolving to "/N.jsp".
		SecureActionMapping publica = struts.mapping(new SecureActionMapping(), "/publica", "ok");
		publica.setPublicAction(true);
		// One forward is named after the CambioContextoException class, so that exception can be
		// routed to its own page.
		privada = struts.mapping(new SecureActionMapping(), "/privada", "ok", "securityError", "globalError",
				CambioContextoException.class.getName());
		// Where a recoverable SecurityError sends the user back to.
		privada.setInput("/input.jsp");
		processor = struts.init(new SecureRequestProcessor());
	}

	private MockHttpServletRequest request(String path, Exception exception, boolean usuari) {
		MockHttpServletRequest request = struts.request(path);
		// A null exception means the request runs normally.
		request.setAttribute("exception", exception);
		if (usuari) {
			// Any value works; only the presence of "usuari" in the session is exercised.
			request.getSession().setAttribute("usuari", "u");
		}
		return request;
	}

	private String forward(String path, Exception exception, boolean usuari) throws Exception {
		return process(processor, request(path, exception, usuari)).getForwardedUrl();
	}

	@Test
	public void publicMappingsRunForAnyoneTheRestOnlyForASessionUser() throws Exception {
		assertEquals("/ok.jsp", forward("/publica.do", null, false));
		// Without a session user, the private mapping goes to securityError instead of running.
		assertEquals("/securityError.jsp", forward("/privada.do", null, false));
		assertEquals("/ok.jsp", forward("/privada.do", null, true));
	}

	@Test
	public void failuresGoToTheForwardOfTheirKindAndLoginState() throws Exception {
		assertEquals("/" + CambioContextoException.class.getName() + ".jsp", forward("/privada.do", new CambioContextoException(), true));
		// A recoverable SecurityError returns to the mapping's input page.
		assertEquals("/input.jsp", forward("/privada.do", new SecurityError("recuperable"), true));
		assertEquals("/globalError.jsp", forward("/privada.do", new GlobalError(), true));
		// Without a session user, any other exception goes to securityError.
		assertEquals("/securityError.jsp", forward("/privada.do", new IllegalStateException(), false));
		// On the public mapping without a user, the same exception redirects to the portal
		// session-error page instead of forwarding.
		assertEquals("/AppJava/errorSesionPortal.jsp",
				process(processor, request("/publica.do", new IllegalStateException(), false)).getRedirectedUrl());
	}

	@Test
	public void validationFailureShowsItsMessage() throws Exception {
		// tipus "1" marks a validation failure: the request goes to "/error.jsp" with the message
		// stored under "missatge".
		MockHttpServletRequest request = request("/privada.do", new JusticiaBusinessException("error.x", "1", null, null), true);
		assertEquals("/error.jsp", process(processor, request).getForwardedUrl());
		ActionMessages messages = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
		assertTrue(messages.get("missatge").hasNext());
	}
}
