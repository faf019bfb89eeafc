/*
 * Checks that SystemExceptionHandler wraps a plain exception in a SystemException whose cause is
 * that same exception.
 */
package es.caltelix.common.struts.util;

import static org.junit.Assert.assertSame;

import net.opentrends.openframe.services.exceptions.SystemException;

import org.junit.Test;

public class SystemExceptionHandlerTest {

	@Test
	public void failureIsHandedOnAsSystemException() throws Throwable {
		IllegalStateException failure = new IllegalStateException();
		try {
			new SystemExceptionHandler().handleException(failure);
		} catch (SystemException e) {
			assertSame(failure, e.getCause());
			return;
		}
		// Reached only when handleException returns normally; any other throwable fails the test
		// by propagating.
		throw new AssertionError("not handed on");
	}
}
