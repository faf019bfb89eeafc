package es.caltelix.common.struts.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Embolcall de la request que es passa als mètodes de l'action i a les altres capes.
 */
public class RequestWrapper extends HttpServletRequestWrapper {

	public RequestWrapper(HttpServletRequest request) {
		// Adds nothing; every call goes to the wrapped request.
		super(request);
	}
}
