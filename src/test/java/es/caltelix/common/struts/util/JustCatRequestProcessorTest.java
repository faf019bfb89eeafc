/*
 * Runs requests through JustCatRequestProcessor over the fixture's module, with sessions that
 * report a chosen idle time and an age of thirty minutes. Fourteen idle minutes pass, while
 * fifteen redirect to the portal session error page, built from the request's server name, except
 * on the /inicioPortal path. Request attributes for the portal user and its id are copied into the
 * session. errors() runs a failing action and returns the messages the error page gets.
 */
package es.caltelix.common.struts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.test.StrutsFixture;

import net.portal.model.pojos.Usuari;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.RequestProcessor;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class JustCatRequestProcessorTest {
	private final StrutsFixture struts = new StrutsFixture();

	/**
	 * The session reports idleMinutes since last access and creation thirty minutes ago.
	 */
	private MockHttpServletResponse process(RequestProcessor processor, String path, long idleMinutes) throws Exception {
		MockHttpServletRequest request = struts.request(path);
		request.setSession(struts.session(idleMinutes, 30));
		return StrutsFixture.process(processor, request);
	}

	@Test
	public void sessionIdleCheckAndAttributeCopy() throws Exception {
		struts.mapping(new ActionMapping(), "/inicioPortal", "ok");
		struts.mapping(new ActionMapping(), "/llistat", "ok");
		RequestProcessor processor = struts.init(new JustCatRequestProcessor());
		// Fourteen idle minutes still forward; fifteen redirect; the /inicioPortal path is exempt
		// even at fifteen.
		assertEquals("/ok.jsp", process(processor, "/llistat.do", 14).getForwardedUrl());
		assertEquals("http://localhost:80/AppJava/errorSesionPortal.jsp", process(processor, "/llistat.do", 15).getRedirectedUrl());
		assertEquals("/ok.jsp", process(processor, "/inicioPortal.do", 15).getForwardedUrl());

		MockHttpServletRequest request = struts.request("/llistat.do");
		// A server name of inicioPortal does not exempt the request, so only the path decides; the
		// redirect URL uses that host.
		request.setServerName("inicioPortal");
		request.setSession(struts.session(15, 30));
		assertEquals("http://inicioPortal:80/AppJava/errorSesionPortal.jsp", StrutsFixture.process(processor, request).getRedirectedUrl());

		// With no session set, the copied attributes land in the session the request creates.
		request = struts.request("/llistat.do");
		Usuari usuari = new Usuari();
		request.setAttribute("usuariPortal", usuari);
		request.setAttribute("usuIdUnica", "id1");
		StrutsFixture.process(processor, request);
		assertSame(usuari, request.getSession().getAttribute("usuari"));
		assertEquals("id1", request.getSession().getAttribute("usuIdUnica"));
	}

	/** Runs a failing action through the processor; returns the page's errors. */
	static ActionMessages errors(StrutsFixture struts, RequestProcessor processor, String tipus) throws Exception {
		// The mapping is added and the processor initialised here, so each call needs its own
		// fixture and processor.
		struts.mapping(new ActionMapping(), "/llistat", "ok");
		struts.init(processor);
		MockHttpServletRequest request = struts.request("/llistat.do");
		// The fixture's action throws this exception, which the fixture's exception config sends
		// to /error.jsp.
		request.setAttribute("exception", new JusticiaBusinessException("error.validacio", tipus, null, null));
		assertEquals("/error.jsp", StrutsFixture.process(processor, request).getForwardedUrl());
		return (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
	}

	@Test
	public void tipusOneFailureShowsTheValidationMessage() throws Exception {
		assertTrue(errors(struts, new JustCatRequestProcessor(), "1").get("missatge").hasNext());
		// A fresh fixture gives a module no processor has initialised yet; tipus "2" is expected
		// to add no "missatge" message.
		assertFalse(errors(new StrutsFixture(), new JustCatRequestProcessor(), "2").get("missatge").hasNext());
	}
}
