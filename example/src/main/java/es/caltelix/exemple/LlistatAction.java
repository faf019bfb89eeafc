/*
 * Struts action that runs the injected value-list search and forwards to "llistat". When the "nom"
 * parameter is given, the search is narrowed by that name. setHelper must have been called before
 * execute runs.
 */
package es.caltelix.exemple;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import cat.gencat.justicia.common.util.valuelist.EJCATValueListOTJHelper;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Llistat de persones de la base de dades, filtrat pel nom.
 */
public class LlistatAction extends Action {
	private EJCATValueListOTJHelper helper;

	public void setHelper(EJCATValueListOTJHelper helper) {
		this.helper = helper;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String nom = request.getParameter("nom");
		// A missing or blank name adds no filter. Otherwise " Anna " becomes "%Anna%" under
		// "nomLike".
		if (nom != null && nom.trim().length() > 0) {
			helper.posaParametreRequest(request, "nomLike", "%" + nom.trim() + "%");
		}
		// Runs after the optional parameter is stored, so the search includes it among its
		// filters.
		helper.search(mapping, form, request, response);
		return mapping.findForward("llistat");
	}
}
