package cat.gencat.justicia.common.util.valuelist;

import cat.gencat.justicia.common.util.valuelist.pojo.EJCATDadesPaginacio;
import cat.gencat.justicia.otj.web.lists.impl.OTJValueListActionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueListInfo;
import net.opentrends.openframe.services.logging.Log;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Helper per incorporar la funcionalitat de Value List.
 *
 */
public class EJCATValueListOTJHelper extends OTJValueListActionHelper {
    /**
     * Nom del parametre de l'URL que conte indicador de recordar pagina anterior.
     */
    public static final String PARAMETER_RECORDAR_PAGINACIO = "recordarPaginacio";
    public static final String PARAMETER_FILTERS_RECORDATS = "filtersRecordats";

    /**
     * Controla si es mostra o no el valor dels filtres als logs
     */
    private boolean printFiltres = false;
    
    

    public boolean isPrintFiltres() {
        return printFiltres;
    }



    public void setPrintFiltres(boolean printFiltres) {
        this.printFiltres = printFiltres;
    }



    /**
     * Esborra tots els parametres associats al filtre de cerca i els dels pagina.
     * @param request	objecte requerit
     */
	public void netejarFiltresLlistatPaginable(HttpServletRequest request) {
		//esborra els parametres que conte el llistat paginable
    	request.getSession().removeAttribute(getTableId());
    	//esborra a quina pagina de la paginacio cal anar
		netejarPosicioLlistatPaginable(request);
	}

