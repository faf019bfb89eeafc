/*
 * Searches seven fixed names for a case-insensitive substring and returns one page of matches as
 * Persona beans. The result map holds "list", "totalNumberOfEntries" and the page actually served
 * as "pagingPageRetorn".
 */
package es.caltelix.exemple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Servei de l'exemple: cerca paginada i ordenada per nom.
 */
public class ServeiPersones {
	private static final String[] NOMS = { "Anna", "Bernat", "Carla", "David", "Elena", "Ferran", "Gemma" };

	public Map<String, Object> cercar(String filtre, Integer pagina, Integer perPagina, String columna, Integer direccio) {
		List<Persona> trobades = new ArrayList<Persona>();
		for (String nom : NOMS) {
			// filtre must not be null; "" matches all seven names.
			if (nom.toLowerCase().contains(filtre.toLowerCase())) {
				Persona persona = new Persona();
				persona.setNom(nom);
				trobades.add(persona);
			}
		}
		// columna is never read. The names are already in alphabetical order, so any negative
		// direction simply reverses them.
		if (direccio.intValue() < 0) {
			Collections.reverse(trobades);
		}
		// Ceiling division with at least one page: 7 matches at 3 per page give (7+2)/3 = 3 pages.
		// perPagina must be positive.
		int pagines = Math.max(1, (trobades.size() + perPagina - 1) / perPagina);
		// Clamps the page into 1..pages, so page 9 of 3 serves page 3 and reports 3.
		int pag = Math.min(Math.max(1, pagina), pagines);
		Map<String, Object> resultat = new HashMap<String, Object>();
		resultat.put("list", trobades.subList((pag - 1) * perPagina, Math.min(pag * perPagina, trobades.size())));
		resultat.put("totalNumberOfEntries", trobades.size());
		resultat.put("pagingPageRetorn", pag);
		return resultat;
	}
}
