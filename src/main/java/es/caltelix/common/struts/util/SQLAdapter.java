/*
 * Feeds a ValueList (paged table) from a raw SQL template run over the current Hibernate session's
 * JDBC connection. getValueList fills the template from the request filters, runs it and skips the
 * rows of earlier pages. It keeps one page of rows as DynaBeans with lower-case column names, and
 * counts the remaining rows to report the total. The sql and sessionFactory properties must be set
 * before use. Sorting must be written into the SQL, because the default sort setters only log.
 */
package es.caltelix.common.struts.util;

import es.caltelix.common.model.dao.HibernateDAO;
import es.caltelix.common.model.util.CollectionUtils;
import es.caltelix.common.model.util.LogUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.adapter.AbstractValueListAdapter;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;

public class SQLAdapter extends AbstractValueListAdapter {
	
	private String sql = null;	
	private SessionFactory sessionFactory;
	
	public SQLAdapter() {
		super();
	}
	
	/**
	 * @return Returns 0
	 */
	public int getAdapterType() {
		return 0;
	}
	
	
	
	public String getSql() {
		return sql;
	}

	
	/**
	 * Database, class-loading and bean errors are only logged; the list returned then holds
	 * whatever rows were read before the failure.
	 */
	public ValueList getValueList(final String className, final ValueListInfo valueListInfo) {
		int numData = 0;
		final List data = new ArrayList();
		ResultSet rs = null;
		Statement st = null;
		
		try {	
			
			// Works on a copy so the remapping below does not change the filters held by
			// valueListInfo.
			Map filters = CollectionUtils.cloneMap(valueListInfo.getFilters());
			String vlhSelector = (String) filters.get("vlhSelector");
			
			// With several tables on one page, each table's keys carry its selector as a suffix.
			// For selector "A", "pagingPageA" becomes "pagingPage". A sort direction of "-1"
			// becomes "desc", other values containing "1" become "asc", and values without a "1"
			// pass through unchanged.
			if (vlhSelector != null) {	
				filters.put("pagingPage", filters.get("pagingPage" + vlhSelector));
				filters.put("sortColumn", filters.get("sortColumn" + vlhSelector));
				String sortDirection = (String) filters.get("sortDirection" + vlhSelector);
				if (sortDirection != null && sortDirection.indexOf("1") >= 0)
					sortDirection = "-1".equals(sortDirection) ? "desc" : "asc";								
				filters.put("sortDirection", sortDirection);
			}
			
			String sqlFinal = HibernateDAO.processaHql(this.sql, filters, false);
			LogUtil.debug(this, sqlFinal);
		
		    // Forward-only, read-only statement: rows are read once, in order, for skipping,
		    // reading and counting.
		    st = sessionFactory.getCurrentSession().connection().createStatement(
		    		ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		    rs = st.executeQuery(sqlFinal);		
				
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			DynaProperty[] dynaProperties = new DynaProperty[columnCount];

			// JDBC columns are 1-based; each property takes the column's lower-cased name and the
			// Java class the driver reports for it.
			for (int i=0;i<columnCount;i++)
				dynaProperties[i] = new DynaProperty(metaData.getColumnName(i + 1).toLowerCase(), 
							Class.forName(metaData.getColumnClassName(i+1))
						);

			BasicDynaClassWrapper bdc = new 
				BasicDynaClassWrapper("SQLAdapterData", null, dynaProperties);
		
			// Per defecte ha de ser 1
			try {
				// A missing filter also ends up on page 1, because parsing null throws
				// NumberFormatException.
				valueListInfo.setPagingPage(
					Integer.parseInt((String) filters.get("pagingPage")));
			}
			catch (NumberFormatException nfe) {
				valueListInfo.setPagingPage(1);	
			}			
						
			int x = 0;
			// Integer.MAX_VALUE in the info is replaced by the adapter's default page size.
			int numberPerPage = valueListInfo.getPagingNumberPer() != Integer.MAX_VALUE ? 
					valueListInfo.getPagingNumberPer() : getDefaultNumberPerPage(); // Resultats per pàgina a llegir
			// Rows to skip: page 3 at 10 per page gives (3-1)*10 = 20.
			int fetchFirst = (valueListInfo.getPagingPage() - 1) * numberPerPage; // Desplaçament dels resultats a partir del mínim
			// Salto de registros
			while (fetchFirst != 0 && rs.next()) {				
				// Skipped rows still count toward the total.
				numData++;
				fetchFirst--;
			}
			// Leer de la pagina requerida
			while (x != numberPerPage && rs.next()) {
				DynaBean db = bdc.newInstance();
				for (int i=0;i<dynaProperties.length;i++)
					db.set(metaData.getColumnName(i + 1).toLowerCase(), rs.getObject(i + 1));				
				data.add(db);				
				x++;
				numData++;
			}
			
			// Terminar de leer todos (para sacar el total)
			while (rs.next()) {
				numData++;
			}				
			valueListInfo.setTotalNumberOfEntries(numData);
			valueListInfo.setPagingNumberPer(numberPerPage);
			
		} catch (HibernateException e) {
			LogUtil.error(this, e);
		} catch (SQLException e) {
			LogUtil.error(this, e);
		} catch (ClassNotFoundException e) {
			LogUtil.error(this, e);
		} catch (IllegalAccessException e) {
			LogUtil.error(this, e);
		} catch (InstantiationException e) {
			LogUtil.error(this, e);
		} finally {
		    // st is still null when the failure came before the statement was created; that
		    // NullPointerException is swallowed.
		    try {
		    	 // Closing the statement closes its result set too.
		    	 st.close();
		    }
		    catch (NullPointerException e) {		    	
		    }
		    catch (SQLException e) {
		    	LogUtil.error(this, e);
		    }
	    }
		
		final DefaultListBackedValueList dlbvl = 
			new DefaultListBackedValueList(data, valueListInfo);
		// Copies the page number, which may have been reset to 1 above, onto the returned list's
		// info.
		dlbvl.getValueListInfo().setPagingPage(valueListInfo.getPagingPage());
		
		return dlbvl;
	}
	
	
	/**
	 * @param defaultSortColumn Obsolete
	 */
	public void setDefaultSortColumn(String defaultSortColumn) {
		LogUtil.debug(this, "setDefaultSortColumn(): Operació no suportada fora del SQL");
		
	}
	
	/**
	 * @param defaultSortDirection Obsolete
	 */
	public void setDefaultSortDirection(String defaultSortDirection) {
		LogUtil.debug(this, "setDefaultSortDirection(): Operació no suportada fora del SQL");
		
	}
	
	
	public void setSql(String sql) {
		this.sql = sql;
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}		
}
