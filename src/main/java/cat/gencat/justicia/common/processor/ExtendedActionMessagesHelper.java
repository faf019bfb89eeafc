package cat.gencat.justicia.common.processor;

import net.opentrends.openframe.services.exceptions.SystemException;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.web.struts.ActionMessagesHelper;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Adds message builders for WrappedCheckedException. Both methods read the exception details, so
 * these must not be null.
 */
public class ExtendedActionMessagesHelper extends ActionMessagesHelper {
    /**
     * Devuelve mensajes de validacion si se trata de una excepcion checked que extiende de {@link WrappedCheckedException}.
     * 
     * @param wException
     *            la excepcion
     * 
     * @return bolsa de mensajes
     */
    public static ActionMessages buildValidationExceptionMessages(WrappedCheckedException wException){
        ActionMessages missatges = new ActionMessages();
        
        // Stored under the property "missatge", with the error code as the message key and the
        // details' arguments as its values.
        missatges.add("missatge", new ActionMessage(wException.getExceptionDetails().getErrorCode(), wException.getExceptionDetails().getArguments()));
        
        return missatges;
        
    }
    /**
     * Devuelve un mensaje de error para ser presentados al usuario en el caso de que se trate
     * de una excepcion checked que extiende de {@link WrappedCheckedException}.
     * La informacion del stack trace se usa para proporcionar informacion de nivel de depuracion.
     * 
     * @param wException
     *            la excepcion
     * @param stackTrace
     *            el stack trace de la excepcion
     * 
     * @return bolsa de mensajes
     */
    public static ActionMessages buildWrappedCheckedExceptionMessages(WrappedCheckedException wException, String stackTrace) {
        ActionMessage messageStackTrace = null;
        
        ActionMessages missatges = new ActionMessages();
        
        // The message key is the SystemException package name plus ".stackTrace", for example
        // net.opentrends.openframe.services.exceptions.stackTrace. The trace text is its single
        // argument.
        messageStackTrace = new ActionMessage
        ( SystemException.class.getPackage().getName() + 
          ".stackTrace",
          new Object[] {
                stackTrace
        } );
        // The property suffix ".STACKTRACE" is upper case and differs from the message key suffix.
        missatges.add(SystemException.class.getPackage().getName() + ".STACKTRACE", messageStackTrace);
        
        // The user-facing message goes under Globals.ERROR_KEY, separate from the trace entry.
        missatges.add(Globals.ERROR_KEY, new ActionMessage(wException.getExceptionDetails().getErrorCode(), wException.getExceptionDetails().getArguments()));
        
        return missatges;
    }
}
