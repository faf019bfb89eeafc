/*
 * Stand-in for the value list handler's JSP utilities (not served by any registry).
 */
package net.mlw.vlh.web.util;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class JspUtils {

	public static Tag getParent(Tag self, Class klass) throws JspException {
		Tag parent = TagSupport.findAncestorWithClass(self, klass);
		if (parent == null) {
			throw new JspException(self.getClass().getName() + " must be inside a " + klass.getName());
		}
		return parent;
	}
}
