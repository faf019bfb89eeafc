package cat.gencat.justicia.common.util.valuelist.tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueListInfo;
import net.opentrends.openframe.services.web.vlh.tag.ValueListSpaceTag;

/**
 * Re-definición del tag.
 * 
 *         Añade los parámetros de ordenación indicados a los parámetros de la tabla
 *         y elimina los parámetros internos o vacíos.
 */
public class EJCATValueListSpaceTag extends ValueListSpaceTag {
	/**
     * El parámetro para recordar la paginación de la lista.
     */
    public static final String PARAMETER_RECORDAR_PAGINACIO = "recordarPaginacio";

	/**
     * El prefijo del parámetro para indicar de si reiniciamos la cerca o no.
     */
    public static final String PARAMETER_REINICI_CERCA_PREFIX = "reiniciCerca_";

	private static final long serialVersionUID = 1L;

	/**
	 * reqCode opcional que se añade a los parámetros de la tabla.
	 * 
	 * @see #getReqCodeOpcional()
	 */
	private String reqCodeOpcional;

	/*
	 * Describe una lista de tipo String separado por comas con los parámetros a incluir en el forward.
	 */
	private String forwardParams;
	

	/**
	 * Añadido Id para poder obtener desde este tag el id del tag de la vista.
	 */
	private String id;

	/**
	 * Por defecto es false y se escribe el hidden de reinicio de la cerca. Para desactivarlo habrá que especificar disableHiddenReiniciCerca="true" en el jsp
	 */
	private boolean disableHiddenReiniciCerca;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see net.opentrends.openframe.services.web.vlh.tag.ValueListSpaceTag#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {
		if (reqCodeOpcional != null) {
			this.getTableInfo().getParameters().put("reqCode", reqCodeOpcional);
		}

		// The request attribute named by valueListName must be a DefaultListBackedValueList, or
		// the cast fails.
		ValueListInfo info = ((DefaultListBackedValueList) pageContext.getRequest().getAttribute(
		        valueListName)).getValueListInfo();
		
		String id = "";
		if (this.getId() != null) {
			id = this.getId();
		}

		if (forwardParams != null) {
			// This is a substring test on the comma list, so one name contained in another also
			// matches. The id suffix lets several tables on one page keep separate sort
			// parameters.
			if (forwardParams.contains("sortColumn"+id)) {
				if (info.getSortingColumn() != null && info.getSortingColumn().length() > 0) {
					this.tableInfo.getParameters().put("sortColumn"+id, info.getSortingColumn());
				}
			}
			if (forwardParams.contains("sortDirection"+id)) {
				if (info.getSortingDirection() != null) {
					this.tableInfo.getParameters().put("sortDirection"+id, info.getSortingDirection().toString());
				}
			}
		}
		
		//Buidem el parametre recordar
        getTableInfo().getParameters().remove(PARAMETER_RECORDAR_PAGINACIO);
        
        //Buidem el parametre PARAMETER_REINICI_CERCA_PREFIX
        getTableInfo().getParameters().remove(PARAMETER_REINICI_CERCA_PREFIX + pageContext.getRequest().getAttribute(PARAMETER_REINICI_CERCA_PREFIX));
        
		// borrem la info del formulari
		getTableInfo().getParameters().remove("__Metadata-formIdent__");
		
		//Treiem els parametres de la url que son nulls o buits
		List<String> keysEsborrar = new ArrayList<String>();
		// Keys are collected first and removed afterwards, because removing while iterating the
		// key set would throw ConcurrentModificationException.
		for (Iterator iterator = getTableInfo().getParameters().keySet().iterator(); iterator.hasNext();) {
			Object key = iterator.next();
			Object value = getTableInfo().getParameters().get(key);
			if (value == null || "".equals(String.valueOf(value))) {
				keysEsborrar.add(String.valueOf(key));
			}
		}
		for (Object key : keysEsborrar) {
			getTableInfo().getParameters().remove(key);
		}
		return super.doStartTag();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.opentrends.openframe.services.web.vlh.tag.ValueListSpaceTag#setIncludeParameters(java.lang.String)
	 */
	@Override
	public void setIncludeParameters(final String forwardParams) {
		super.setIncludeParameters(forwardParams);
		this.forwardParams = forwardParams;

	}

	/* (non-Javadoc)
     * @see net.opentrends.openframe.services.web.vlh.tag.ValueListSpaceTag#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException {
        if (pageContext != null && !isDisableHiddenReiniciCerca()){

            try {
                // When the request attribute is missing, String.valueOf gives "null", so the field
                // is named "reiniciCerca_null".
                String tableId = String.valueOf(pageContext.getRequest().getAttribute(PARAMETER_REINICI_CERCA_PREFIX));
                pageContext.getOut().println("<input type=\"hidden\" name=\"" + PARAMETER_REINICI_CERCA_PREFIX
                        + tableId + "\" value=\"S\"/>");
            } catch (IOException ioe) {
                // Ho ignorem
            }
        }
        return super.doEndTag();
    }
	
	/**
     * @return the disableHiddenReiniciCerca
     */
    public boolean isDisableHiddenReiniciCerca() {
        return disableHiddenReiniciCerca;
    }

    /**
     * @param disableHiddenReiniciCerca the disableHiddenReiniciCerca to set
     */
    public void setDisableHiddenReiniciCerca(boolean disableHiddenReiniciCerca) {
        this.disableHiddenReiniciCerca = disableHiddenReiniciCerca;
    }

    /**
	 * @return the reqCodeOpcional
	 */
	public String getReqCodeOpcional() {
		return reqCodeOpcional;
	}

	/**
	 * @param reqCodeOpcional
	 *            the reqCodeOpcional to set
	 */
	public void setReqCodeOpcional(String reqCodeOpcional) {
		this.reqCodeOpcional = reqCodeOpcional;
	}

	/**
	 * @return the forwardParams
	 */
	public String getForwardParams() {
		return forwardParams;
	}

	/**
	 * @param forwardParams
	 *            the forwardParams to set
	 */
	public void setForwardParams(String forwardParams) {
		this.forwardParams = forwardParams;
	}

	/* Para poder recoger la id desde el tag. 
	 * (non-Javadoc)
	 * @see net.opentrends.openframe.services.web.vlh.tag.ValueListSpaceTag#setId(java.lang.String)
	 */
	@Override
	public void setId(String id){
		// Kept locally so doStartTag can read the id through getId().
		super.setId(id);
		this.id = id;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
}
