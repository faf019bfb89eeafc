/*
 * Stand-in for the openFrame framework's reporting controller (not served by any registry): the
 * names of the session attributes that hold a report's model and id.
 */
package net.opentrends.openframe.services.reporting;

public class ReportingController {
	public static final String REPORTING_CONTROLLER_MODEL = "reportingControllerModel";
	public static final String REPORTING_CONTROLLER_REPORTID = "reportingControllerReportId";
}
