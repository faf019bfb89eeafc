package cat.gencat.justicia.common.web.util;

import net.opentrends.openframe.services.web.struts.taglib.forms.fields.TextFieldTag;
import net.opentrends.openframe.services.web.struts.taglib.layout.util.FormUtils;

import org.apache.commons.lang.StringUtils;

/**
 * The Class EJCATTextFieldTag.
 *
 * Si es detecta una entrada en el atribut styleClass de tres posicions, s'utilitza
 * la posició corresponent al mode de visualització del formulari.
 */
public class EJCATTextFieldTag extends TextFieldTag {
	
    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

	@Override
	public void setStyleClass( String styleClass ) {
		// Only a value with exactly three comma-separated entries is treated as per-mode classes,
		// e.g. "a,b,c"; any other value is passed through unchanged.
		if ( pageContext != null && StringUtils.isNotBlank(styleClass) && styleClass.split(",").length == 3 ) {
			// The entry indexed by the form display mode is used; if it is blank, the full unsplit
			// value is kept.
			if ( styleClass.split(",").length > FormUtils.getFormDisplayMode( pageContext ) && StringUtils.isNotBlank(styleClass.split(",")[FormUtils.getFormDisplayMode( pageContext )]) ) {
				super.setStyleClass( styleClass.split(",")[FormUtils.getFormDisplayMode( pageContext )].trim() );
			} else {
				super.setStyleClass( styleClass );
			}
		} else {
			super.setStyleClass( styleClass );
		}
	}
}
