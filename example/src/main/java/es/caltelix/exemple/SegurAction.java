/*
 * Dispatch action whose only method, veure, just returns its mapping's "ok" forward. It extends
 * the es.caltelix DispatchActionSupport rather than the justicia one used by FitxaAction.
 */
package es.caltelix.exemple;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import es.caltelix.common.struts.util.DispatchActionSupport;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Acció del mòdul /segur.
 */
public class SegurAction extends DispatchActionSupport {

	public ActionForward veure(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("ok");
	}
}
