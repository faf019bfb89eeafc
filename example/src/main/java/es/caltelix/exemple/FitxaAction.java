/*
 * Struts dispatch action for the person form. inici only returns the "fitxa" forward. desar first
 * runs two support calls, then checks the bound Persona. A missing name throws a business
 * exception coded "error.fitxa.nomObligatori" with tipus "1", which the request processor tests
 * turn into a "missatge" error. A present name sets the "desat" request flag and returns the same
 * forward.
 */
package es.caltelix.exemple;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.web.util.DispatchActionSupport;

import es.caltelix.common.struts.util.MultipathActionForward;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Mostra i desa la fitxa; un nom buit es refusa amb un missatge de validació.
 */
public class FitxaAction extends DispatchActionSupport {

	public ActionForward inici(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("fitxa");
	}

	public ActionForward desar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws JusticiaBusinessException {
		// Both support calls run before the validation below, so they have already happened when
		// the exception is thrown.
		MultipathActionForward.registerErrorPath(request, mapping);
		preventMultipleSubmit(request);
		Persona persona = getCastedForm(form);
		// Null, empty and whitespace-only names such as "  " all count as missing; " Anna " passes
		// because only its trimmed length is checked.
		if (persona.getNom() == null || persona.getNom().trim().length() == 0) {
			throw new JusticiaBusinessException("error.fitxa.nomObligatori", "1", null, null);
		}
		// Set only on success, so the view never sees "desat" after a rejected save.
		request.setAttribute("desat", Boolean.TRUE);
		return mapping.findForward("fitxa");
	}
}
