/*
 * Guards Struts actions and routes their errors. An action runs only when its mapping is marked
 * public or the session holds a "usuari" attribute; otherwise the "securityError" forward is
 * returned. Exceptions are routed by the same session check. Logged-in users get the input page, a
 * forward named after the exception class, or "globalError". Other users get "securityError", or a
 * redirect to the session error page.
 */
package cat.gencat.justicia.caltelix.security;

import cat.gencat.justicia.caltelix.security.exceptions.GlobalError;
import cat.gencat.justicia.caltelix.security.exceptions.RecuperableError;

import es.caltelix.common.struts.util.ExtendedActionMessagesHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.web.struts.ExtendedDelegatingTilesRequestProcessor;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.RedirectingActionForward;

public class SecureRequestProcessor extends ExtendedDelegatingTilesRequestProcessor {

	@Override
	protected ActionForward processActionPerform(
			HttpServletRequest request, HttpServletResponse response,
			Action action, ActionForm actionForm, ActionMapping mapping)
			throws IOException, ServletException {
		long time = System.currentTimeMillis();
		// Start time in milliseconds, set before the access check so that denied requests also
		// carry it to the page.
		request.setAttribute("initTimeJSP", time);
		// Mappings of any other class are never treated as public.
		boolean isPublic = mapping instanceof SecureActionMapping && ((SecureActionMapping) mapping).isPublicAction();
		boolean hasUser = request.getSession() != null && request.getSession().getAttribute("usuari") != null;
		if (isPublic || hasUser) {
			return super.processActionPerform(request, response, action, actionForm, mapping);
		} else {
			return mapping.findForward("securityError");
		}
	}
	
	@Override
	protected ActionForward processException(HttpServletRequest request,
			HttpServletResponse response, Exception e, ActionForm form,
			ActionMapping mapping) {
		// Stored first so that every branch below, including the plain error forwards, exposes the
		// exception.
		request.setAttribute(Globals.EXCEPTION_KEY, e);
		if (e instanceof WrappedCheckedException) {
			try {
				ActionForward forward = super.processException(request,
						response, e, form, mapping);
				ExceptionDetails ed = ((WrappedCheckedException) e).getExceptionDetails();
				if (ed != null && ed.getProperties() != null && ed.getProperties().get("tipus") != null){
					String tipus = (String)ed.getProperties().get("tipus");
					// Type "1" after trimming replaces the messages the parent stored with one
					// validation message built from the exception's code and arguments.
					if (tipus != null && tipus.trim().equals("1")){
						ActionMessages messages = ExtendedActionMessagesHelper
								.buildValidationExceptionMessages((WrappedCheckedException) e);
						request.setAttribute(Globals.ERROR_KEY, messages);
					}
				} 
				return forward;
			} catch (Exception ex) {
			}
		}
		// Si la requisició esta autenticada renderitzem el error 
		if (request.getSession() != null && request.getSession().getAttribute("usuari") != null) {
			ActionForward ret = null;
			// Checked before GlobalError because RecuperableError is its subclass. With no input
			// page it skips the class-name lookup and falls to "globalError".
			if (e instanceof RecuperableError) {
				ret = mapping.getInputForward();
				if (null != ret)
					return ret;
			}else if (e instanceof GlobalError) {
				// Looked up by fully qualified class name, e.g.
				// "cat.gencat.justicia.caltelix.security.exceptions.CambioContextoException".
				ret = mapping.findForward(e.getClass().getName());
				if (ret != null) {
					return ret;
				}
			}
			
			return mapping.findForward("globalError");
		}
		
		// Without a session user the security page is used; the redirect covers mappings that
		// define no "securityError" forward.
		ActionForward ret = mapping.findForward("securityError");
		if (ret != null){
			return ret;
		}else{
			return new RedirectingActionForward("/errorSesionPortal.jsp");
		}
	}

}
