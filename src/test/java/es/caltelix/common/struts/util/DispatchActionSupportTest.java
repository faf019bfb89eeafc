/*
 * Runs an action whose desar records the request it receives and throws any exception placed in
 * the request attribute "exception". Successful calls are expected to expose the Fitxa, the system
 * properties, the request wrapper and an actionOK flag. Justicia runtime, checked and wrapped
 * exceptions pass through unchanged, business ones turn into system ones with the same code, and
 * any other becomes the cause of a system exception. One action instance serves every call, so its
 * file map can be checked across requests and threads: after a multipart request it keeps that
 * request's files even while another thread runs one, and a later plain request on the same thread
 * clears it.
 */
package es.caltelix.common.struts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.FutureTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.test.StrutsFixture;
import cat.gencat.justicia.test.StrutsFixture.Fitxa;

import es.caltelix.common.model.util.JusticiaException;
import es.caltelix.common.model.util.JusticiaRuntimeException;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.support.DefaultMultipartHttpServletRequest;

public class DispatchActionSupportTest {

	public static class Accio extends DispatchActionSupport {
		public ActionForward desar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) throws Exception {
			preventMultipleSubmit(request);
			// Records the request as desar sees it, so the check can compare it with the wrapper
			// stored as "request".
			request.setAttribute("rebuda", request);
			if (request.getAttribute("exception") != null) {
				throw (Exception) request.getAttribute("exception");
			}
			return mapping.findForward("ok");
		}
	}

	/**
	 * A single instance for every call, so file state left by one request can be read after
	 * others.
	 */
	private final Accio accio = new Accio();
	/**
	 * The shared session lets the duplicate-submit guard see the identifiers of earlier calls.
	 */
	private final MockHttpSession session = new MockHttpSession();

	private MockHttpServletRequest request(String formIdent, Exception exception) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		request.setParameter("reqCode", "desar");
		request.setParameter("nom", "Anna");
		request.setParameter("__Metadata-formIdent__", formIdent);
		request.setAttribute("exception", exception);
		return request;
	}

	private ActionForward execute(HttpServletRequest request) throws Exception {
		return StrutsFixture.dispatch(accio, request);
	}

	private Exception failure(MockHttpServletRequest request) {
		return StrutsFixture.failure(accio, request);
	}

	@Test
	public void dispatchesWithFitxaPropertiesAndTheRequestWrapper() throws Exception {
		MockHttpServletRequest request = request("1", null);
		assertEquals("/ok.jsp", execute(request).getPath());
		assertEquals("Anna", ((Fitxa) request.getAttribute("fitxa")).getNom());
		assertSame(System.getProperties(), request.getAttribute("properties"));
		// The request handed to desar is the RequestWrapper stored under "request", not the mock
		// itself.
		assertTrue(request.getAttribute("request") instanceof RequestWrapper);
		assertSame(request.getAttribute("request"), request.getAttribute("rebuda"));
		assertEquals(Boolean.TRUE, request.getAttribute("actionOK"));
	}

	@Test
	public void failuresAreHandedOnByKind() {
		Exception runtime = new JusticiaRuntimeException("error.runtime", null, null);
		// A runtime exception passes through unchanged, yet its code is still stored as
		// jspErrorMessage.
		MockHttpServletRequest request = request("1", runtime);
		assertSame(runtime, failure(request));
		assertEquals("error.runtime", request.getAttribute("jspErrorMessage"));
		Exception checked = new JusticiaException("error.checked", null, null);
		// Each call uses a new identifier from "2" to "5", so the duplicate guard does not hide
		// the exception being checked.
		assertSame(checked, failure(request("2", checked)));
		Exception wrapped = new WrappedCheckedException(new ExceptionDetails("error.wrapped", null), null);
		assertSame(wrapped, failure(request("3", wrapped)));
		request = request("4", new JusticiaBusinessException("error.negoci", null, null, null));
		assertEquals("error.negoci", ((JusticiaSystemException) failure(request)).getExceptionDetails().getErrorCode());
		assertEquals("error.negoci", request.getAttribute("jspErrorMessage"));
		Exception other = new IllegalStateException();
		// An unknown exception type is wrapped as the cause of a system exception.
		assertSame(other, ((JusticiaSystemException) failure(request("5", other))).getCause());
		// Reusing "5" is refused although its first call failed, so the identifier was recorded
		// before desar threw.
		JusticiaSystemException repeated = (JusticiaSystemException) failure(request("5", null));
		assertEquals("error.comu.multipleSubmit", repeated.getExceptionDetails().getErrorCode());
	}

	@Test
	public void multipartRequestKeepsItsFiles() throws Exception {
		LinkedMultiValueMap<String, MultipartFile> files = new LinkedMultiValueMap<String, MultipartFile>();
		files.add("document", new MockMultipartFile("document", "a.txt", "text/plain", "a".getBytes()));
		MockHttpServletRequest request = request("1", null);
		// Wraps the mock with one file under "document", the way Struts sees a multipart upload.
		DefaultMultipartHttpServletRequest multipart = new DefaultMultipartHttpServletRequest(request, files,
				Collections.<String, String[]>emptyMap(), Collections.<String, String>emptyMap());
		execute(new MultipartRequestWrapper(multipart));
		final HttpServletRequest other = new MultipartRequestWrapper(new DefaultMultipartHttpServletRequest(request("2", null),
				new LinkedMultiValueMap<String, MultipartFile>(), Collections.<String, String[]>emptyMap(), Collections.<String, String>emptyMap()));
		// A second multipart request with no files runs on another thread and must not replace
		// this thread's files.
		FutureTask<ActionForward> otherUser = new FutureTask<ActionForward>(() -> execute(other));
		new Thread(otherUser).start();
		// get() waits for the other thread and rethrows any failure it ended in.
		otherUser.get();
		assertSame(files.getFirst("document"), accio.getRequestFileMap().get("document"));
		execute(request("3", null));
		// A plain request on the same thread leaves no file map behind.
		assertNull(accio.getRequestFileMap());
	}
}
