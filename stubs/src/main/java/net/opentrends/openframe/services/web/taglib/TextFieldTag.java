/*
 * Stand-in for the openFrame framework's text field tag (not served by any registry): Struts' html
 * text tag that records itself on the request, so that TagUtil finds the fields already written.
 */
package net.opentrends.openframe.services.web.taglib;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.opentrends.openframe.services.web.taglib.util.TagUtil;

import org.apache.struts.taglib.html.TextTag;

public class TextFieldTag extends TextTag {
	private static final long serialVersionUID = 1L;

	public int doStartTag() throws JspException {
		List tags = (List) pageContext.getAttribute(TagUtil.TAGS_ATTRIBUTE, PageContext.REQUEST_SCOPE);
		if (tags == null) {
			tags = new ArrayList();
			pageContext.setAttribute(TagUtil.TAGS_ATTRIBUTE, tags, PageContext.REQUEST_SCOPE);
		}
		tags.add(this);
		return super.doStartTag();
	}
}