	/**
	 * Removes only this table's saved paging entry. Other tables in the same session keep their
	 * position.
	 */
	public void netejarPosicioLlistatPaginable(HttpServletRequest request) {
		   Map<String, EJCATDadesPaginacio> map = (Map<String, EJCATDadesPaginacio>) request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);
	       if (map!=null) {
	    		   map.remove(getTableId());
	       }
	}
    
    
	/**
	 * Afegeix un parametre de filtre de la cerca a l'atribut de sessio identificat pel tableId.
	 * @param request	objecte requerit
	 * @param clau		clau del parametre
	 * @param valor		valor del parametre
	 */
	public void posaParametreSessio(HttpServletRequest request, String clau, Object valor) {
		// Each table keeps its own filter map in the session under its tableId.
		// netejarFiltresLlistatPaginable drops the whole map at once.
		Map<String, Object> map = (Map<String, Object>) request.getSession().getAttribute(getTableId());
		if (map == null || !(map instanceof Map)) {
			map = new HashMap<String, Object>(); 
			request.getSession().setAttribute(getTableId(), map);
		}
		map.put(clau, valor);
    }

    /**
     * Afegeix un parametre de filtre de la cerca al objecte "valueListFiltersMap" del request .
     * @param request	objecte requerit
     * @param clau		clau del parametre
     * @param valor		valor del parametre
     */
    public void posaParametreRequest(HttpServletRequest request, String clau, Object valor) {
        // Filters placed here live only for the current request, unlike those from
        // posaParametreSessio.
        Map<String, Object> map = (Map<String, Object>) request.getAttribute("valueListFiltersMap");
        if (map == null || !(map instanceof Map)) {
            map = new HashMap<String, Object>(); 
            request.setAttribute("valueListFiltersMap", map);
        }
        map.put(clau, valor);
    }


    /**
     * Indica si es te marcat el flag de recordar pagina anterior.
     * @param request	objecte request
     * @return	true si es marca el flag; false altrament
     */
    protected boolean flagRecordarPaginacio(HttpServletRequest request) {
        // Only the exact value "S" counts, and it may come either as a request parameter or as a
        // request attribute.
        return "S".equals(request.getParameter(PARAMETER_RECORDAR_PAGINACIO)) ||
               "S".equals(request.getAttribute(PARAMETER_RECORDAR_PAGINACIO));
    }

    /**
     * Indica si es te marcat el flag de reinici de la cerca.
     * @param request	objecte request
     * @return	true si es marca el flag; false altrament
     */
    protected boolean flagReiniciCerca(HttpServletRequest request) {
        String[] reinici = request.getParameterValues("reiniciCerca_" + getTableId());
        // Only the first value is checked, so reiniciCerca_X=S&reiniciCerca_X=N counts as a
        // restart. A missing parameter or any other first value does not.
        return reinici!=null && "S".equals(reinici[0]); //altres casos nul o blanc
    }

    /**
	 * Executa la cerca i desa a la sessio les dades de paginacio i ordenacio de la taula.
	 */
    @Override
	public void search(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        Log log = getLogService().getLog(this.getClass());
        log.debug("search(): listName="+getListName()+", tableId="+getTableId()+", listAttributeName="+getListAttributeName()+", id="+getId()+", listForwardName="+getListForwardName());
        // Publishes this table's id under the fixed request attribute "reiniciCerca_", separate
        // from the per-table parameter that flagReiniciCerca reads.
        request.setAttribute("reiniciCerca_", getTableId());

		// The remember flag takes precedence. Saved filters are cleared only when a restart is
		// requested and the remember flag is not set, so a request carrying both keeps its
		// filters.
		if ( !flagRecordarPaginacio(request) && flagReiniciCerca(request) ) {
			log.info("Esborrant filtres anteriors del llistat paginable: reiniciCerca_"+getTableId()	);
			netejarFiltresLlistatPaginable(request);
        }
        
        super.search(mapping, form, request, response);
        // Export requests skip this block, so exporting never overwrites the page and sort order
        // saved for the table.
        if ( !request.getParameter("reqCode").contains("Export")){
        	ValueListInfo info = ((DefaultListBackedValueList) request.getAttribute(this.getListAttributeName())).getValueListInfo();
        	Map<String, EJCATDadesPaginacio> map = (Map<String, EJCATDadesPaginacio>) request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);
        	// Stores the current page, sort column and sort direction under this tableId.
        	// addCustomFilters restores them on a later request only when recordarPaginacio is
        	// "S".
        	map.put(getTableId(), new EJCATDadesPaginacio(info.getPagingPage(), 
        										  info.getSortingColumn(), 
        										  info.getSortingDirection()) );
        	request.getSession().setAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO, map);
        	log.debug("currentMap="+map);
        }
        
        log.debug("search() : ends");
    }
	
    /** 
     * Afegeix als filtres de la taula la paginacio i els parametres guardats a la sessio.
     */
	public void addCustomFilters(ValueListInfo info, ActionForm form, HttpServletRequest request) {
        Log log = getLogService().getLog(this.getClass());
        log.debug("addCustomFilters()");
    	Map<String, EJCATDadesPaginacio> map = (Map<String, EJCATDadesPaginacio>) request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);
    	// On the first request of a session the map is created empty, so there is nothing to
    	// restore yet.
    	if (map==null) {
    		map = new HashMap<String, EJCATDadesPaginacio>(); 
        	request.getSession().setAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO, map);
    	} else {
	    	if (flagRecordarPaginacio(request)) {
        		this.recuperacioPaginacioOrdenacio(map.get(getTableId()), info);
	    	}
    	}
    	// Order matters here. Session filters are merged after paging is restored and before
    	// cleanup, so empty or blank values coming from the session are also removed.
    	this.recuperacioParametresFiltreSessio(request, info);
    	this.eliminaFiltresNoDesitjats(info, form);
    	
    	// Filter values are written to the log only when printFiltres has been enabled, since they
    	// may contain search data.
    	if (isPrintFiltres()) {
    		printFiltres(info);
    	}
    }

	/**
	 * Recupera les dades de la paginacio i ordenacio guardades.
	 * @param dadesPaginacio	dades de la paginacio
	 * @param info	objecte info de la paginacio
	 */
	protected void recuperacioPaginacioOrdenacio(
			EJCATDadesPaginacio dadesPaginacio, ValueListInfo info) {
        Log log = getLogService().getLog(this.getClass());
        log.debug("recuperacioPaginacioOrdenacio(): "+dadesPaginacio);
		if (dadesPaginacio==null) {
			return;
		}
		info.setPagingPage(dadesPaginacio.getPagingPage());
		info.setPrimarySortColumn(dadesPaginacio.getPrimarySortColumn());
		info.setPrimarySortDirection(dadesPaginacio.getPrimarySortDirection());
	}

	/**
	 * Recupera els parametres de la cerca de la sessio.
	 * @param request	objecte request
	 * @param info	objecte info de la paginacio
	 */
	protected void recuperacioParametresFiltreSessio(HttpServletRequest request,
			ValueListInfo info) {
        Log log = getLogService().getLog(this.getClass());
        log.debug("recuperacioParametresFiltreSessio()");
		Map<String, Object> mapSession = (Map<String, Object>) request.getSession().getAttribute(getTableId());
    	if (mapSession!=null) {
    		log.debug("parametres afegits: "+mapSession);
    		// putAll overwrites any filter key already present in info with the session value.
    		info.getFilters().putAll(mapSession);
    	}	
	}
	
	/**
	 * Esborra els parametres del filtre que no son adequats o no desitjats.
	 * @param info	objecte info de la paginacio
	 * @param form  formulari amb parametres, 
	 */
	private void eliminaFiltresNoDesitjats(ValueListInfo info, ActionForm form) {
        Log log = getLogService().getLog(this.getClass());
        log.debug("getFiltersSession()");
    	Map<String, Object> filtres = info.getFilters();

    	// Removes control parameters so they are never passed on as search filters.
    	filtres.remove(PARAMETER_RECORDAR_PAGINACIO);
    	filtres.remove("reiniciCerca_"+getTableId());        
        filtres.remove("__Metadata-formIdent__");

    	Iterator<Map.Entry<String, Object>> it = filtres.entrySet().iterator();
    	// Keys are collected first and removed after the loop, because removing entries while
    	// iterating over entrySet would throw ConcurrentModificationException.
    	List<String> keysEsborrar = new ArrayList<String>();
    	while (it.hasNext()) {
    		 Map.Entry<String, Object> entry = it.next();
    		 // A string of only whitespace, such as "  ", counts as empty and is dropped. Other
    		 // value types, including empty arrays, are kept.
    		 if (entry.getValue()==null || 
    			 (entry.getValue() instanceof String && ((String) entry.getValue()).trim().length()==0)) {
    			 //parametre nul o buit
    			 keysEsborrar.add(entry.getKey());
    		 }
    	} 
    	for (String key:keysEsborrar) {
    		filtres.remove(key);
    	}
	}

	private void printFiltres(ValueListInfo info) {
        Log log = getLogService().getLog(this.getClass());
        log.info("printFiltres()");

        Map<String, Object> map = info.getFilters();
        StringBuilder sb = new StringBuilder();
        if (map!=null) {
        	sb.append("tableId="+getTableId()+" listName="+getListName()+"\n");
        	// The header columns are 40, 50 and 30 characters wide. For example, a 12-character
        	// key is left-padded with 28 spaces.
        	sb.append(StringUtils.leftPad("PARAMETRE", 40));
        	sb.append("   ");
        	sb.append(StringUtils.rightPad("VALOR", 50));
        	sb.append("   ");
        	sb.append(StringUtils.rightPad("CLASSE", 30));
        	sb.append("\n");
	        for (Map.Entry<String, Object> entry:map.entrySet()) {
	        	if (entry.getValue()!=null ) {
		        	sb.append(StringUtils.leftPad(entry.getKey(), 40));
		        	sb.append( " = " );
	        	  	// Object arrays are printed element by element instead of as an array
	        	  	// reference.
	        	  	if (entry.getValue() instanceof Object[]) {
	        	  		sb.append(StringUtils.rightPad( Arrays.toString((Object[]) entry.getValue()),50));
	        	  	} else {
	        	  		sb.append(StringUtils.rightPad( String.valueOf(entry.getValue()), 50));
	        	  	}
	        	  	sb.append(" : ");
		        	sb.append(StringUtils.rightPad( entry.getValue().getClass().getCanonicalName(), 30));
		        	sb.append("\n");
	        	} else {
		        	// Entries with a null value are printed with a 30-character key column instead
		        	// of 40.
		        	sb.append(StringUtils.leftPad(entry.getKey(), 30));
		        	sb.append( " = " );
		        	sb.append(StringUtils.rightPad("sense valor",30));
		        	sb.append("\n");
	        	}
	        }	
        }
        log.info(sb.toString());
	}
}
