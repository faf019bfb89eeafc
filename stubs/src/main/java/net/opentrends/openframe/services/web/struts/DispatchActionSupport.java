/*
 * Stand-in for the openFrame framework's dispatch action (not served by any registry): Spring's,
 * which dispatches on the mapping's parameter.
 */
package net.opentrends.openframe.services.web.struts;

public class DispatchActionSupport extends org.springframework.web.struts.DispatchActionSupport {
}
