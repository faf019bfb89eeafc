package es.caltelix.common.model.dao;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prepara les consultes configurades amb els valors dels filtres.
 */
public class HibernateDAO {

	/**
	 * Brackets are tried first and cannot nest; names start with a letter or '_', so "10:30" is
	 * left as is.
	 */
	private static final Pattern PART_O_NOM = Pattern.compile("\\[([^\\[\\]]*)\\]|:([A-Za-z_]\\w*)|\\{([A-Za-z_][\\w.]*)\\}");
	private static final Pattern NOM = Pattern.compile(":([A-Za-z_]\\w*)|\\{([A-Za-z_][\\w.]*)\\}");
	private static final Pattern PARAULA = Pattern.compile("[\\w.]+");

	/**
	 * Substitueix a la consulta <code>:nom</code> pel valor del filtre com a literal SQL entre
	 * cometes (les cometes del valor es dupliquen) i <code>{nom}</code> pel valor mateix quan és una
	 * sola paraula (lletres, xifres, '_' i '.'). Una part <code>[ ... ]</code> es conserva, sense
	 * claudàtors, només quan tots els noms que conté tenen valor; si no, s'elimina.
	 *
	 * @param hql consulta amb els noms dels filtres
	 * @param filtres valors dels filtres per nom
	 * @param esHql només es passa false, i no canvia res
	 * @return la consulta a executar
	 */
	public static String processaHql(String hql, Map filtres, boolean esHql) {
		// Example: "where 1=1 [and nom like :nom] order by {col}" with nom "O'Neil" and col "nom"
		// gives "where 1=1 and nom like 'O''Neil' order by nom"; without nom the bracketed part
		// disappears.
		Matcher m = PART_O_NOM.matcher(hql);
		StringBuffer sql = new StringBuffer();
		while (m.find()) {
			String text;
			if (m.group(1) != null) {
				text = substitueix(m.group(1), filtres, true);
			} else {
				text = substitueix(m.group(), filtres, false);
			}
			// quoteReplacement keeps a '$' or '\' in a value from being read as a group reference.
			m.appendReplacement(sql, Matcher.quoteReplacement(text == null ? "" : text));
		}
		m.appendTail(sql);
		return sql.toString();
	}

	/**
	 * @return el text amb els noms substituïts, o null si és opcional i a algun nom li falta valor
	 */
	private static String substitueix(String text, Map filtres, boolean opcional) {
		// Names are found anywhere in the text, including inside quoted strings of the query.
		Matcher m = NOM.matcher(text);
		StringBuffer sql = new StringBuffer();
		while (m.find()) {
			boolean literal = m.group(1) != null;
			Object valor = filtres.get(literal ? m.group(1) : m.group(2));
			// A value made only of spaces counts as missing; other types go through
			// String.valueOf, so 5 becomes '5'.
			String valorText = valor == null ? "" : String.valueOf(valor).trim();
			String substitut = null;
			if (literal && valorText.length() > 0) {
				substitut = "'" + valorText.replace("'", "''") + "'";
			} else if (!literal && PARAULA.matcher(valorText).matches()) {
				substitut = valorText;
			}
			if (substitut == null) {
				if (opcional) {
					return null;
				}
				// Outside brackets a missing :nom becomes null, and a missing or multi-word {nom}
				// disappears.
				substitut = literal ? "null" : "";
			}
			m.appendReplacement(sql, Matcher.quoteReplacement(substitut));
		}
		m.appendTail(sql);
		return sql.toString();
	}
}
