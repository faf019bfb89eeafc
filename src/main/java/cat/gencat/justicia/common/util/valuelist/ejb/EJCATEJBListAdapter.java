package cat.gencat.justicia.common.util.valuelist.ejb;

import cat.gencat.justicia.common.util.valuelist.pojo.EJCATDadesPaginacio;
import cat.gencat.justicia.otj.web.lists.exception.EJBUtilsException;
import cat.gencat.justicia.otj.web.lists.impl.EJBListAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

/**
 * Extens la classe base per implementar la nostra solució de
 * paginació.
 */
public class EJCATEJBListAdapter extends EJBListAdapter {

	/**
	 * Sort and paging defaults are applied by setUp before the arguments are built, so the sort
	 * pair appended to the call reflects those defaults.
	 */
	public ValueList getValueList(String name, ValueListInfo info) {
		List resultat = new ArrayList();
		try {
			setUp(info);
			Object[] arguments = getArguments(info);
			Class[] classArgs = new Class[arguments.length];
			for (int i = 0; i < arguments.length; i++) {
				// The lookup uses each argument's runtime class, so a null argument fails here and
				// the service method must declare exactly those types (for example Integer, not
				// int).
				classArgs[i] = arguments[i].getClass();
			}

			Method method = getEjbService().getClass().getMethod(
			        (String) info.getFilters().get("method"), classArgs);
			// Cridar al sistema de paginació
			if (isPaginat()) {
				// In paged mode the service must return a Map; the list, total and returned page
				// are read from its keys, and any missing or non-Integer value falls back to an
				// empty list or to 0.
				Map mapPaging = (Map) method.invoke(getEjbService(), arguments);
				if (mapPaging.get("list") != null && mapPaging.get("list") instanceof List) {
					resultat = (List) mapPaging.get("list");
				}
				info.setTotalNumberOfEntries(mapPaging.get("totalNumberOfEntries") != null
				        && mapPaging.get("totalNumberOfEntries") instanceof Integer ? ((Integer) mapPaging
				        .get("totalNumberOfEntries")).intValue()
				        : 0);
				// The page comes back from the service under "pagingPageRetorn", so the service
				// can correct a requested page that is out of range.
				info.setPagingPage(mapPaging.get(EJCATDadesPaginacio.PAGING_PAGE_RETORN) != null
				        && mapPaging.get(EJCATDadesPaginacio.PAGING_PAGE_RETORN) instanceof Integer ? ((Integer) mapPaging
				        .get(EJCATDadesPaginacio.PAGING_PAGE_RETORN)).intValue()
				        : 0);
			} else {
				Object ret = method.invoke(getEjbService(), arguments);
				if (ret instanceof List) {
					resultat = (List) ret;
				} else {
					if (ret instanceof Map) {
						// A Map return is accepted here too; if it has no "list" entry the result
						// becomes null, and the total below is then 0.
						resultat = (List) ((Map) ret).get("list");
					} else {
                        throw new EJBUtilsException("Tipus de retorn no soportat, cridant metode "
                                + getEjbService().getClass().getName() + "."
                                + info.getFilters().get("method"));
					}
				}
				// Without paging the total is just the size of the returned list, and an empty or
				// null list gives 0.
				info.setTotalNumberOfEntries((resultat != null
				        && !resultat.isEmpty() ? resultat.size() : 0));
			}
		} catch (Exception e) {
			if (getLogService() != null) {
				getLogService().getLog(this.getClass()).info("Error al obtenir el value list");
				getLogService().getLog(this.getClass()).info(e);
			}
			// Every failure, including the unsupported return type above, is rethrown wrapped, so
			// callers only see EJBUtilsException.
			throw new EJBUtilsException(e);
		}
		return new DefaultListBackedValueList(resultat, info);
	}

