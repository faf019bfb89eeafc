/*
 * Runs a DispatchActionSupport subclass through StrutsFixture.dispatch, which picks the method
 * named by reqCode and binds the request into a Fitxa. All requests share one session, so form
 * identifiers used earlier are still seen by later calls in the same case. The cases cover a
 * successful dispatch, a business failure handed on as a system failure, and the refusal of a
 * repeated form identifier.
 */
package cat.gencat.justicia.common.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.test.StrutsFixture;
import cat.gencat.justicia.test.StrutsFixture.Fitxa;

import net.opentrends.openframe.services.reporting.ReportingController;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class DispatchActionSupportTest {

	public static class Accio extends DispatchActionSupport {
		public ActionForward desar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) throws Exception {
			// The guard runs before the form check, so a repeated identifier is refused even when
			// nom is present.
			preventMultipleSubmit(request);
			Fitxa fitxa = getCastedForm(form);
			if (fitxa.getNom() == null) {
				throw new JusticiaBusinessException("error.nom", "1", null, null);
			}
			return mapping.findForward("ok");
		}
	}

	/**
	 * One session for every request, so identifiers seen by earlier calls stay recorded.
	 */
	private final MockHttpSession session = new MockHttpSession();

	private MockHttpServletRequest request(String formIdent, String nom) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		request.setParameter("reqCode", "desar");
		request.setParameter("__Metadata-formIdent__", formIdent);
		if (nom != null) {
			request.setParameter("nom", nom);
		}
		return request;
	}

	private ActionForward execute(HttpServletRequest request) throws Exception {
		return StrutsFixture.dispatch(new Accio(), request);
	}

	/**
	 * The cast expects every failure here to arrive as a JusticiaSystemException.
	 */
	private JusticiaSystemException failure(MockHttpServletRequest request) {
		return (JusticiaSystemException) StrutsFixture.failure(new Accio(), request);
	}

	@Test
	public void dispatchesWithTheSubmittedFitxaAndClearsTheReport() throws Exception {
		// Seeds the reporting attributes so the dispatch can be seen removing them.
		session.setAttribute(ReportingController.REPORTING_CONTROLLER_MODEL, "model");
		session.setAttribute(ReportingController.REPORTING_CONTROLLER_REPORTID, "id");
		MockHttpServletRequest request = request("1", "Anna");
		assertEquals("/ok.jsp", execute(request).getPath());
		assertEquals("Anna", ((Fitxa) request.getAttribute("fitxa")).getNom());
		assertNull(session.getAttribute(ReportingController.REPORTING_CONTROLLER_MODEL));
		assertNull(session.getAttribute(ReportingController.REPORTING_CONTROLLER_REPORTID));
	}

	@Test
	public void businessFailureIsHandedOnAsSystemOneWithItsMessage() throws Exception {
		// With no nom parameter the bound Fitxa has a null name, so desar throws the business
		// exception.
		MockHttpServletRequest request = request("1", null);
		JusticiaSystemException e = failure(request);
		assertEquals("error.nom", e.getExceptionDetails().getErrorCode());
		assertEquals("error.nom", request.getAttribute("jspErrorMessage"));
	}

	@Test
	public void repeatedFormIdentIsRefused() throws Exception {
		// Identifier "1" passes once and then is refused with the multiple-submit code and tipus
		// "1". A fresh "2" passes, and a later request with no identifier passes even though "2"
		// was already used.
		execute(request("1", "Anna"));
		JusticiaSystemException e = failure(request("1", "Anna"));
		assertEquals("error.comu.multipleSubmit", e.getExceptionDetails().getErrorCode());
		assertEquals("1", e.getExceptionDetails().getProperties().get("tipus"));
		execute(request("2", "Anna"));
		MockHttpServletRequest withoutIdent = request("2", "Anna");
		withoutIdent.removeParameter("__Metadata-formIdent__");
		assertEquals("/ok.jsp", execute(withoutIdent).getPath());
	}
}
