/*
 * Dyna class whose new instances are DynaBeanWrapper beans. Each has the parent class's properties
 * and a Map view, from getMap, whose get reads a property by the key's string form.
 */
package es.caltelix.common.struts.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

public class BasicDynaClassWrapper extends BasicDynaClass {

	public BasicDynaClassWrapper(String name, Class beanClass,
			DynaProperty[] properties) {
		super(name, beanClass, properties);
	}

	public BasicDynaClassWrapper() {
		super();
	}

	private static final long serialVersionUID = -4732418974980714541L;

	@Override
	public DynaBean newInstance() throws IllegalAccessException,
			InstantiationException {
		// The parent's bean only supplies its DynaClass; the returned wrapper is a new bean of
		// that class.
		return new DynaBeanWrapper(super.newInstance());
	}

	public static class DynaBeanWrapper extends BasicDynaBean {
		private static final long serialVersionUID = -5356702748447339823L;
		DynaBean bean;
		// Map view of the bean properties
	    HashMap hMap = new HashMap(0) {
			private static final long serialVersionUID = 4125867870769538283L;

			// Only get is overridden, so the map holds no entries and size or containsKey see it
			// as empty. A null key or a null bean yields null.
			@Override
			public Object get(Object key) {
		        try {
		            return bean.get(key.toString());
		        } catch (NullPointerException npe) {
		            return null;
		        }
		    }
		};

		public DynaBeanWrapper(DynaBean bean) {
			super(bean.getDynaClass());
	        this.bean = this;
		}

		/**
		 * Leaves bean unset, so the map's get returns null for every key.
		 */
		public DynaBeanWrapper(DynaClass dynaClass) {
			super(dynaClass);
		}

		public Map getMap() {
	        return hMap;
	    }

	}

}
