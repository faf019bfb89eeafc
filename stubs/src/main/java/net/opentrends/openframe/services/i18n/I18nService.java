/*
 * Stand-in for the openFrame framework's i18n service (not served by any registry): messages from a
 * Spring MessageSource in the current request's locale.
 */
package net.opentrends.openframe.services.i18n;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class I18nService {
	private MessageSource messageSource;

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public Locale getCurrentLocale() {
		return LocaleContextHolder.getLocale();
	}

	public String getMessage(String key) {
		return messageSource.getMessage(key, null, getCurrentLocale());
	}
}
