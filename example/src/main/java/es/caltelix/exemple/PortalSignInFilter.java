/*
 * Stand-in for the portal's sign-in: on the entry URL it gives the request the portal's user
 * ("usuariPortal"), as the portal does before the application runs.
 */
package es.caltelix.exemple;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import net.portal.model.pojos.Usuari;

public class PortalSignInFilter implements Filter {

	public void init(FilterConfig filterConfig) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// A new, empty Usuari goes on every request this filter sees; the entry URL then copies it
		// into the session as "usuari".
		request.setAttribute("usuariPortal", new Usuari());
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