	/**
	 * Afegir els 2 argument de sort al final dels arguments amb aquest
	 * ordre:
	 * Object []{ arguments..., [paginat, nombre per pàgina,] string columna ordre, integer tipus d'ordenació(asc, desc)}
	 * Només s'afegeixen si hi ha arguments i la columna i la direcció d'ordenació estan informades.
	 * 
	 * @param arguments
	 * @param info
	 * @return
	 */
	private Object[] afegirSortArguments(Object[] arguments, ValueListInfo info) {
		Object[] argumentsSort = arguments;
		String sortColumn = info.getSortingColumn();
		Integer sortDirection = info.getSortingDirection();		
		// The sort pair is appended only when there is at least one argument, so a method with no
		// arguments is never called with sort values.
		if (arguments != null && arguments.length > 0 && sortColumn != null && !sortColumn.trim().equals("")
		        && sortDirection != null) {
			argumentsSort = new Object[arguments.length + 2];
			// Afegir arguments
			int i = 0;
			for (i = 0; i < arguments.length; i++) {
				argumentsSort[i] = arguments[i];
			}
			// Sortcolumn			
			argumentsSort[i] = sortColumn;
			i++;
			argumentsSort[i] = sortDirection;				
		}
		return argumentsSort;
	}

	/**
	 * Obtiene los argumentos del metodo a invocar: los del caso paginado o no
	 * paginado, seguidos de los de ordenación.
	 * 
	 * @param info
	 * @return
	 */
	private Object[] getArguments(ValueListInfo info) {
		// Order matters: base arguments, then page and page size in paged mode, then sort column
		// and direction. For example, args {a}, page 2, 10 per page and sort "nom", 1 give {a, 2,
		// 10, "nom", 1}.
		Object[] arguments = isPaginat() ? getArgumentsPaging(info) : getArgumentsMin(info);
		arguments = afegirSortArguments(arguments, info);
		return arguments;
	}

	/**
	 * Supuesto de no paginación.
	 * @param info
	 * @return
	 */
	private Object[] getArgumentsMin(ValueListInfo info) {
		Map filters = info.getFilters();
		Object[] arguments = filters.get("args") != null && filters.get("args") instanceof Object[] ? (Object[]) filters
		        .get("args") : new Object[] {};
		return arguments;
	}

	/**
	 * Define que cuando se trata de paginación entonces devuelva un array con
	 * los argumentos del caso no paginado seguidos de la página y el número
	 * por página. Si no hay argumentos devuelve un array vacío.
	 * 
	 * @param info
	 * @return
	 */
	private Object[] getArgumentsPaging(ValueListInfo info) {
		Object[] argumentsPaging = new Object[] {};
		int pageNumber = info.getPagingPage();
		// A page size of zero or less is replaced by the default page size.
		int numberPerPage = info.getPagingNumberPer() <= 0 ? getDefaultNumberPerPage() : info.getPagingNumberPer();						
		Object[] arguments = getArgumentsMin(info);
		// With no base arguments the page and size are not added either, so the call gets an empty
		// array.
		if (arguments != null && arguments.length != 0) {
			argumentsPaging = new Object[arguments.length + 2];
			int i = 0;
			for (i = 0; i < arguments.length; i++) {
				argumentsPaging[i] = arguments[i];
			}
			argumentsPaging[i] = new Integer(pageNumber);
			i++;
			argumentsPaging[i] = new Integer(numberPerPage);
		}
		return argumentsPaging;
	}

	/**
	 * Carga los valores por defecto: DefaultSortColumn, DefaultSortDirection,
	 * DefaultNumberPerPage.
	 * Integer.MAX_VALUE es el número por defecto cuando no se define el numero en el tag
	 * 
	 * @param info
	 */
	private void setUp(ValueListInfo info) {
		if (info.getSortingColumn() == null) {
			info.setPrimarySortColumn(getDefaultSortColumn());
			info.setPrimarySortDirection(getDefaultSortDirectionInteger());
		}
		// Integer.MAX_VALUE marks a value the tag did not set.
		if (info.getPagingNumberPer() == Integer.MAX_VALUE) {
			info.setPagingNumberPer(getDefaultNumberPerPage());
		}
		if (info.getPagingPage() == Integer.MAX_VALUE) {
			info.setPagingPage(1);
		}
	}
}
