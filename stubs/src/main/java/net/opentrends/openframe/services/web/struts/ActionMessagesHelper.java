/*
 * Stand-in for the openFrame framework's message helper (not served by any registry): turns an
 * exception into the page's errors, by its error code and arguments or else by its own message.
 */
package net.opentrends.openframe.services.web.struts;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.SystemException;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ActionMessagesHelper {

	public ActionMessagesHelper() {
		super();
	}

	public static ActionMessages buildSystemExceptionMessages(SystemException exception) {
		ExceptionDetails details = exception.getExceptionDetails();
		if (details.getErrorCode() == null) {
			return buildExceptionMessages(exception);
		}
		ActionMessages messages = new ActionMessages();
		messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(details.getErrorCode(), details.getArguments()));
		return messages;
	}

	public static ActionMessages buildExceptionMessages(Exception exception) {
		ActionMessages messages = new ActionMessages();
		messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(String.valueOf(exception.getMessage()), false));
		return messages;
	}
}
