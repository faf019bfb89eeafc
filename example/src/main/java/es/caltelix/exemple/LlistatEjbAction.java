/*
 * Struts action that lists people through the injected EJB value-list helper. It asks for the
 * service method "cercar" with the "filtre" parameter as its only argument. The resulting list is
 * stored under "llistaEjb", then the action forwards to "llistat".
 */
package es.caltelix.exemple;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import cat.gencat.justicia.common.util.valuelist.ejb.EJCATEJBValueListActionHelper;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Llistat de persones del servei de l'exemple.
 */
public class LlistatEjbAction extends Action {
	private EJCATEJBValueListActionHelper helper;

	public void setHelper(EJCATEJBValueListActionHelper helper) {
		this.helper = helper;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String filtre = request.getParameter("filtre");
		// A missing filter is sent as "", so the service method always gets a non-null argument.
		helper.shearch(request, "cercar", new Object[] { filtre == null ? "" : filtre }, "llistaEjb");
		return mapping.findForward("llistat");
	}
}
