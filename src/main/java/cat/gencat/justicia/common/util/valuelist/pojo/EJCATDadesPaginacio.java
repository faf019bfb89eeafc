package cat.gencat.justicia.common.util.valuelist.pojo;

import java.io.Serializable;

/**
 * 
 * Informacion sobre el estado de paginación y ordenación de una página.
 * Por cada página se mantiene su info de sort/paging.
 * 
 */
public class EJCATDadesPaginacio implements Serializable {

	/**
	 * Session attribute under which the per-view map of this state is kept.
	 */
	public static final String ATRIBUT_SESSIO_DADES_PAGINACIO = "atributSessioDadesPaginacio";
	/**
	 * Same key the adapter reads from the service's paged result map.
	 */
	public static final String PAGING_PAGE_RETORN = "pagingPageRetorn";
	private static final long serialVersionUID = 1L;
	/**
	 * 0 means no page has been stored yet, and the helper then treats the page as 1.
	 */
	private int pagingPage;
	private String primarySortColumn;
	private Integer primarySortDirection;

	public EJCATDadesPaginacio() {
		super();
	}

	/**
	 * @param pagingPage
	 * @param primarySortColumn
	 * @param primarySortDirection
	 */
	public EJCATDadesPaginacio(int pagingPage, String primarySortColumn, Integer primarySortDirection) {
		super();
		this.pagingPage = pagingPage;
		this.primarySortColumn = primarySortColumn;
		this.primarySortDirection = primarySortDirection;
	}

	/**
	 * @return the pagingPage
	 */
	public int getPagingPage() {
		return pagingPage;
	}

	/**
	 * @param pagingPage
	 *            the pagingPage to set
	 */
	public void setPagingPage(int pagingPage) {
		this.pagingPage = pagingPage;
	}

	/**
	 * @return the primarySortColumn
	 */
	public String getPrimarySortColumn() {
		return primarySortColumn;
	}

	/**
	 * @param primarySortColumn
	 *            the primarySortColumn to set
	 */
	public void setPrimarySortColumn(String primarySortColumn) {
		this.primarySortColumn = primarySortColumn;
	}

	/**
	 * @return the primarySortDirection
	 */
	public Integer getPrimarySortDirection() {
		return primarySortDirection;
	}

	/**
	 * @param primarySortDirection
	 *            the primarySortDirection to set
	 */
	public void setPrimarySortDirection(Integer primarySortDirection) {
		this.primarySortDirection = primarySortDirection;
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Printed as [page,column,direction], where unset values show as 0 or null.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(this.pagingPage);
        sb.append(",");
        sb.append(this.primarySortColumn);
        sb.append(",");
        sb.append(this.primarySortDirection);
        sb.append("]");
        return sb.toString();
    }
        
}
