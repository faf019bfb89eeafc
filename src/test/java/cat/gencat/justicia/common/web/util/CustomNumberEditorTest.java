/*
 * Checks that the number editor parses and formats in the locale held by LocaleContextHolder, or
 * in the locale the override map gives for it, converting to the configured class. Blank text
 * clears the value, and text that is not a number is refused.
 */
package cat.gencat.justicia.common.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Locale;

import net.opentrends.openframe.services.i18n.I18nService;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.i18n.LocaleContextHolder;

public class CustomNumberEditorTest {

	@After
	public void tearDown() {
		// The locale is held per thread by LocaleContextHolder, so resetting it keeps one case's
		// locale from leaking into later ones.
		LocaleContextHolder.resetLocaleContext();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private CustomNumberEditor editor(Locale locale, Class clazz) {
		LocaleContextHolder.setLocale(locale);
		CustomNumberEditor editor = new CustomNumberEditor();
		editor.setI18nService(new I18nService());
		// Maps English to Catalan, so an English locale parses "1.234,5" with dot grouping and
		// comma decimals.
		editor.setLocaleOverrideMap(Collections.singletonMap("en", "ca"));
		editor.setClazz(clazz);
		return editor;
	}

	@Test
	public void parsesAndFormatsInTheLocaleOrItsOverride() {
		CustomNumberEditor editor = editor(new Locale("ca", "ES"), BigDecimal.class);
		// In Catalan the dot groups and the comma is decimal: "1.234,5" gives 1234.5, formatted
		// back as "1.234,50".
		editor.setAsText("1.234,5");
		assertEquals(new BigDecimal("1234.5"), editor.getValue());
		assertEquals("1.234,50", editor.getAsText());
		editor = editor(Locale.ENGLISH, Integer.class);
		editor.setAsText("1.234,5");
		// With Integer as target the fraction is dropped, giving 1234.
		assertEquals(1234, editor.getValue());
		// With no target class, blank text gives a null value, which formats as an empty string.
		editor = editor(Locale.GERMAN, null);
		editor.setAsText(" ");
		assertNull(editor.getValue());
		assertEquals("", editor.getAsText());
	}

	@Test(expected = IllegalArgumentException.class)
	public void textThatIsNoNumberIsRefused() {
		editor(Locale.GERMAN, null).setAsText("abc");
	}
}
