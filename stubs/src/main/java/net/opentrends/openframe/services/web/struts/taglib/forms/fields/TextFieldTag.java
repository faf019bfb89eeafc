/*
 * Stand-in for the openFrame framework's text field tag (not served by any registry): Struts' html
 * text tag.
 */
package net.opentrends.openframe.services.web.struts.taglib.forms.fields;

public class TextFieldTag extends net.opentrends.openframe.services.web.taglib.TextFieldTag {
	private static final long serialVersionUID = 1L;
}
