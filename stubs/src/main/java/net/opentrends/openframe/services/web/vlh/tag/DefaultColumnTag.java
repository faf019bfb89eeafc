/*
 * Stand-in for the openFrame framework's value list column tag (not served by any registry): writes
 * the cell of the row's property, with the cell attributes set on it.
 */
package net.opentrends.openframe.services.web.vlh.tag;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.mlw.vlh.web.util.JspUtils;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;

public class DefaultColumnTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	private String property;
	private final Map cellAttributes = new LinkedHashMap();

	public void setProperty(String property) {
		this.property = property;
	}

	public void setCellAttribute(String name, String value) {
		cellAttributes.put(name, value);
	}

	public int doEndTag() throws JspException {
		DefaultRowTag row = (DefaultRowTag) JspUtils.getParent(this, DefaultRowTag.class);
		TagUtils tagUtils = TagUtils.getInstance();
		StringBuilder html = new StringBuilder("<td");
		for (Iterator it = cellAttributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			html.append(' ').append(entry.getKey()).append("=\"").append(tagUtils.filter((String) entry.getValue())).append('"');
		}
		cellAttributes.clear();
		try {
			Object value = PropertyUtils.getProperty(pageContext.getAttribute(row.getBeanName()), property);
			html.append('>').append(value == null ? "" : tagUtils.filter(String.valueOf(value))).append("</td>");
		} catch (Exception e) {
			throw new JspException("Error getting property " + property, e);
		}
		tagUtils.write(pageContext, html.toString());
		return EVAL_PAGE;
	}
}
