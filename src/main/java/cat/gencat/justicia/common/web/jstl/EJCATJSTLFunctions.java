package cat.gencat.justicia.common.web.jstl;

/**
 * Classe que conté les funcions que es poden utilitzar en els tags jstl.
 * Mitjançant aquestes funcions és possible comparar cadenes de text per saber si una cadena finalitza amb un text específic.
 * La funció s'ha d'usar de la següent manera:
 * <br>
 * <br><c:if test="${sceP:endsWith(info.orden, 'ASC')}">
 * <br><c:out value="(ascendent)"/>
 * <br></c:if>
 * <br>
 * Aquesta classe és ja usable dins l'arxiu tld.
 */
public class EJCATJSTLFunctions {
	/**
	 * Métode que ens informa amb un valor boolea si una cadena finalitza amb un valor
	 * @param input Valor que tindrem informat i voldrem saber si finalitza amb un valor
	 * @param substring Valor amb el que volem saber si el input finalitza amb ell.
	 * @return True en cas que el input tingui informat en el final el mateix que el valor substring
	 */
	public static boolean endsWith(String input, String substring) {
        // A null input or null suffix yields false instead of throwing, so JSTL expressions on
        // missing properties stay safe to evaluate.
        if ((input != null) && (substring != null)) {
            return input.endsWith(substring);
        }
        return false;
    }
}
