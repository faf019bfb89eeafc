/*
 * Converts between form text and numeric property values using a NumberFormat for the current
 * request locale. setAsText parses the text into a Number and narrows it to the type held in
 * clazz. getAsText formats the held value back with at least two decimals. Both go through
 * getApplicableFormat, so i18nService and localeOverrideMap must be set before either is called.
 */
package cat.gencat.justicia.common.web.util;

import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

import net.opentrends.openframe.services.i18n.I18nService;

import org.springframework.util.StringUtils;

/**
 * The Class CustomNumberEditor.
 */
public class CustomNumberEditor extends PropertyEditorSupport {
    
    /**
     * Keyed by language code, with the language whose number format is used instead as the value.
     * For example, an entry from "xx" to "yy" makes an "xx" locale parse and format like new
     * Locale("yy").
     */
    private Map localeOverrideMap;
    private I18nService i18nService;
    /**
     * Target type for setAsText. When it is null, the parsed Number is stored exactly as
     * NumberFormat returned it.
     */
    private Class<Number> clazz;

    public Map getLocaleOverrideMap() {
        return localeOverrideMap;
    }

    public void setLocaleOverrideMap(Map localeOverrideMap) {
        this.localeOverrideMap = localeOverrideMap;
    }

    public I18nService getI18nService() {
        return i18nService;
    }

    public void setI18nService(I18nService i18nService) {
        this.i18nService = i18nService;
    }
    
    public Class<Number> getClazz() {
        return clazz;
    }

    public void setClazz(Class<Number> clazz) {
        this.clazz = clazz;
    }

    /**
     * Instantiates a new custom number editor.
     */
    public CustomNumberEditor() {
        super();
    }

    /**
     * Instantiates a new custom number editor.
     * 
     * @param source
     *            the source
     */
    public CustomNumberEditor(Object source) {
        super(source);
    }

    /**
     * Returns null when there is no current locale, and both callers then produce no conversion.
     * An override keeps only the language and drops any country and variant.
     */
    private NumberFormat getApplicableFormat() {
        Locale locale = i18nService.getCurrentLocale();
        // The language of the current locale may be replaced by the one configured in localeOverrideMap
        if (locale != null) {
            String language = locale.getLanguage();
            String languageOverride = (String) localeOverrideMap.get(language);
            if (languageOverride == null) {
                return NumberFormat.getNumberInstance(locale);
            } else {
                return NumberFormat.getNumberInstance(new Locale(languageOverride, "", ""));
            }
        }
        return null;
    }

    /*(non-Javadoc)
     * @see java.beans.PropertyEditorSupport#setAsText(java.lang.String)
     */
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        // Whitespace-only text also fails hasText, so it becomes null too.
        if (!StringUtils.hasText(text)) {
            // Treat empty String as null value.
            setValue(null);
        } else {
            try {
                NumberFormat numberFormat = getApplicableFormat();
                // With no applicable format, the value is left unchanged and no error is raised.
                if (numberFormat != null) {
                    // parse reads the longest numeric prefix, so any text after a valid number is
                    // ignored rather than rejected.
                    Number number = numberFormat.parse(text);
                    if (clazz != null) {
                        // The tests run in order and the first one clazz accepts wins;
                        // isAssignableFrom is also true when clazz is a supertype of the
                        // candidate. For example, with clazz Long and a locale using ',' for
                        // decimals, "1.234,5" parses to 1234.5 and is stored as Long 1234.
                        if (clazz.isAssignableFrom(BigInteger.class)) {
                            setValue(BigInteger.valueOf(number.longValue()));
                        } else if (clazz.isAssignableFrom(BigDecimal.class)) {
                            setValue(BigDecimal.valueOf(number.doubleValue()));
                        } else if (clazz.isAssignableFrom(Double.class)) {
                            setValue(Double.valueOf(number.doubleValue()));
                        } else if (clazz.isAssignableFrom(Float.class)) {
                            setValue(Float.valueOf(number.floatValue()));
                        } else if (clazz.isAssignableFrom(Long.class)) {
                            setValue(Long.valueOf(number.longValue()));
                        } else if (clazz.isAssignableFrom(Integer.class)) {
                            setValue(Integer.valueOf(number.intValue()));
                        } else if (clazz.isAssignableFrom(Short.class)) {
                            setValue(Short.valueOf(number.shortValue()));
                        } else {
                            setValue(number);
                        }
                    } else {
                        setValue(number);
                    }
                }
            } catch (ParseException ex) {
                // Only the parse error's message is carried over, not the exception itself.
                throw new IllegalArgumentException("Could not parse number: " + ex.getMessage());
            }
        }
    }

     /* (non-Javadoc)
     * @see java.beans.PropertyEditorSupport#getAsText()
     */
    @Override
    public String getAsText() {
        Number value = (Number) getValue();
        if (value == null) {
            return "";
        } else {
            NumberFormat numberFormat = getApplicableFormat();
            if (numberFormat != null) {
                // Every formatted value shows at least two decimals. For example, 5 becomes "5.00"
                // in a locale with '.' as the decimal separator.
                numberFormat.setMinimumFractionDigits(2);
                return numberFormat.format(value);
            } else {
                return "";
            }
        }
    }

}
