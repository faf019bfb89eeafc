/*
 * Stand-in for the openFrame framework's form utilities (not served by any registry): the form's
 * display mode (0 create, 1 edit, 2 inspect) as the page sets it in the attribute "formDisplayMode".
 */
package net.opentrends.openframe.services.web.struts.taglib.layout.util;

import javax.servlet.jsp.PageContext;

public class FormUtils {
	public static final String FORM_DISPLAY_MODE = "formDisplayMode";

	public static int getFormDisplayMode(PageContext pageContext) {
		Object mode = pageContext.findAttribute(FORM_DISPLAY_MODE);
		return mode == null ? 0 : Integer.parseInt(String.valueOf(mode).trim());
	}
}
