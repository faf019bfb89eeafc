/*
 * Plain bean with five String properties and no checks. FitxaForm binds request values into a new
 * instance, FitxaAction validates its nom, and ServeiPersones builds instances with only nom set.
 */
package es.caltelix.exemple;

/**
 * La fitxa de l'exemple.
 */
public class Persona {
	private String nom;
	private String dataNaixement;
	private String tipus;
	private String descripcio;
	private String document;

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getDataNaixement() {
		return dataNaixement;
	}

	public void setDataNaixement(String dataNaixement) {
		this.dataNaixement = dataNaixement;
	}

	public String getTipus() {
		return tipus;
	}

	public void setTipus(String tipus) {
		this.tipus = tipus;
	}

	public String getDescripcio() {
		return descripcio;
	}

	public void setDescripcio(String descripcio) {
		this.descripcio = descripcio;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}
}
