package cat.gencat.justicia.test;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.opentrends.openframe.services.i18n.I18nService;
import net.opentrends.openframe.services.logging.LoggingService;
import net.opentrends.openframe.services.web.struts.SpringBindingActionForm;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ExceptionConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.tiles.TilesUtil;
import org.apache.struts.tiles.TilesUtilStrutsImpl;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

/**
 * A Struts module over a root Spring context with a LoggingService and an I18nService, as the
 * ActionServlet and the ContextLoaderListener build them; requests run through RequestProcessor.process.
 */
public class StrutsFixture {
	public final MockServletContext servletContext = new MockServletContext();
	/**
	 * The empty prefix is the default module.
	 */
	public final ModuleConfigImpl moduleConfig = new ModuleConfigImpl("");
	/**
	 * No container initialises this servlet, so the servlet context is supplied directly.
	 */
	public final ActionServlet servlet = new ActionServlet() {
		private static final long serialVersionUID = 1L;

		public ServletContext getServletContext() {
			return servletContext;
		}
	};

	public StrutsFixture() {
		// TilesUtil is static, so this setting holds for every test in the JVM.
		TilesUtil.setTilesUtil(new TilesUtilStrutsImpl());
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.setServletContext(servletContext);
		StaticMessageSource messages = new StaticMessageSource();
		// Unknown message keys resolve to the key itself, so tests can assert on keys.
		messages.setUseCodeAsDefaultMessage(true);
		I18nService i18nService = new I18nService();
		i18nService.setMessageSource(messages);
		context.getBeanFactory().registerSingleton("i18nService", i18nService);
		context.getBeanFactory().registerSingleton("loggingService", new LoggingService());
		// Both services are registered before the refresh, then the context is published as root,
		// where the web utilities look for it.
		context.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		// Catch-all mapping: any Exception goes to /error.jsp with key "error.general".
		ExceptionConfig exception = new ExceptionConfig();
		exception.setType(Exception.class.getName());
		exception.setKey("error.general");
		exception.setPath("/error.jsp");
		moduleConfig.addExceptionConfig(exception);
	}

	public <T extends RequestProcessor> T init(T processor) throws ServletException {
		processor.init(servlet, moduleConfig);
		return processor;
	}

	/** Adds the mapping for the path, running Accio, with a forward NAME to /NAME.jsp for each name. */
	public <T extends ActionMapping> T mapping(T mapping, String path, String... forwards) {
		mapping.setPath(path);
		// Every mapping runs Accio.
		mapping.setType(Accio.class.getName());
		for (String forward : forwards) {
			mapping.addForwardConfig(new ActionForward(forward, "/" + forward + ".jsp", false));
		}
		moduleConfig.addActionConfig(mapping);
		return mapping;
	}

	public MockHttpServletRequest request(String path) {
		// The URI, context path and servlet path must agree for Struts to derive the action path.
		// For "/llistat.do" the URI is "/AppJava/llistat.do".
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/AppJava" + path);
		request.setContextPath("/AppJava");
		request.setServletPath(path);
		// Selects this module directly on the request.
		request.setAttribute(Globals.MODULE_KEY, moduleConfig);
		return request;
	}

	/** A session last used the given minutes ago and created the given minutes ago. */
	public MockHttpSession session(final long lastAccessMinutesAgo, final long createdMinutesAgo) {
		return new MockHttpSession(servletContext) {
			public long getLastAccessedTime() {
				// Minutes to milliseconds: 15 minutes is 900000 ms before now.
				return System.currentTimeMillis() - lastAccessMinutesAgo * 60000;
			}

			public long getCreationTime() {
				return System.currentTimeMillis() - createdMinutesAgo * 60000;
			}
		};
	}

	public static MockHttpServletResponse process(RequestProcessor processor, HttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		processor.process(request, response);
		return response;
	}

	/** Runs the action as Struts does for a mapping dispatching on reqCode, with the request bound into a Fitxa. */
	public static ActionForward dispatch(Action action, HttpServletRequest request) throws Exception {
		ActionMapping mapping = new ActionMapping();
		// The method to run is named by the request parameter "reqCode".
		mapping.setParameter("reqCode");
		mapping.addForwardConfig(new ActionForward("ok", "/ok.jsp", false));
		SpringBindingActionForm form = new SpringBindingActionForm(new Fitxa());
		form.reset(mapping, request);
		// Each call gets a new response. It is not returned, so tests check the forward or the
		// request.
		return action.execute(mapping, form, request, new MockHttpServletResponse());
	}

	/** Runs the action as dispatch does and returns the failure it must end in. */
	public static Exception failure(Action action, HttpServletRequest request) {
		try {
			dispatch(action, request);
		} catch (Exception e) {
			return e;
		}
		// Reached only if the action succeeded, so a test expecting a failure cannot pass
		// silently.
		throw new AssertionError("no failure");
	}

	/** Throws the request's attribute "exception" if there is one, else goes to the forward "ok". */
	public static class Accio extends Action {
		public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) throws Exception {
			// Lets a test choose the exception the action throws.
			if (request.getAttribute("exception") != null) {
				throw (Exception) request.getAttribute("exception");
			}
			return mapping.findForward("ok");
		}
	}

	/** The bean a form binds the request into. */
	public static class Fitxa {
		private String nom;

		public String getNom() {
			return nom;
		}

		public void setNom(String nom) {
			this.nom = nom;
		}
	}
}
