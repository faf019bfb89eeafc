/*
 * Stand-in for the openFrame framework's web context utilities (not served by any registry): those
 * of Spring.
 */
package net.opentrends.openframe.services.web.spring.util;

public abstract class WebApplicationContextUtils extends org.springframework.web.context.support.WebApplicationContextUtils {
}
