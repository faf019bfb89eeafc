/*
 * Stand-in for the openFrame framework's select field tag (not served by any registry): Struts' html
 * select tag.
 */
package net.opentrends.openframe.services.web.struts.taglib.forms.fields;

public class SelectFieldTag extends org.apache.struts.taglib.html.SelectTag {
	private static final long serialVersionUID = 1L;
}
