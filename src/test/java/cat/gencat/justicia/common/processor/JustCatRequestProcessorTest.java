/*
 * Checks that JustCatRequestProcessor exempts two steps from the portal session check:
 * /consultaTaxes.do with reqCode initAssumptes and /pago.do with initPagament. Any other reqCode
 * on either path still gets the node-expired redirect. The test reuses EJCATRequestProcessorTest's
 * helpers by assigning its processor field.
 */
package cat.gencat.justicia.common.processor;

import static org.junit.Assert.assertEquals;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.test.StrutsFixture;

import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class JustCatRequestProcessorTest {
	private final StrutsFixture struts = new StrutsFixture();

	@Test
	public void taxAndPaymentStepsSkipThePortalCheck() throws Exception {
		struts.mapping(new ActionMapping(), "/consultaTaxes", "ok");
		struts.mapping(new ActionMapping(), "/pago", "ok");
		// Reused only for its result and message helpers, with this test's fixture and processor.
		EJCATRequestProcessorTest check = new EJCATRequestProcessorTest();
		check.processor = struts.init(new JustCatRequestProcessor());
		assertEquals("/ok.jsp", result(check, "/consultaTaxes.do", "initAssumptes"));
		assertEquals("/ok.jsp", result(check, "/pago.do", "initPagament"));
		// The exemption depends on the path and reqCode together: initPagament is exempt only on
		// /pago.do.
		assertEquals(EJCATRequestProcessorTest.NODE_EXPIRED, result(check, "/consultaTaxes.do", "initPagament"));
		assertEquals(EJCATRequestProcessorTest.NODE_EXPIRED, result(check, "/pago.do", "pagarTaxa"));

		MockHttpServletRequest request = request("/consultaTaxes.do", "initPagament");
		request.setParameter("confGrups", "S");
		// confGrups does not lift the check here either.
		assertEquals(EJCATRequestProcessorTest.NODE_EXPIRED, check.result(request));

		request = request("/pago.do", "initPagament");
		// An exempt step still turns a tipus "1" exception into the "missatge" error.
		request.setAttribute("exception", new JusticiaBusinessException("error.validacio", "1", null, null));
		assertEquals("/error.jsp", check.result(request));
		assertEquals("error.validacio", EJCATRequestProcessorTest.message(request, "missatge").getKey());
	}

	private MockHttpServletRequest request(String path, String reqCode) {
		MockHttpServletRequest request = struts.request(path);
		request.setParameter("reqCode", reqCode);
		return request;
	}

	private String result(EJCATRequestProcessorTest check, String path, String reqCode) throws Exception {
		return check.result(request(path, reqCode));
	}
}
