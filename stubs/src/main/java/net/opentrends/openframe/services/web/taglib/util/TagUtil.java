/*
 * Stand-in for the openFrame framework's tag utilities (not served by any registry): finds the
 * field tags already written on the request.
 */
package net.opentrends.openframe.services.web.taglib.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.PageContext;

public class TagUtil {
	public static final String TAGS_ATTRIBUTE = TagUtil.class.getName() + ".TAGS";

	public static List findTagsOfClass(PageContext pageContext, Class clazz) {
		List tags = (List) pageContext.getAttribute(TAGS_ATTRIBUTE, PageContext.REQUEST_SCOPE);
		if (tags == null) {
			return null;
		}
		List found = new ArrayList();
		for (Iterator it = tags.iterator(); it.hasNext();) {
			Object tag = it.next();
			if (clazz.isInstance(tag)) {
				found.add(tag);
			}
		}
		return found;
	}
}
