/*
 * Stand-in for the openFrame framework's configuration tag (not served by any registry): writes the
 * script libraries the page names (comma-separated, under scriptsSrc) and gives the i18n service of
 * the root Spring context.
 */
package net.opentrends.openframe.services.web.struts.taglib.configuration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import net.opentrends.openframe.services.i18n.I18nService;
import net.opentrends.openframe.services.web.spring.util.WebApplicationContextUtils;

import org.apache.struts.taglib.TagUtils;

public class ConfigurationTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	private boolean useUrlRewrite;
	private boolean appendContextPath = true;
	private String scriptsSrc = "scripts";
	private String libraries;

	public int doStartTag() throws JspException {
		if (libraries != null) {
			String[] names = libraries.split(",");
			for (int i = 0; i < names.length; i++) {
				addLibrary(pageContext, scriptsSrc + "/" + names[i].trim());
			}
		}
		return SKIP_BODY;
	}

	public void addLibrary(PageContext aPageContext, String aLibrary) throws JspException {
		String contextPath = getAppendContextPath() ? ((HttpServletRequest) aPageContext.getRequest()).getContextPath() : "";
		String separator = aLibrary.startsWith("/") ? "" : "/";
		TagUtils.getInstance().write(aPageContext,
				"<script src=\"" + contextPath + separator + aLibrary + "\" type=\"text/javascript\"></script>\n");
	}

	public I18nService getI18nService() {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(pageContext.getServletContext())
				.getBean(I18nService.class);
	}

	public boolean isUseUrlRewrite() {
		return useUrlRewrite;
	}

	public void setUseUrlRewrite(boolean useUrlRewrite) {
		this.useUrlRewrite = useUrlRewrite;
	}

	public boolean getAppendContextPath() {
		return appendContextPath;
	}

	public void setAppendContextPath(boolean appendContextPath) {
		this.appendContextPath = appendContextPath;
	}

	public String getScriptsSrc() {
		return scriptsSrc;
	}

	public void setScriptsSrc(String scriptsSrc) {
		this.scriptsSrc = scriptsSrc;
	}

	public void setLibraries(String libraries) {
		this.libraries = libraries;
	}
}
