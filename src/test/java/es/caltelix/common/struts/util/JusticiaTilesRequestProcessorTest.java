/*
 * Checks that JusticiaTilesRequestProcessor, run through the errors helper of
 * JustCatRequestProcessorTest, reports a "missatge" message when given "1" and none when given
 * "2".
 */
package es.caltelix.common.struts.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.test.StrutsFixture;

import org.junit.Test;

public class JusticiaTilesRequestProcessorTest {

	@Test
	public void tipusOneFailureShowsTheValidationMessage() throws Exception {
		// Each assertion builds its own StrutsFixture and processor, so nothing from the "1" run
		// is carried into the "2" run.
		assertTrue(JustCatRequestProcessorTest.errors(new StrutsFixture(), new JusticiaTilesRequestProcessor(), "1").get("missatge").hasNext());
		assertFalse(JustCatRequestProcessorTest.errors(new StrutsFixture(), new JusticiaTilesRequestProcessor(), "2").get("missatge").hasNext());
	}
}
