/*
 * Checks that MultipathActionForward keeps one error path per session. Each registerErrorPath call
 * records a path for its request's session. getPath answers for the session that was last
 * registered on this thread or chosen with setActiveSession. With no active session, getPath falls
 * back to the path given to the constructor.
 */
package es.caltelix.common.struts.util;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.FutureTask;

import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class MultipathActionForwardTest {

	/**
	 * The two-argument registerErrorPath is called from a method named desar in a class ending in
	 * Action, because the expected default path depends on both.
	 */
	static class FitxaAction {
		void desar(MockHttpServletRequest request, ActionMapping mapping) {
			MultipathActionForward.registerErrorPath(request, mapping);
		}
	}

	@Test
	public void eachSessionHasTheErrorPathOfItsAction() throws Exception {
		MultipathActionForward error = new MultipathActionForward("error", "pages.inici", false);
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(error);
		MockHttpServletRequest primera = new MockHttpServletRequest();
		new FitxaAction().desar(primera, mapping);
		// The expected value joins "pages.", the calling method desar and the caller's class name
		// without its package and its Action suffix.
		assertEquals("pages.desarMultipathActionForwardTest$Fitxa", error.getPath());
		// A registration made on another thread, as for another user, must leave this thread's
		// answer unchanged.
		FutureTask<Object> otherUser = new FutureTask<Object>(
				() -> MultipathActionForward.registerErrorPath(new MockHttpServletRequest(), mapping, "pages.altra"), null);
		new Thread(otherUser).start();
		otherUser.get();
		assertEquals("pages.desarMultipathActionForwardTest$Fitxa", error.getPath());
		MockHttpServletRequest segona = new MockHttpServletRequest();
		MultipathActionForward.registerErrorPath(segona, mapping, "pages.llistat");
		assertEquals("pages.llistat", error.getPath());
		// Choosing the first request's session brings back its path, even though segona registered
		// later.
		error.setActiveSession(primera.getSession());
		assertEquals("pages.desarMultipathActionForwardTest$Fitxa", error.getPath());
		error.setActiveSession(null);
		assertEquals("pages.inici", error.getPath());
	}
}
