/*
 * Struts action mapping with a public flag, which lets its action run without a logged-in user.
 */
package cat.gencat.justicia.caltelix.security;

import org.apache.struts.action.ActionMapping;

public class SecureActionMapping extends ActionMapping {
	private static final long serialVersionUID = 1927845L;
	/**
	 * Defaults to false, so an action is protected unless its mapping sets the flag.
	 */
	protected boolean publicAction;

	public boolean isPublicAction() {
		return publicAction;
	}

	public void setPublicAction(boolean publicAction) {
		this.publicAction = publicAction;
	}

}
