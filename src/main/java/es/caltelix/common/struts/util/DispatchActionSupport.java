package es.caltelix.common.struts.util;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;

import es.caltelix.common.model.util.JusticiaException;
import es.caltelix.common.model.util.JusticiaRuntimeException;
import es.caltelix.common.model.util.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.opentrends.openframe.services.exceptions.WrappedCheckedException;
import net.opentrends.openframe.services.web.struts.SpringBindingActionForm;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.springframework.web.multipart.support.DefaultMultipartHttpServletRequest;

/**
 * 
 * DispatchActionSupport ofereix la possibilitat de posar el flag actionOK a la request. Aquest indica que
 * el método de l'action ataca s'ha executat correctament sense generar excepcions.
 * Aquest flag pot ser accedit des de els JSP per extreure missatges de confirmació.
 */
public class DispatchActionSupport
        extends net.opentrends.openframe.services.web.struts.DispatchActionSupport {


    public static final String JSP_ERROR_MESSAGE_ATTRIBUTE = "jspErrorMessage";
    public static final String ACTION_OK_FLAG_ATTRIBUTE = "actionOK";
    public static final String FITXA_ATTRIBUTE = "fitxa";
    public static final String REQUEST_ATTRIBUTE = "request";
    public static final String PROPERTIES_ATTRIBUTE = "properties";

    /**
     * These factories are shared by all instances and threads. Uploads larger than 100 KB go to
     * /tmp, and a whole request is limited to 20 MB.
     */
    private static DiskFileUpload diskFileUploadFactory = new DiskFileUpload();
    private static FileUpload fileUploadFactory = new FileUpload();

    static {
		diskFileUploadFactory.setSizeThreshold(102400);
		diskFileUploadFactory.setRepositoryPath("/tmp");
        fileUploadFactory.setSizeMax(20971520);
	}

	/**
	 * Actions are shared across requests, so bo is shared by every concurrent request; the file map
	 * is kept for each request's thread.
	 */
	protected Object bo;
    protected final ThreadLocal<Map> requestFileMap = new ThreadLocal<Map>();

	/**
	 * Parses the multipart items but does not keep any. Parse errors are only logged at debug
	 * level.
	 */
	private static void commonsFileUpload( HttpServletRequest request ) {
		// Només es processen les peticions multipart
		if ( FileUploadBase.isMultipartContent( request ) ) {
			try {

				// Parsea a request
				List items = fileUploadFactory.parseRequest(request);

				Iterator iter = items.iterator();

				while ( iter.hasNext() ) {
					FileItem fi = (FileItem) iter.next();

					if ( !fi.isFormField() ) {
					}
				} // while hasNext

			} catch ( FileUploadException e ) {
                LogUtil.debug(DispatchActionSupport.class, e);
			}
		}
	}

	@Override
	public ActionForward execute ( final ActionMapping mapping,
                                   final ActionForm form,
                                   final HttpServletRequest request,
                                   final HttpServletResponse response ) throws Exception {
        try {
        	// Keeps the Spring file map when the request is multipart, else none. A cast failure is
        	// logged and the request has no file map.
        	requestFileMap.remove();
        	if (request instanceof MultipartRequestWrapper) {
                DefaultMultipartHttpServletRequest rq = (DefaultMultipartHttpServletRequest) ((MultipartRequestWrapper) request).getRequest();
                requestFileMap.set(rq.getFileMap());
        	}
        }
        catch (RuntimeException e) {
            LogUtil.debug(this, e);
        }

		//Retrieve and store form for later use in tags
    	request.setAttribute(FITXA_ATTRIBUTE, ((SpringBindingActionForm) form).getTarget());

        //Prior to executing any dispatch method, stores system properties to be able to retrieve
        //data to be shown to user
        request.setAttribute(PROPERTIES_ATTRIBUTE, System.getProperties());
        //Prior to executing any dispatch method, stores request so that every other layer is aware
        //of request data and does not have to register to spring
        RequestWrapper requestWrapper = new RequestWrapper(request);
        // The wrapper, not the raw request, is passed to the dispatched method and is also exposed
        // under "request".
        request.setAttribute(REQUEST_ATTRIBUTE, requestWrapper);

        try {
            ActionForward actionForward = super.execute(mapping, form, requestWrapper, response);
			// Set only when dispatch returns without throwing, so JSPs can show a confirmation
			// message.
			request.setAttribute(ACTION_OK_FLAG_ATTRIBUTE, true);
			return actionForward;
		}
        catch (JusticiaRuntimeException jre) {
            // Runtime and checked Justicia exceptions are rethrown unchanged. Business exceptions
            // are wrapped in JusticiaSystemException.
            request.setAttribute(JSP_ERROR_MESSAGE_ATTRIBUTE, jre.getExceptionDetails().getErrorCode());
            throw jre;
        }
        catch (JusticiaException je) {
            request.setAttribute(JSP_ERROR_MESSAGE_ATTRIBUTE, je.getExceptionDetails().getErrorCode());
            throw je;
        }
		catch (JusticiaBusinessException jbe) {
            request.setAttribute(JSP_ERROR_MESSAGE_ATTRIBUTE, jbe.getExceptionDetails().getErrorCode());
            throw new JusticiaSystemException(jbe);
        }
        catch (WrappedCheckedException wce) {
            // Rethrown unwrapped so the request processor can read its exception details.
            throw wce;
        }
        catch (Exception e) {
            throw new JusticiaSystemException(e);
        }
    }

	public Object getBo() {
		return bo;
	}

	public Map getRequestFileMap() {
		return requestFileMap.get();
	}

	public void setBo(Object bo) {
		this.bo = bo;
	}

	public void setRequestFileMap(Map requestFileMap) {
		this.requestFileMap.set(requestFileMap);
	}

    /**
     * Same double-submit check as the other DispatchActionSupport: the session keeps the last form
     * identifier, and a repeat of it throws.
     */
    protected void preventMultipleSubmit(HttpServletRequest request) {
		Object idSubmitRequest, idSubmitSessio;

		// id del submit
		idSubmitRequest = request.getParameter("__Metadata-formIdent__");

		if (idSubmitRequest != null) {

			// id del submit que tenim guardat a la sessio
			idSubmitSessio = request.getSession().getAttribute("__Metadata-formIdent__");

			if (idSubmitSessio != null && idSubmitSessio.equals(idSubmitRequest)) {
				// van amb el mateix identificador. El submit es va fer <b>desde aquesta mateixa pagina</b> , pero <b>es fa de nou!</b>
				throw new JusticiaSystemException(new JusticiaBusinessException("error.comu.multipleSubmit",
						"1", null, null));
			}

			// son diferents. Canviem l'identificador de la sessio
			request.getSession().setAttribute("__Metadata-formIdent__", idSubmitRequest);
		}
	}

	public static final String JSP_CONFIRM_MESSAGE_ATTRIBUTE = "jspConfirmMessage";
}
