/*
 * Stand-in for the openFrame framework's value list root tag (not served by any registry): writes
 * the table of the ValueList held in the request attribute "value", and links to its pages with the
 * table's parameters (the request's values of the names in includeParameters, and those the page
 * adds) and the page number, both named with the table's id as suffix.
 */
package net.opentrends.openframe.services.web.vlh.tag;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

import org.apache.struts.taglib.TagUtils;

public class ValueListSpaceTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	protected String valueListName;
	protected TableInfo tableInfo;
	private String url;

	public static class TableInfo {
		private final Map parameters = new LinkedHashMap();

		public Map getParameters() {
			return parameters;
		}
	}

	public void setPageContext(PageContext pageContext) {
		super.setPageContext(pageContext);
		tableInfo = new TableInfo();
	}

	public TableInfo getTableInfo() {
		return tableInfo;
	}

	public void setValue(String valueListName) {
		this.valueListName = valueListName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIncludeParameters(String includeParameters) {
		String[] names = includeParameters.split(",");
		for (int i = 0; i < names.length; i++) {
			String value = pageContext.getRequest().getParameter(names[i].trim());
			if (value != null) {
				tableInfo.getParameters().put(names[i].trim(), value);
			}
		}
	}

	public int doStartTag() throws JspException {
		TagUtils.getInstance().write(pageContext, "<table class=\"valueList\">");
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		ValueListInfo info = ((ValueList) pageContext.getRequest().getAttribute(valueListName)).getValueListInfo();
		StringBuilder html = new StringBuilder("</table>\n<div class=\"pagines\">");
		long pages = (info.getTotalNumberOfEntries() + (long) info.getPagingNumberPer() - 1) / info.getPagingNumberPer();
		String suffix = getId() == null ? "" : getId();
		for (int page = 1; pages > 1 && page <= pages; page++) {
			if (page == info.getPagingPage()) {
				html.append(" <b>").append(page).append("</b>");
				continue;
			}
			StringBuilder href = new StringBuilder(url).append('?');
			for (Iterator it = tableInfo.getParameters().entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				href.append(encode(entry.getKey())).append('=').append(encode(entry.getValue())).append('&');
			}
			href.append("pagingPage").append(suffix).append('=').append(page);
			String link = ((HttpServletResponse) pageContext.getResponse()).encodeURL(href.toString());
			html.append(" <a href=\"").append(TagUtils.getInstance().filter(link)).append("\">").append(page).append("</a>");
		}
		TagUtils.getInstance().write(pageContext, html.append("</div>\n").toString());
		return EVAL_PAGE;
	}

	private static String encode(Object value) throws JspException {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new JspException(e);
		}
	}
}
