/*
 * Request processor that expires idle sessions, copies request attributes set upstream into the
 * session, and adjusts error messages. processActionPerform first redirects non-portal requests
 * idle for fifteen minutes or more to the session error page. Otherwise it calls
 * establecerParametrosIniciales, which relies on the session created just before, and then runs
 * the action. initWebApplicationContext sets up the log that the expiry branch writes to.
 * processException lets the parent build the forward before swapping in validation messages.
 */
package es.caltelix.common.struts.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.logging.Log;
import net.opentrends.openframe.services.logging.LoggingService;
import net.opentrends.openframe.services.web.spring.util.WebApplicationContextUtils;
import net.opentrends.openframe.services.web.struts.ExtendedDelegatingTilesRequestProcessor;
import net.portal.model.pojos.Usuari;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;
import org.springframework.web.context.WebApplicationContext;

public class JustCatRequestProcessor extends ExtendedDelegatingTilesRequestProcessor {

	/**
	 * Idle limit in milliseconds: 15 * 60 * 1000 = 900000, fifteen minutes.
	 */
	private long expira = 15 * 60 * 1000;
	private Log log;

	@Override
	protected WebApplicationContext initWebApplicationContext( ActionServlet actionServlet, ModuleConfig moduleConfig)
			throws IllegalStateException {
		//Es crida al métode de la classe pare de fer aquest initWebApplicationContext
		
		WebApplicationContext webappContext = super.initWebApplicationContext(actionServlet, moduleConfig);

		// get the root applicationContext
		WebApplicationContext requiredAppContext = WebApplicationContextUtils
				.getRequiredWebApplicationContext(actionServlet.getServletContext());

		// get the beans of type LoggingService
		@SuppressWarnings("unchecked")
		Map<String, LoggingService> map = requiredAppContext
				.getBeansOfType(LoggingService.class);
		// With several LoggingService beans, the first one the map iterates over is used; with
		// none, log stays null.
		if (map != null && map.size() > 0) {
			LoggingService logService = map.get(map.keySet()
					.iterator().next());
			// Get the Log
			this.log = logService.getLog(this.getClass());

			this.log.debug("***************************************************************");
			this.log.debug("Initialized log in ExtendedDelegatingTilesRequestProcessor");
			this.log.debug("***************************************************************");

		}
		return webappContext;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected ActionForward processActionPerform(HttpServletRequest request,
			HttpServletResponse response, Action action, ActionForm actionForm,
			ActionMapping actionMapping) throws IOException, ServletException {

		// Obtengo la session de la petición, para ver la última vez
		// que se accedió a ella.
		
		HttpSession session = request.getSession(true);

		long ultimoAcceso = session.getLastAccessedTime();
		// Idle time: from the last access to now.
		long diferencia = System.currentTimeMillis() - ultimoAcceso;
		boolean bolEntrada = false;
		
		long time = System.currentTimeMillis();
		request.setAttribute("initTimeJSP", time);
		
		// A servlet path containing any of these fragments skips the idle check below. Matching is
		// by substring, so "/x/autentificacionNueva.do" also matches.
		if (request.getServletPath().indexOf("autentificacion") != -1
				|| request.getServletPath().indexOf("inicioPortal") != -1
				|| request.getServletPath().indexOf("menuHorizontalPortal") != -1
				|| request.getServletPath().indexOf("cuerpoLayoutPortal") != -1
				|| request.getServletPath().indexOf("piePortal") != -1
				|| request.getServletPath().indexOf("menuLateralPortal") != -1
				|| request.getServletPath().indexOf("cuerpoPortal") != -1)
			bolEntrada = true;

		// Example: a last access 16 minutes ago gives 960000 ms, which is at least 900000, so a
		// non-portal request is expired.
		if (!bolEntrada && diferencia >= expira) {
			try {
				// Obtengo el serverName
				String server = request.getServerName();
				
				// Obtengo el puerto
				String strPuerto = String.valueOf(request.getServerPort());
				
				// Obtengo el nombre de la aplicación web
				String strModuloWeb = request.getContextPath();
				String strPath = "";
				
				// Establezco el path completo de la página
				if (request.getRequestURL().indexOf("https") != -1) {
					strPath = "https://" + server + ":" + strPuerto + strModuloWeb + "/errorSesionPortal.jsp";
				} else if (request.getRequestURL().indexOf("http") != -1) {
					strPath = "http://" + server + ":" + strPuerto + strModuloWeb + "/errorSesionPortal.jsp";					
				}
				this.log.error("Sesion expirada*************" + " path del error: " + strPath);
				// Invalidamos la session y creamos una nueva
				request.getSession().invalidate();
				// Invalidating drops the user and every copied attribute; a fresh session is
				// created before the redirect is sent.
				session = request.getSession(true);
				response.sendRedirect(strPath);

			} catch (Exception exception) {
			}
			// Null tells Struts that the response is already handled, so no forward is processed
			// and the action does not run, even when the redirect failed.
			return null;
		}

		// Establezco los parámetros iniciales. Paso atributos de request a session.
		establecerParametrosIniciales(actionMapping, actionForm, request,
				response, "noEJB");

		// Runs only after the session copies above, so the action sees the current user and
		// filters.
		return super.processActionPerform(request, response, action, actionForm, actionMapping);

	}

	/**
	 * Copies attributes placed on the request before the action into the session under fixed
	 * names: HQL filter list, email, user and usuIdUnica. Uses getSession(false), so a session
	 * must already exist; processActionPerform creates it first.
	 */
	protected void establecerParametrosIniciales(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response,
			String tipo) {

		// Los atributos cargados en la request (interceptor de seguridad) los
		// almaceno
		// en la sesion. Todas estas variables las generalizo para cada modulo.
		HttpSession session = request.getSession(false);
		
        if (request.getAttribute("hqlSessionFiltersOptionList") != null){
			HashMap wParamsUser = (HashMap) request.getAttribute("hqlSessionFiltersOptionList");
			session.setAttribute("hqlSessionFiltersOptionList", wParamsUser);
		}

		if (request.getAttribute("email") != null)
			session.setAttribute("email", (String)request.getAttribute("email"));
	
		// Stored as "usuari", the attribute SecureRequestProcessor checks for a logged-in user.
		if (request.getAttribute("usuariPortal") != null){
			Usuari usuari = (Usuari)request.getAttribute("usuariPortal");
			session.setAttribute("usuari",usuari);			
		}			

		// Any tipo other than "usaEJB", such as the "noEJB" passed by processActionPerform, copies
		// usuIdUnica even when it is absent. A null value removes the session attribute, as
		// setAttribute with null does in the Servlet API.
		if (tipo.equals("usaEJB") == false) {
			session.setAttribute("usuIdUnica",
                    (String)request.getAttribute("usuIdUnica"));
		} else {
			request.getAttribute("usuIdUnica");
		}

	}


	@Override
	protected ActionForward processException(HttpServletRequest request,
			HttpServletResponse response, Exception exception,
			ActionForm form, ActionMapping mapping) throws IOException, ServletException {

		// The parent builds the forward first; below, only the error messages it left on the
		// request may be replaced.
		ActionForward forward = super.processException(request, response, exception, form, mapping);
		if (exception instanceof WrappedCheckedException) {
			WrappedCheckedException wce = (WrappedCheckedException) exception;
			ExceptionDetails ed = wce.getExceptionDetails();
			if (ed != null && ed.getProperties() != null && ed.getProperties().get("tipus") != null){
				String tipus = (String)ed.getProperties().get("tipus");
				// Type "1" after trimming, e.g. " 1 ", swaps in one validation message built from
				// the exception's code and arguments; other types keep the parent's messages.
				if (tipus != null && tipus.trim().equals("1")){
					ActionMessages messages = ExtendedActionMessagesHelper.buildValidationExceptionMessages((WrappedCheckedException) exception);
					request.setAttribute(Globals.ERROR_KEY, messages);
				}
			} 
		}
		return forward;
	}
}
