/*
 * Stand-in for the openFrame framework's textarea field tag (not served by any registry): Struts' html
 * textarea tag.
 */
package net.opentrends.openframe.services.web.struts.taglib.forms.fields;

public class TextAreaFieldTag extends org.apache.struts.taglib.html.TextareaTag {
	private static final long serialVersionUID = 1L;
}
