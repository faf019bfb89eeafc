package cat.gencat.justicia.common.util.valuelist.tag;

import javax.servlet.jsp.JspException;

import net.mlw.vlh.web.util.JspUtils;
import net.opentrends.openframe.services.web.vlh.tag.DefaultColumnTag;
import net.opentrends.openframe.services.web.vlh.tag.DefaultRowTag;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Limita la longitud màxima de la cadena que es visualitza a la columna de l'allistat.
 * Per defecte el valor es 0 (sense límit). Si s'especifica un altre numero s'establirà un atribut per el titol de la cel·la amb el valor 
 * complert i el text es truncarà afegint-hi el sufix.
 *
 */
public class EJCATDefaultColumnTag extends DefaultColumnTag {
	private static final long serialVersionUID = 1L;

	private int maxStringLength = 0;

	private String property;

	private String suffix;
	
	private static final String DEFAULT_SUFFIX = "...";

	/* (non-Javadoc)
	 * @see net.opentrends.openframe.services.web.vlh.tag.DefaultColumnTag#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {
		// A length of 0 or less leaves the value untouched and uses the parent's rendering.
		if (this.maxStringLength > 0) {
			try {
				DefaultRowTag parentRowTag = (DefaultRowTag) JspUtils.getParent(this, DefaultRowTag.class);
				Object bean = this.pageContext.getAttribute(parentRowTag.getBeanName());
				Object value = PropertyUtils.getProperty(bean, this.property);
				if (value != null) {
					// The cell title always holds the full value, even when it is not truncated.
					this.setCellAttribute("title", String.valueOf(value));
					if (String.valueOf(value).length() > this.maxStringLength) {
						// Truncation writes a String back into the bean property, so the property
						// must accept a String, and the bean itself is changed for later use. For
						// example, length 5 turns "abcdefgh" into "abcde...".
						PropertyUtils.setProperty(bean, this.property,
						        String.valueOf(value).substring(0, this.maxStringLength) + this.getSuffix());
					}
				}
			} catch (Exception e) {
				throw new JspException("<vlh:column> Error getting property : " + this.property + " from bean.", e);
			}
		}

		return super.doEndTag();
	}

	/* (non-Javadoc)
	 * @see net.opentrends.openframe.services.web.vlh.tag.ColumnTag#setProperty(java.lang.String)
	 */
	@Override
	public void setProperty(String property) {
		// Kept locally because the parent's copy is not read here; the truncation needs the
		// property name.
		this.property = property;
		super.setProperty(property);
	}

	/**
	 * @return the maxStringLength
	 */
	public int getMaxStringLength() {
		return maxStringLength;
	}

	/**
	 * @param maxStringLength
	 *            the maxStringLength to set
	 */
	public void setMaxStringLength(int maxStringLength) {
		this.maxStringLength = maxStringLength;
	}

	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		// Null means the default "..."; an empty string gives truncation with no suffix.
		if (this.suffix == null) {
			return DEFAULT_SUFFIX;
		}

		return suffix;
	}

	/**
	 * @param suffix
	 *            the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
