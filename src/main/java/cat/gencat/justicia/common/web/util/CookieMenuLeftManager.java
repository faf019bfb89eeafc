package cat.gencat.justicia.common.web.util;

import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

/**
 * Classe de features del menu lateral
 */
public class CookieMenuLeftManager {

    /** COOKIE_BASE_NAME. */
    private static final String COOKIE_BASE_NAME = "cookieMLE";

    /** COOKIE_DEFAULT_VALUE. */
    private static final String COOKIE_DEFAULT_VALUE = ";";

    /**
     * Configura cookie.
     *
     * @param request request
     * @param response response
     * @param modul modul
     * @param desplegats desplegats
     */
    public static void configurarCookie(final HttpServletRequest request, final HttpServletResponse response, final String modul, final Set<String> desplegats) {
        configurarCookie(request, response, modul, desplegats, null);
    }

    /**
     * Configura cookie.
     *
     * @param request request
     * @param response response
     * @param modul modul
     * @param seleccionat seleccionat
     */
    public static void configurarCookie(final HttpServletRequest request, final HttpServletResponse response, final String modul, final String seleccionat) {
        configurarCookie(request, response, modul, null, seleccionat);
    }

    /**
     * Configura cookie.
     *
     * @param request request
     * @param response response
     * @param modul modul
     * @param desplegats desplegats
     * @param seleccionat seleccionat
     */
    public static void configurarCookie(final HttpServletRequest request, final HttpServletResponse response, final String modul, final Set<String> desplegats, final String seleccionat) {
        // One cookie per module: module "X" gives the name "cookieMLEX"; a null modul throws
        // NullPointerException from concat.
        final String cookieName = COOKIE_BASE_NAME.concat(modul);
        final Cookie cookie = crearCookie(request, response, cookieName);

        if ((desplegats != null) && (desplegats.size() > 0)) {
            String sDesplegats = "";
            for (String s : desplegats) {
                sDesplegats = sDesplegats.concat(s).concat(",");
            }
            // Drops the trailing comma and appends ";", so {"a","b"} with seleccionat "x" encodes
            // "a,b;x"; the part after ";" is always the selected item.
            sDesplegats = sDesplegats.substring(0, sDesplegats.length() - 1).concat(COOKIE_DEFAULT_VALUE);
            if (seleccionat != null) {
                cookie.setValue(new String(Base64.encodeBase64(sDesplegats.concat(seleccionat).getBytes())));
            } else {
                cookie.setValue(new String(Base64.encodeBase64(sDesplegats.getBytes())));
            }
        } else if (seleccionat != null) {
            // With no expanded items the value starts with ";", e.g. seleccionat "x" encodes ";x".
            cookie.setValue(new String(Base64.encodeBase64(COOKIE_DEFAULT_VALUE.concat(seleccionat).getBytes())));
        }
        // Added once its value is set: the container may serialize it when it is added.
        response.addCookie(cookie);
    }

    /**
     * Crear cookie.
     */
    private static Cookie crearCookie(final HttpServletRequest request, final HttpServletResponse response, final String cookieName) {
        // Starts with the encoded ";" so a call with neither expanded items nor a selection still
        // resets the stored state.
        final Cookie cookie = new Cookie(cookieName, new String(Base64.encodeBase64(COOKIE_DEFAULT_VALUE.getBytes())));
        // Negative max age makes it a session cookie, dropped when the browser closes.
        cookie.setMaxAge(-1);
        cookie.setPath("/");
        return cookie;
    }
}
