/*
 * Checks the portal session before each Struts action and then hands over to the inherited Tiles
 * request processing. initWebApplicationContext must run first, as it sets the log field that the
 * request methods use without a null check. processActionPerform lets entry requests and recent
 * sessions through, copying request attributes into the session via establecerParametrosIniciales.
 * When a module starts, it replaces the session and continues; otherwise it redirects to an error
 * page and returns a null forward. Two static reqCode sets add entry requests for consultaTaxes.do
 * and pago.do, and processException turns exceptions into Struts messages under Globals.ERROR_KEY.
 */
package cat.gencat.justicia.common.processor;

import es.caltelix.common.model.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.SystemException;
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
     * Idle limit: 15 * 60 * 1000 = 900000 milliseconds, i.e. 15 minutes.
     */
    private long expira = 15 * 60 * 1000;

    /**
     * Assigned only when initWebApplicationContext finds a LoggingService bean.
     */
    private Log log;
    
    // reqCode de consultaTaxes.do que no comprueban la sesion del portal
    private static final Map<String, String> reqCodeConsultaTaxes = new HashMap<String, String>();
    static {
    	// Used as a set, so only the keys matter and the values are empty. A consultaTaxes.do
    	// request whose reqCode is one of these counts as an entry request.
    	reqCodeConsultaTaxes.put("initAssumptes", "");
    	reqCodeConsultaTaxes.put("cercaAssumptes", "");
    	reqCodeConsultaTaxes.put("afegirAssumpte", "");
    	reqCodeConsultaTaxes.put("finalitzar", "");
    	reqCodeConsultaTaxes.put("netejar", "");
    	reqCodeConsultaTaxes.put("buidarLlista", "");
    	reqCodeConsultaTaxes.put("pagarTaxa", "");
    	reqCodeConsultaTaxes.put("pagarMassivament", "");
    }
    
    // reqCode de pago.do que no comprueban la sesion del portal
    private static final Map<String, String> reqCodePagoTaxes;
    static {
    	// Plays the same set role for pago.do; reqCode values not listed still go through the
    	// usual portal user and idle checks.
    	reqCodePagoTaxes = new HashMap<String, String>();
    	reqCodePagoTaxes.put("initPagament", "");
    	reqCodePagoTaxes.put("validarEfectuarPagament", "");
    	reqCodePagoTaxes.put("efectuarPagament", "");
    	reqCodePagoTaxes.put("enrereSeleccAssumptes", "");
    }
    
    
    /**
     * {@inheritDoc}
     * @throws IllegalStateException 
     */
    protected WebApplicationContext initWebApplicationContext(final ActionServlet actionServlet,
                                                              final ModuleConfig moduleConfig) throws IllegalStateException {
        WebApplicationContext webappContext = super.initWebApplicationContext(actionServlet, moduleConfig);
        
        // LoggingService beans are searched in the root web application context, then in its
        // parent only if none is found there.
        WebApplicationContext requiredAppContext = WebApplicationContextUtils.getRequiredWebApplicationContext(actionServlet.getServletContext());
        
        Map map = requiredAppContext.getBeansOfType(LoggingService.class);
        
        if ((map == null || map.isEmpty()) && requiredAppContext.getParent() != null) {
            map = requiredAppContext.getParent().getBeansOfType(LoggingService.class);
        }
        
        if (map != null && !map.isEmpty()) {
            // With several candidates, the first key in the map's iteration order is used.
            LoggingService logService = (LoggingService) map.get(map.keySet().iterator().next());
            log = logService.getLog(getClass());
                    
                    
            if (log.isDebugEnabled()) {
                log.debug("***************************************************************");
                log.debug("Initialized log in ExtendedDelegatingTilesRequestProcessor");
                log.debug("***************************************************************");
            }
        }
        
        // The superclass's context is returned as is; the lookup only sets log.
        return webappContext;
    }
    
   

    
    /**
     * {@inheritDoc}
     */
    protected ActionForward processActionPerform(HttpServletRequest request,
    		HttpServletResponse response,
            Action action,
            ActionForm actionForm,
            ActionMapping actionMapping
            ) throws IOException, ServletException {
        //Comprobamos si la session ha caducado o no
    
        HttpSession session = request.getSession(true);
        long ultimoAcceso = session.getLastAccessedTime(); //ultimo acceso a la session
        long now = new Date().getTime(); //fecha actual
        // Idle time in milliseconds since the session's last recorded access.
        long diferenciaActual = now - ultimoAcceso;
        boolean bolEntrada = false;
        boolean bolSesWLExpirada = false;
        
        log.debug("diferenciaActual: " + diferenciaActual);
        log.debug("request.getRequestURL: " + request.getRequestURL());
        
        // A missing reqCode gives null, and containsKey(null) is false for these maps since no
        // null key is added, so such requests to consultaTaxes.do or pago.do are not entry
        // requests.
        final String reqCode = request.getParameter("reqCode");
        log.debug("request.getParameter(reqCode): " + reqCode);

        // Entry requests skip both the idle limit and the portal user check. They are servlet
        // paths containing any listed fragment, a confGrups parameter with a usuariPortal request
        // attribute, or a listed reqCode on consultaTaxes.do or pago.do. Example: pago.do with
        // reqCode initPagament is an entry request; with any other reqCode it is not.
        if (request.getServletPath().indexOf("autentificacion") != -1 || request.getServletPath().indexOf("iniciPortalProfesional") != -1
                || request.getServletPath().indexOf("inicioPortal") != -1 || request.getServletPath().indexOf("iniciPortal") != -1
                || request.getServletPath().indexOf("menuHorizontalPortal") != -1 || request.getServletPath().indexOf("cuerpoLayoutPortal") != -1
                || request.getServletPath().indexOf("piePortal") != -1 || request.getServletPath().indexOf("menuLateralPortal") != -1
                || request.getServletPath().indexOf("cuerpoPortal") != -1 || (request.getParameter("confGrups") != null && request.getAttribute("usuariPortal") != null) || request.getServletPath().indexOf("portalFirma") != -1
                || request.getServletPath().indexOf("grpTemisIntegracio") != -1 
                || (request.getServletPath().indexOf("consultaTaxes.do") != -1 &&
                	reqCodeConsultaTaxes.containsKey(reqCode)) ||
                (request.getServletPath().indexOf("pago.do") != -1 &&
                	reqCodePagoTaxes.containsKey(reqCode))) {
            //comprobacion cuando entra por primera vez a la aplicacion
            bolEntrada = true;
            log.debug("bolEntrada = true");
        } else {
            //comprobacion en el resto de llamadas
            log.debug("[request] UsuariPortal: " + request.getAttribute("usuariPortal"));
            log.debug("[session] Usuari: " + session.getAttribute("usuari"));
            // For other requests the portal session is lost when the request holds no usuariPortal
            // and the session holds no usuari, which establecerParametrosIniciales stores.
            bolSesWLExpirada = (request.getAttribute("usuariPortal") == null && session.getAttribute("usuari") == null);
            log.debug("bolSesWLExpirada: " + bolSesWLExpirada);
        }
        log.debug("bolSesWLExpirada:" + bolSesWLExpirada + ", bolEntrada:" + bolEntrada + ", diferenciaActual:" + diferenciaActual + ", expira:" + expira);
         
        // Runs the action only when the user check passed and the request is an entry request or
        // idle under expira; 899999 ms idle passes, 900000 ms does not.
        if (!bolSesWLExpirada && (bolEntrada || diferenciaActual < expira)) {
            log.debug("La session NO esta caducada");
            establecerParametrosIniciales(actionMapping, actionForm, request,
                    response, "noEJB");
            return super.processActionPerform(request, response, action,
                    actionForm, actionMapping);
        } else {
            // session caducada
            log.debug("InicioModulo:" + request.getAttribute("inicioModulo"));
            // With an inicioModulo request attribute the stale session is replaced by a new one
            // and the action still runs.
            if (request.getAttribute("inicioModulo") != null) {
                log.debug("Inicializamos la session");
                session.invalidate();
                session = request.getSession(true); //volvemos a crear la session.
                establecerParametrosIniciales(actionMapping, actionForm, request,
                        response, "noEJB");
                return super.processActionPerform(request, response, action,
                        actionForm, actionMapping);
            } else {
                try {
                    String server = request.getServerName();
                    String strModuloWeb = request.getContextPath();
                    // Comprobamos si el modulo web de redireccion viene con AppJava al final.
                    if (strModuloWeb.indexOf("AppJava") == -1) {
                        // A context path lacking AppJava gets /AppJava appended, e.g. /x becomes
                        // /x/AppJava; one containing it anywhere is left as is.
                        strModuloWeb = strModuloWeb + "/AppJava"; 
                        log.error("Se añade AppJava al path: " + strModuloWeb);
                    }
                    
                                                
                    String strPath = "";
                    
                    
                    
                    //Sesion expirada desde Portal/JusCAT
                    String strErrorPage = "";
                    // errorNodePortal is used when the portal user is missing, errorSesionPortal
                    // when only the idle limit ran out.
                    if (bolSesWLExpirada)
                        strErrorPage = "/errorNodePortal";
                    else
                        strErrorPage = "/errorSesionPortal";
                    
                    //comprobamos si viene por http
                    if (request.getRequestURL().indexOf("https") != -1){
                        // https is chosen when the request URL contains that substring anywhere.
                        strPath = "https://" + server + strModuloWeb + strErrorPage + ".jsp?expiredSession=true";
                    } else if (request.getRequestURL().indexOf("http") != -1) {
                        strPath = "http://" + server + strModuloWeb + strErrorPage + ".jsp?expiredSession=true";
                        Properties properties = new Properties();
                        try {
                            // A missing resource makes getResourceAsStream return null and
                            // Properties.load throw NullPointerException, so the catch loads the
                            // file named after the entorn property instead; if that also fails,
                            // the outer catch logs it and no redirect is sent.
                            InputStream in = getClass().getClassLoader().getResourceAsStream("https/https.properties");
                            properties.load(in);
                            in.close();
                        } catch (Exception e) {
                            String fitxerStr = "https/https." + System.getProperty("entorn") + ".properties";
                            InputStream in = getClass().getClassLoader().getResourceAsStream(fitxerStr);
                            properties.load(in);
                            in.close();
                        }
                        // A https.mode of true, in any letter case, upgrades the plain http
                        // redirect to https.
                        if (properties != null
                                && properties.getProperty("https.mode") != null
                                && properties.getProperty("https.mode").equalsIgnoreCase("true")) {
                            strPath = "https://" + server + strModuloWeb + strErrorPage + ".jsp?expiredSession=true";
                        }
                    }
        

                    log.error("********************* JuscatRequestProcessor :: ProcessActionPerform :: Sesion expirada :: ********************"
                                    + strPath);
                    // The old session is invalidated and a fresh one created, so the error page
                    // sees no previous attributes.
                    request.getSession().invalidate();
                    session = request.getSession(true);
                    response.sendRedirect(strPath);
                } catch (Exception exception) {
                    // Only the message is logged; execution falls through to the null return.
                    log.error(exception.getMessage());
                }
            }
        }
        // A null forward tells Struts the response is already handled, after a redirect or a
        // logged failure, so no forward follows.
        return null;
    }
    
    /**
     * @param mapping
     * @param form
     * @param request
     * @param response
     */
    protected void establecerParametrosIniciales(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response, String tipo) {
        // Only looks up an existing session; both calls in processActionPerform come after
        // getSession(true), so one exists.
        HttpSession session = request.getSession(false);
        if (request.getAttribute("hqlSessionFiltersOptionList") != null) {
            // The cast requires a HashMap: another Map implementation stored under this name
            // throws ClassCastException.
            Map wParamsUser = (HashMap) request
                    .getAttribute("hqlSessionFiltersOptionList");
            session.setAttribute("hqlSessionFiltersOptionList", wParamsUser);
        }
        
        if (request.getAttribute("email") != null) {
            session.setAttribute("email", (String) request
                    .getAttribute("email"));
        }
        
        // Keeping the portal user in the session as usuari lets later requests pass the check in
        // processActionPerform without usuariPortal in the request.
        if (request.getAttribute("usuariPortal") != null) {
            Usuari usuari = (Usuari) request.getAttribute("usuariPortal");
            session.setAttribute("usuari", usuari);
        }

        // All calls here pass noEJB, so usuIdUnica is always copied; a null attribute removes any
        // earlier session value.
        if (!tipo.equals("usaEJB")) {
            session.setAttribute("usuIdUnica", (String) request
                    .getAttribute("usuIdUnica"));
        } else {
            request.getAttribute("usuIdUnica");
            
        }

    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected ActionForward processException(HttpServletRequest request, HttpServletResponse response, 
                                             Exception exception, ActionForm form, ActionMapping mapping) throws IOException, ServletException {
        
        // The superclass processes the exception first and gives the default forward; its
        // Globals.ERROR_KEY attribute, if any, is replaced at the end.
        ActionForward forward = super.processException(request, response, exception, form, mapping);
        String strAux="";
        
        // Builds the stack trace text with LogUtil.printaException if error logging is disabled,
        // otherwise via printStackTrace into a StringWriter; only the non-validation
        // WrappedCheckedException branch uses it.
        if (!log.isErrorEnabled()){
            strAux =( LogUtil.printaException( exception ) );
        } else{
            Writer result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            exception.printStackTrace(printWriter);
            strAux=result.toString();
        }
        
        ActionMessages messages = null;
        
        
        
        if ( exception instanceof WrappedCheckedException)
        {
            
            ExceptionDetails ed = ( ( WrappedCheckedException ) exception ).getExceptionDetails();
                        
            // A tipus that trims to 1 means a validation error, whose messages carry only the
            // error code and arguments under the missatge key; '1 ' matches, while '2' falls to
            // the stack-trace variant.
            if (ed != null && ed.getProperties()!= null && ed.getProperties().get("tipus")!=null && ((String)ed.getProperties().get("tipus")).trim().equals("1")) {
                messages = ExtendedActionMessagesHelper.buildValidationExceptionMessages((WrappedCheckedException)exception);        
            } else {
                messages = ExtendedActionMessagesHelper.buildWrappedCheckedExceptionMessages((WrappedCheckedException)exception, strAux);
            }
            
            
            // errorPath, when present, selects a forward by name from the mapping and replaces the
            // superclass's; an unknown name gives null.
            if (ed != null && ed.getProperties() != null && ed.getProperties().get("errorPath") != null) {
                forward = mapping.findForward((String)ed.getProperties().get("errorPath"));
            }
        
        }   
        else if(exception instanceof SystemException) {
        	// SystemException and all other exceptions use builders inherited from
        	// ActionMessagesHelper and keep the superclass's forward.
        	messages = ExtendedActionMessagesHelper.buildSystemExceptionMessages((SystemException) exception);
        } else {
            messages = ExtendedActionMessagesHelper.buildExceptionMessages(exception);
        }
        
        // Struts message tags look for errors under Globals.ERROR_KEY, so this is where the built
        // messages must go.
        request.setAttribute(Globals.ERROR_KEY, messages);
        
        return forward;
    }
    
}
