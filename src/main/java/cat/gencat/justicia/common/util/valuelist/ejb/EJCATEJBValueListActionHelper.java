package cat.gencat.justicia.common.util.valuelist.ejb;

import cat.gencat.justicia.common.util.valuelist.pojo.EJCATDadesPaginacio;
import cat.gencat.justicia.otj.web.lists.impl.EJBValueListActionHelper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

/**
 * Helper.
 * 
 *         Per cada vista es consulta el map de la sessió en el qual s'emmagatzemen
 *         les dades de paginació per consultar i establir-ne els valors.
 *         Els paràmetres s'obtenen de la request i, si no hi són, de la sessió de l'usuari.
 */
public class EJCATEJBValueListActionHelper extends EJBValueListActionHelper {

	private static final String PAGING_PAGE = "pagingPage";
	private static final String SORT_COLUMN = "sortColumn";
	private static final String SORT_DIRECTION = "sortDirection";
	/**
	 * Neteja les dades de paginació del valuelist.
	 * @param request
	 */
	public void netejaDadesValueList(HttpServletRequest request) {		
		// Removes only this view's entry, keyed by getId(), and leaves other views' paging state
		// in the session.
		if (request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO) != null && 
				((Map<String, EJCATDadesPaginacio>) request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO)).
				containsKey(getId())) {			
			((Map<String, EJCATDadesPaginacio>) request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO)).remove(getId());			
		}
	}

	/**
	 * Executa la cerca disgregant l'argument de la superclasse en Filters. Els filters es copien de reference a la infoValueList.
	 * 
	 * @param request
	 * @param method
	 *            Cridarà a aquest mètode durant la recuperació del value list
	 * @param args
	 *            Aquests arguments s'afegiran dins la filters de la info i
	 *            s'utilitzaran durant la recuperació del valueList
	 */
	public void shearch(HttpServletRequest request, String method, Object[] args, String nameList) {
		// Obtenir les dades de paginació d'aquesta vista de la sessió. Si no
		// n'hi ha, se'n creen de noves
		EJCATDadesPaginacio dadesPaginacio = null;
		// The session holds one map, keyed by view id, of the paging state for each view; the map
		// and the entry are created on first use.
		if (request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO) == null) {
			Map<String, EJCATDadesPaginacio> mapDadesValueList = new HashMap<String, EJCATDadesPaginacio>();
			dadesPaginacio = new EJCATDadesPaginacio();
			mapDadesValueList.put(getId(), dadesPaginacio);
			request.getSession().setAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO,
			        mapDadesValueList);
		} else {
			if (!((Map<String, EJCATDadesPaginacio>) request.getSession().getAttribute(
			        EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO)).containsKey(getId())) {
				Map<String, EJCATDadesPaginacio> mapDadesValueList = (Map<String, EJCATDadesPaginacio>) request
				        .getSession().getAttribute(
				                EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);
				dadesPaginacio = new EJCATDadesPaginacio();
				mapDadesValueList.put(getId(), dadesPaginacio);
			} else {
				dadesPaginacio = ((Map<String, EJCATDadesPaginacio>) request.getSession()
				        .getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO)).get(getId());
			}
		}
		Integer pagingPage = null;
		String sortColumn = null;
		Integer sortDirection = null;
		if (request.getParameter(PAGING_PAGE) != null
		        && !request.getParameter(PAGING_PAGE).trim().equals("")) {
			// A non-numeric pagingPage parameter throws NumberFormatException. Any value given in
			// the request is saved for later requests without a parameter.
			pagingPage = new Integer(request.getParameter(PAGING_PAGE));
			dadesPaginacio.setPagingPage(pagingPage);
		} else if (dadesPaginacio.getPagingPage() > 0){
			pagingPage = dadesPaginacio.getPagingPage();
		} else {
			pagingPage = 1;
		}

		if (request.getParameter(SORT_COLUMN) != null
		        && !request.getParameter(SORT_COLUMN).trim().equals("")) {
			sortColumn = request.getParameter(SORT_COLUMN);
			dadesPaginacio.setPrimarySortColumn(sortColumn);
		} else if (dadesPaginacio.getPrimarySortColumn() != null && !"".equals(dadesPaginacio.getPrimarySortColumn())){
			sortColumn = dadesPaginacio.getPrimarySortColumn();
		} else {
			sortColumn = null;
		}

		if (request.getParameter(SORT_DIRECTION) != null
		        && !request.getParameter(SORT_DIRECTION).trim().equals("")) {
			// Request values override and are stored; otherwise the stored value is used, and null
			// leaves the info's own sort untouched.
			sortDirection = new Integer(request.getParameter(SORT_DIRECTION));
			dadesPaginacio.setPrimarySortDirection(sortDirection);
		} else if (dadesPaginacio.getPrimarySortDirection() != null && !"".equals(dadesPaginacio.getPrimarySortDirection())) {
			sortDirection = dadesPaginacio.getPrimarySortDirection();
		} else {
			sortDirection = null;
		}

		// Obtenir la info de la list
		ValueListInfo info = super.getValueListHelper().getValueListInfo(request);
		// Afegir a la info els arguments de la consulta
		Map filters = new HashMap();
		filters.put("method", method);
		filters.put("args", args);
		// The filters map replaces any existing filters; the adapter reads the "method" and "args"
		// keys from it.
		info.setFilters(filters);
		info.setPagingPage(pagingPage);
		if (sortColumn != null) {
			info.setPrimarySortColumn(sortColumn);
		}
		if (sortDirection != null) {
			info.setPrimarySortDirection(sortDirection);
		}
		// Recuperar el value list i posar-lo a la request
		ValueList valueList = super.getValueListHelper().getValueList("ejbList", info);
		super.getValueListHelper().setValueListTo(request, valueList, nameList);
	}
}
