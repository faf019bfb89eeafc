/*
 * Stand-in for the openFrame framework's file field tag (not served by any registry): Struts' html
 * file tag.
 */
package net.opentrends.openframe.services.web.struts.taglib.forms.fields;

public class FileFieldTag extends org.apache.struts.taglib.html.FileTag {
	private static final long serialVersionUID = 1L;
}
