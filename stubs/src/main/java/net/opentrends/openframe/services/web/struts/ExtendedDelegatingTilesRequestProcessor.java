/*
 * Stand-in for the openFrame framework's request processor (not served by any registry): Spring's
 * Tiles request processor that takes actions from the Spring context.
 */
package net.opentrends.openframe.services.web.struts;

import org.springframework.web.struts.DelegatingTilesRequestProcessor;

public class ExtendedDelegatingTilesRequestProcessor extends DelegatingTilesRequestProcessor {
}
