/*
 * Stand-in for the portal's user (not served by any registry): the bean the portal's sign-in puts on
 * the request.
 */
package net.portal.model.pojos;

import java.io.Serializable;

public class Usuari implements Serializable {
	private static final long serialVersionUID = 1L;
}
