/*
 * Stand-in for the openFrame framework's value list row tag (not served by any registry): writes a
 * table row for each element of the parent table's list, with the element in page scope under the
 * name "bean".
 */
package net.opentrends.openframe.services.web.vlh.tag;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.web.util.JspUtils;

import org.apache.struts.taglib.TagUtils;

public class DefaultRowTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	private String beanName;
	private Iterator rows;

	public String getBeanName() {
		return beanName;
	}

	public void setBean(String beanName) {
		this.beanName = beanName;
	}

	public int doStartTag() throws JspException {
		ValueListSpaceTag table = (ValueListSpaceTag) JspUtils.getParent(this, ValueListSpaceTag.class);
		rows = ((ValueList) pageContext.getRequest().getAttribute(table.valueListName)).getList().iterator();
		return nextRow() ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}

	public int doAfterBody() throws JspException {
		TagUtils.getInstance().write(pageContext, "</tr>\n");
		return nextRow() ? EVAL_BODY_AGAIN : SKIP_BODY;
	}

	private boolean nextRow() throws JspException {
		if (!rows.hasNext()) {
			pageContext.removeAttribute(beanName);
			return false;
		}
		pageContext.setAttribute(beanName, rows.next());
		TagUtils.getInstance().write(pageContext, "<tr>");
		return true;
	}
}
