package es.caltelix.common.struts.util;

import net.opentrends.openframe.services.exceptions.SystemException;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.web.struts.ActionMessagesHelper;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ExtendedActionMessagesHelper
        extends ActionMessagesHelper {

    public ExtendedActionMessagesHelper() {
        super();
    }

    /**
     * per construir els missatges d'un {@link WrappedCheckedException}. Defineix el missatge
     * amb el codi d'error i els arguments dels detalls de la WrappedCheckedException
     * <p>
     * El text resultant es mostra a la p&agrave;gina WEB en l'etiqueta:
     * </p>
     * <pre>
     * &lt;common:frontErrorMessage /&gt;
     * </pre>
     *
     * @param wException {@link WrappedCheckedException}
     * @return {@link ActionMessages}
     */
    public static ActionMessages buildValidationExceptionMessages(WrappedCheckedException wException) {
        // The message goes under the property "missatge" with the exception's error code and
        // arguments.
        ActionMessages missatges = new ActionMessages();
        missatges.add(
                "missatge",
                new ActionMessage(
                wException.getExceptionDetails().getErrorCode(),
                wException.getExceptionDetails().getArguments()));
        return missatges;
    }

    /**
     * per construir els missatges d'un {@link WrappedCheckedException}. Defineix el missatge d'error
     * amb el codi d'error i els arguments dels detalls de la WrappedCheckedException
     * i afegeix un missatge amb la traça de la pila.
     * <p>
     *
     * La traça es desa amb la clau {@link SystemException#STACKTRACE}
     *
     * </p>
     * <pre>
     * La P&agrave;gina HTML &eacute; Web presenta el seg&uuml;ent codi HTML en que, si no estem
     * en mode rellease, ens mostra un l'&uacute;nic parametre {@link SystemException#stackTrace}
     *
     *
     *
     * &lt;logic:present name="STACKTRACE" scope="session"&gt;
     * &lt;table border="2" width="100%"&gt;
     * &lt;tr&gt;
     * &lt;td bgcolor="#990000"&gt;&lt;font color="white"&gt;Stacktrace del error:&lt;/font&gt;&lt;/td&gt;
     * &lt;/tr&gt;
     * &lt;tr&gt;
     * &lt;td&gt;
     * &lt;pre&gt;
     * &lt;bean:message key="<<KEY>>" /&gt;
     * &lt;/pre&gt;
     * &lt;/td&gt;
     * &lt;/tr&gt;
     * &lt;/table&gt;
     * &lt;/logic:present&gt;
     * </pre>
     *
     * @param wException {@link WrappedCheckedException}
     * @param stackTrace traça de la pila
     * @return {@link ActionMessages}
     */
    public static ActionMessages buildWrappedCheckedExceptionMessages(WrappedCheckedException wException, String stackTrace) {
        ActionMessage messageStackTrace = null;
        ActionMessages missatges = new ActionMessages();
        // The stack trace is one argument of a message keyed by SystemException's package name
        // plus ".stackTrace".
        messageStackTrace = new ActionMessage(
                SystemException.class.getPackage().getName() + ".stackTrace",
                new Object[]{stackTrace});
        /**
         * Aquesta constant es veu a la web {@link SystemException#STACKTRACE}
         */
        missatges.add(SystemException.class.getPackage().getName() + ".STACKTRACE",
                messageStackTrace);
        // The error message is stored under Globals.ERROR_KEY, separately from the stack trace
        // entry.
        missatges.add(Globals.ERROR_KEY,
                new ActionMessage(
                wException.getExceptionDetails().getErrorCode(),
                wException.getExceptionDetails().getArguments()));
        return missatges;
    }
}
