/*
 * Struts form holding paging state as strings: the requested page, a paging switch and a
 * remaining-pages value.
 */
package es.caltelix.common.struts.form;

import org.apache.struts.action.ActionForm;

public class PaginacioForm extends ActionForm {

    private static final long serialVersionUID = 1L;

    public String getQuedenPagines() {
        return quedenPagines;
    }

    public void setQuedenPagines(String quedenPagines) {
        this.quedenPagines = quedenPagines;
    }

    public String getPaginacio() {
        return paginacio;
    }

    public void setPaginacio(String paginacio) {
        this.paginacio = paginacio;
    }

    public String getNumPag() {
        return numPag;
    }

    public void setNumPag(String numPag) {
        this.numPag = numPag;
    }

    /**
     * Throws NumberFormatException when numPag is null or not numeric, e.g. "2a".
     */
    public int getNumeroPagina() {
        return Integer.parseInt(numPag);
    }

    /**
     * True only for exactly "S"; " S" or "s" give false.
     */
    public boolean hiHaPaginacio() {
        return paginacio != null && !paginacio.trim().equals("") && paginacio.equals("S");
    }

    /**
     * Defaults to the first page.
     */
    protected String numPag = "1";
    protected String paginacio;

    protected String quedenPagines;
}
