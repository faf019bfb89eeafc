/*
 * Extends the inherited exception handling so that certain wrapped validation failures reach the
 * page as Struts error messages. The parent class first picks the forward for the exception. If
 * the exception is a WrappedCheckedException whose details carry a "tipus" property of "1"
 * (surrounding spaces ignored), the messages built from it are stored as the request's error
 * messages. The forward chosen by the parent is returned unchanged.
 */
package es.caltelix.common.struts.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.web.struts.ExtendedDelegatingTilesRequestProcessor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class JusticiaTilesRequestProcessor extends
		ExtendedDelegatingTilesRequestProcessor {
	protected Log log = LogFactory.getLog(this.getClass());

	/**
	 * Runs the parent handling first, so the forward and any side effects of the parent come
	 * before the error messages are added.
	 */
	protected ActionForward processException(HttpServletRequest request,
			HttpServletResponse response, Exception exception,
			ActionForm form, ActionMapping mapping) throws IOException,
			ServletException {
		System.out.println("jt1");
		ActionForward forward = super.processException(request, response,
				exception, form, mapping);
		System.out.println("jt2");
		if (exception instanceof WrappedCheckedException) {
			System.out.println("jt3");
			String tipus = (String) ((WrappedCheckedException) exception)
					.getExceptionDetails().getProperties().get("tipus");
			System.out.println("jt4");
			// A missing "tipus" property, or any value other than "1" after trimming, leaves the
			// request without these messages.
			if (tipus != null && tipus.trim().equals("1")) {
				System.out.println("jt5");
				ActionMessages messages = ExtendedActionMessagesHelper
						.buildValidationExceptionMessages((WrappedCheckedException) exception);
				System.out.println("jt6");
				// Storing under Globals.ERROR_KEY lets the standard Struts error tags on the
				// target page show the messages.
				request.setAttribute(Globals.ERROR_KEY, messages);
				System.out.println("jt7");
			}
			System.out.println("jt8");
		}
		return forward;
	}
}
