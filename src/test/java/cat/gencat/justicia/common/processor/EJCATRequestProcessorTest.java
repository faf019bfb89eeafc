/*
 * Tests EJCATRequestProcessor on an "/inicioPortal" entry mapping and a "/llistat" mapping. It
 * covers three areas: copying the portal user into the session on entry, the session check and the
 * conditions that bypass it, and how each exception becomes page errors. Requests pass through
 * StrutsFixture, and either the redirect or the forward is read back. System properties set by a
 * test are cleared afterwards.
 */
package cat.gencat.justicia.common.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.test.StrutsFixture;

import net.opentrends.openframe.services.exceptions.SystemException;
import net.portal.model.pojos.Usuari;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.RequestProcessor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class EJCATRequestProcessorTest {
	/**
	 * Redirect seen when no session user is present, and not when the user is only idle.
	 */
	static final String NODE_EXPIRED = "http://localhost/AppJava/errorNodePortal.jsp?expiredSession=true";
	static final String SESSION_EXPIRED = "http://localhost/AppJava/errorSesionPortal.jsp?expiredSession=true";

	final StrutsFixture struts = new StrutsFixture();
	RequestProcessor processor;

	@Before
	public void setUp() throws Exception {
		struts.mapping(new ActionMapping(), "/inicioPortal", "ok");
		struts.mapping(new ActionMapping(), "/llistat", "ok", "errorPage");
		processor = struts.init(new EJCATRequestProcessor());
	}

	@After
	public void tearDown() {
		// Prevents a bypass property set in one test from leaking into later tests.
		System.clearProperty("enableSSO");
		System.clearProperty("entorn");
	}

	String process(String path, long idleMinutes, boolean usuari) throws Exception {
		MockHttpServletRequest request = struts.request(path);
		// Both fixture arguments take the same idle value; the asserts put the expiry limit
		// between 14 and 16 minutes.
		request.setSession(struts.session(idleMinutes, idleMinutes));
		if (usuari) {
			request.getSession().setAttribute("usuari", new Usuari());
		}
		return result(request);
	}

	String result(MockHttpServletRequest request) throws Exception {
		org.springframework.mock.web.MockHttpServletResponse response = StrutsFixture.process(processor, request);
		// A redirect takes precedence, because the session checks redirect while normal runs
		// forward.
		return response.getRedirectedUrl() != null ? response.getRedirectedUrl() : response.getForwardedUrl();
	}

	static ActionMessage message(MockHttpServletRequest request, String property) {
		// Returns the first message under the property; the test fails if the property has none.
		Iterator it = ((ActionMessages) request.getAttribute(Globals.ERROR_KEY)).get(property);
		return (ActionMessage) it.next();
	}

	@Test
	public void entryUrlBringsThePortalUserIntoTheSession() throws Exception {
		MockHttpServletRequest request = struts.request("/inicioPortal.do");
		Usuari usuari = new Usuari();
		request.setAttribute("usuariPortal", usuari);
		request.setAttribute("email", "a@b.cat");
		assertEquals("/ok.jsp", result(request));
		// The same Usuari object, not a copy, ends up in the session under "usuari", and "email"
		// is copied alongside it.
		assertSame(usuari, request.getSession().getAttribute("usuari"));
		assertEquals("a@b.cat", request.getSession().getAttribute("email"));
	}

	@Test
	public void sessionCheckByUserIdleTimeAndEnvironment() throws Exception {
		// With no user, the node-expired redirect wins even when the idle time is 0.
		assertEquals(NODE_EXPIRED, process("/llistat.do", 0, false));
		assertEquals("/ok.jsp", process("/llistat.do", 14, true));
		assertEquals(SESSION_EXPIRED, process("/llistat.do", 16, true));
		// The entry URL skips the check, even when idle and without a user.
		assertEquals("/ok.jsp", process("/inicioPortal.do", 16, false));
		MockHttpServletRequest request = struts.request("/llistat.do");
		// The confGrups parameter does not lift the check.
		request.setParameter("confGrups", "S");
		assertEquals(NODE_EXPIRED, result(request));
		request = struts.request("/llistat.do");
		// A server named like the entry path does not count as the entry URL; the redirect host
		// follows the request's server name.
		request.setServerName("inicioPortal");
		assertEquals(NODE_EXPIRED.replace("localhost", "inicioPortal"), result(request));
		request = struts.request("/llistat.do");
		// The request attribute inicioModulo="S" skips the check.
		request.setAttribute("inicioModulo", "S");
		assertEquals("/ok.jsp", result(request));
		// The "entorn" value LOC, and next enableSSO="S", each skip the check on their own.
		System.setProperty("entorn", "LOC");
		assertEquals("/ok.jsp", process("/llistat.do", 16, false));
		System.clearProperty("entorn");
		System.setProperty("enableSSO", "S");
		assertEquals("/ok.jsp", process("/llistat.do", 16, false));
	}

	/**
	 * Plants the exception with a logged-in user; every such failure is expected to forward to
	 * "/error.jsp".
	 */
	MockHttpServletRequest fail(Exception exception) throws Exception {
		MockHttpServletRequest request = struts.request("/llistat.do");
		request.getSession().setAttribute("usuari", new Usuari());
		request.setAttribute("exception", exception);
		assertEquals("/error.jsp", result(request));
		return request;
	}

	@Test
	public void exceptionsBecomeThePageErrors() throws Exception {
		// tipus "1" puts the message under "missatge".
		assertEquals("error.validacio", message(fail(new JusticiaBusinessException("error.validacio", "1", null, null)), "missatge").getKey());
		MockHttpServletRequest request = fail(new JusticiaBusinessException("error.negoci", "2", null, null));
		// Any other tipus puts the message under Globals.ERROR_KEY and adds the stack trace as the
		// first value of a second message.
		assertEquals("error.negoci", message(request, Globals.ERROR_KEY).getKey());
		String stackTrace = (String) message(request, SystemException.class.getPackage().getName() + ".STACKTRACE").getValues()[0];
		assertTrue(stackTrace.contains("JusticiaBusinessException"));
		// A system exception whose cause carries details reports the cause's error code as a
		// global message.
		Exception sistema = new JusticiaSystemException(new JusticiaBusinessException("error.sistema", null, null, null));
		assertEquals("error.sistema", message(fail(sistema), ActionMessages.GLOBAL_MESSAGE).getKey());
		// A plain exception's message text becomes the message key.
		assertEquals("boom", message(fail(new IllegalStateException("boom")), ActionMessages.GLOBAL_MESSAGE).getKey());
		sistema = new JusticiaSystemException(new NoSuchMethodException("noExisteix"));
		// A cause without details is reported by its toString, class name included.
		assertEquals("java.lang.NoSuchMethodException: noExisteix", message(fail(sistema), ActionMessages.GLOBAL_MESSAGE).getKey());
	}

	@Test
	public void errorPathPropertyChoosesTheForward() throws Exception {
		JusticiaBusinessException exception = new JusticiaBusinessException("error.negoci", "1", null, null);
		// An "errorPath" property names the forward, overriding "/error.jsp".
		exception.getExceptionDetails().getProperties().put("errorPath", "errorPage");
		MockHttpServletRequest request = struts.request("/llistat.do");
		request.getSession().setAttribute("usuari", new Usuari());
		request.setAttribute("exception", exception);
		assertEquals("/errorPage.jsp", result(request));
	}
}
