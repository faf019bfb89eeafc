/*
 * processaHql fills a query template from a map: each :name becomes a quoted literal, each {name}
 * becomes a plain word, and a [ ] part is dropped when its filter is missing or unusable.
 */
package es.caltelix.common.model.dao;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class HibernateDAOTest {
	private static final String SQL = "select * from t where a = :a[ and b = :b] order by {c} {d}[, {e} asc]";

	private static String processa(String... filters) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < filters.length; i += 2) {
			map.put(filters[i], filters[i + 1]);
		}
		return HibernateDAO.processaHql(SQL, map, false);
	}

	@Test
	public void literalsPlainWordsAndOptionalParts() {
		// The quote in O'Neil is doubled, b's optional part stays with 'x', {c} and {d} insert
		// t.nom and desc, and e keeps ", edat asc".
		assertEquals("select * from t where a = 'O''Neil' and b = 'x' order by t.nom desc, edat asc",
				processa("a", "O'Neil", "b", "x", "c", "t.nom", "d", "desc", "e", "edat"));
		// A missing a becomes null; a blank b drops its part; "asc;drop" is not inserted, leaving
		// a trailing space; "x y" drops the optional order part.
		assertEquals("select * from t where a = null order by nom ", processa("b", " ", "c", "nom", "d", "asc;drop", "e", "x y"));
	}
}
