/*
 * Stand-in for the openFrame framework's binding form (not served by any registry): Struts hands it
 * the request, and Spring binds the request's values into the target bean.
 */
package net.opentrends.openframe.services.web.struts;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.bind.ServletRequestDataBinder;

public class SpringBindingActionForm extends ActionForm {
	private static final long serialVersionUID = 1L;

	private final Object target;

	public SpringBindingActionForm(Object target) {
		this.target = target;
	}

	public Object getTarget() {
		return target;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		new ServletRequestDataBinder(target).bind(request);
	}
}
