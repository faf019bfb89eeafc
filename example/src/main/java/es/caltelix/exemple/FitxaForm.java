package es.caltelix.exemple;

import net.opentrends.openframe.services.web.struts.SpringBindingActionForm;

/**
 * Formulari que lliga la petició a una Persona.
 */
public class FitxaForm extends SpringBindingActionForm {
	private static final long serialVersionUID = 1L;

	public FitxaForm() {
		// Each form instance binds to its own new Persona.
		super(new Persona());
	}
}
