/*
 * Reads the tag library descriptor from the classpath, finds the endsWith function declaration
 * with a regular expression, then loads the class it names and calls that static method by
 * reflection, so the checks follow whatever class the descriptor declares.
 */
package cat.gencat.justicia.common.web.jstl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class EJCATJSTLFunctionsTest {

	@Test
	public void endsWithAsTheTagLibraryDeclaresIt() throws Exception {
		// The \A delimiter makes next() return the whole stream as one token.
		String tld = new Scanner(getClass().getResourceAsStream("/META-INF/ejcat.tld"), "UTF-8").useDelimiter("\\A").next();
		Matcher function = Pattern.compile("<name>endsWith</name>\\s*<function-class>(.*)</function-class>\\s*"
				+ "<function-signature>boolean endsWith\\(java.lang.String, java.lang.String\\)</function-signature>").matcher(tld);
		assertEquals(true, function.find());
		Method endsWith = Class.forName(function.group(1)).getMethod("endsWith", String.class, String.class);
		assertEquals(true, endsWith.invoke(null, "nom ASC", "ASC"));
		assertEquals(false, endsWith.invoke(null, "nom DESC", "ASC"));
		// A null in either argument is expected to give false rather than an exception.
		assertEquals(false, endsWith.invoke(null, null, "ASC"));
		assertEquals(false, endsWith.invoke(null, "nom", null));
	}
}
