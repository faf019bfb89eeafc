/*
 * Base Struts action around the framework's dispatching execute. Before delegating, it publishes
 * the bound form object as a request attribute and clears reporting state from the session; any
 * failure is turned into a JusticiaSystemException. Subclasses also get a duplicate-submit guard
 * keyed on a form identifier kept in the session, and a generic accessor for the form's bound
 * object.
 */
package cat.gencat.justicia.common.web.util;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;

import es.caltelix.common.model.util.LogUtil;

import javax.ejb.EJBException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.opentrends.openframe.services.reporting.ReportingController;
import net.opentrends.openframe.services.web.struts.SpringBindingActionForm;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base per implementar l'acció per tipologia de peticions.
 */
public class DispatchActionSupport extends net.opentrends.openframe.services.web.struts.DispatchActionSupport {

    /** Constant:JSP_ERROR_MESSAGE_ATTRIBUTE. */
    public static final String JSP_ERROR_MESSAGE_ATTRIBUTE = "jspErrorMessage";


    /** Constant:FITXA_ATTRIBUTE. */
    public static final String FITXA_ATTRIBUTE = "fitxa";
    
    /** Constant:JSP_CONFIRM_MESSAGE_ATTRIBUTE. */
    public static final String JSP_CONFIRM_MESSAGE_ATTRIBUTE = "jspConfirmMessage";
    
    
    /*
     * (sense Javadoc)
     * 
     * @see net.opentrends.openframe.services.web.struts.DispatchActionSupport#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    @SuppressWarnings("deprecation")
    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        try {
            // The cast requires a SpringBindingActionForm; any other form fails here and is
            // wrapped by the last catch.
            request.setAttribute(FITXA_ATTRIBUTE, ((SpringBindingActionForm) form).getTarget());
            // Reporting model and report id are removed on every request before dispatch, so
            // reporting data left by an earlier request is gone when the handler runs.
            request.getSession().removeAttribute(ReportingController.REPORTING_CONTROLLER_MODEL);
            request.getSession().removeAttribute(ReportingController.REPORTING_CONTROLLER_REPORTID);
            return super.execute(mapping, form, request, response);
        } catch (JusticiaBusinessException jbe) {
            // The error code is stored before wrapping, so the request still carries it once the
            // system exception propagates.
            request.setAttribute(JSP_ERROR_MESSAGE_ATTRIBUTE, jbe.getExceptionDetails().getErrorCode());
            throw new JusticiaSystemException(jbe);
        } catch (JusticiaSystemException jse) {
            // Already the target type, so it is rethrown as is rather than wrapped again by the
            // general catch below.
            throw jse;
        } catch (EJBException ejbe) {
            LogUtil.error(this, "S'ha d'utilitzar la classe cat.gencat.justicia.common.util.LocalStatelessSessionProxyFactoryBean enlloc de org.springframework.ejb.access.LocalStatelessSessionProxyFactoryBean");
            throw new JusticiaSystemException(ejbe);
        } catch (Exception e) {
            throw new JusticiaSystemException(e);
        }
    }
    

    /**
     * Prevent multiple submit.
     *
     * @param request the request
     */
    protected void preventMultipleSubmit(final HttpServletRequest request) {
        // The form's identifier is compared with the last one stored in the session. For example,
        // a first submit with id a stores a, submitting a again throws, and a new form with id b
        // passes and replaces it. Requests without the parameter are never checked.
        Object idSubmitRequest = request.getParameter("__Metadata-formIdent__");
        if (idSubmitRequest != null) {
            Object idSubmitSessio = request.getSession().getAttribute("__Metadata-formIdent__");
            if (idSubmitSessio != null && idSubmitSessio.equals(idSubmitRequest)) {
                // The check runs before the store, so a rejected request leaves the stored
                // identifier unchanged.
                throw new JusticiaSystemException(new JusticiaBusinessException("error.comu.multipleSubmit", "1", null, null));
            }
            request.getSession().setAttribute("__Metadata-formIdent__", idSubmitRequest);
        }
    }
    
    /**
     *  Funció que retorna el objecte relacionat amb l'<code>ActionForm</code> castejat al correcte.
     * 
     * @param form Actionform
     * @param <T> tipus de l'objecte retornat
     * @return Objecte castejat pel generics
     */         
    @SuppressWarnings("unchecked")
    protected <T> T getCastedForm(ActionForm form) {
        // The type is inferred from the caller's assignment, so a mismatch only appears there as a
        // ClassCastException.
        return (T) ((SpringBindingActionForm) form).getTarget();
    }
}
