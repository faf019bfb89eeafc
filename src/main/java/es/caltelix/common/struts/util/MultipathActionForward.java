/*
 * An ActionForward whose path can differ per HTTP session, so a single shared "error" forward can
 * send each session to its own page. Paths are kept in a map keyed by session. A per-thread
 * "active session" picks which entry getPath reads. register stores a path and marks the session
 * active for the current thread. registerErrorPath works out a tiles-style page name from the
 * calling action method and registers it on the mapping's "error" forward.
 */
package es.caltelix.common.struts.util;

import es.caltelix.common.model.util.LogUtil;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MultipathActionForward extends ActionForward {

	private static final long serialVersionUID = 2373810964866636826L;
	// Sessions that are gone leave the map; each request's thread has its own active session.
	private Map sessionMap = Collections.synchronizedMap(new WeakHashMap());
	/**
	 * Set by register or the setters and read by getPath; without it set, the forward behaves like
	 * a plain ActionForward.
	 */
	private final ThreadLocal<HttpSession> activeSession = new ThreadLocal<HttpSession>();
	
	public MultipathActionForward() {
		super();
	}

	public MultipathActionForward(String path) {
		super(path);
	}
	
	public MultipathActionForward(String path,boolean redirect) {
		super(path,redirect);
	}
	
	public MultipathActionForward(String name, String path, boolean redirect) {
		super(name,path,redirect);
	}
	
	public MultipathActionForward(String name, String path, boolean redirect, String module) {
		super(name,path,redirect,module);
	}
	
	public MultipathActionForward(ActionForward actionForward) {
		super(actionForward);
	}
	
	/**
	 * Returns the path registered for the active session of the current thread, otherwise the
	 * configured path.
	 */
	public String getPath(){
		if(this.activeSession.get() != null){
			return (String)sessionMap.get(this.activeSession.get());
		}
		else {
			return super.getPath();
		}		
	}
	
	/**
	 * Registra un ActionMapping.path a associar a la HttpSession.
	 * La sessio es la key en la Map amb la que s'associen els paths
	 * @param session
	 * @param mapping
	 */
	public void register(HttpSession session, ActionMapping mapping) {
		register(session, mapping.getPath());
	}
	
	public void register(HttpSession session, String path) {
		this.sessionMap.put(session, path);
		setActiveSession(session);		
	}

	/**
	 * Walks the current stack trace, skipping frame 0 (this method), to find the action method
	 * that called it. It tries three ways in order: a frame whose method name matches the prefix
	 * pattern and yields the name captured inside it; the frame just after one whose name ends in
	 * "__AW_JoinPoint"; and, if neither is found, frame 1, the direct caller.
	 */
	public static void registerErrorPath(HttpServletRequest request, ActionMapping mapping) {
		// Si el registre esta afegit darrera la transformacio de l'AspectWerkz fem una modificacio
		Pattern p = Pattern.compile("^aw\\$original\\$_AW_\\$([^$]*)\\$_AW_\\$");
		StackTraceElement[] stackTraceElement = new Exception().getStackTrace();
		int i = 1;
		Matcher m = null;
		while (i < stackTraceElement.length) {
			m = p.matcher(stackTraceElement[i].getMethodName());
			if (m.find()) {
				doRegister(request, mapping, m.group(1),stackTraceElement[i]);
				return;
			}
			i++;
		}
		LogUtil.debug(MultipathActionForward.class, "getMethodName() :: No reconegut. Utilizant mètode 2...");			
		// Si el registre es capturat como a la versio original del Joinpoint local
		i = 1;
		do {		
			if (stackTraceElement[i].getMethodName().endsWith("__AW_JoinPoint")) {
				// The pre-increment moves to the next frame, and that frame's method name and
				// class are used.
				String methodName = stackTraceElement[++i].getMethodName();
				doRegister(request, mapping, methodName,stackTraceElement[i]);
				return;
			}
			i++;
		} while (i < stackTraceElement.length);	
		LogUtil.debug(MultipathActionForward.class, "getMethodName() :: No reconegut. Utilizant mètode 3...");			
		String methodName = stackTraceElement[1].getMethodName();
		doRegister(request, mapping, methodName,stackTraceElement[1]);			
		return;
	}
	
	/**
	 * Builds "pages." followed by the method name and the simple class name minus its last six
	 * characters. For example, method "save" in "es.caltelix.foo.LoginAction" gives
	 * "pages.saveLogin". Classes outside the es.caltelix package are logged and not registered.
	 */
	private static void doRegister(HttpServletRequest request, ActionMapping mapping, String methodName, StackTraceElement ste) {
		String className = ste.getClassName();
		if (!className.startsWith("es.caltelix")) {
			LogUtil.error(MultipathActionForward.class, "getClassName() :: No reconeguda. No s'actualitza path de l'error [" + ste.toString() + "]");			
			return;
		}
		String path = "pages." + methodName + className.substring(1+className.lastIndexOf('.'), className.length() - 6);
		registerErrorPath(request, mapping,	path);		
	}
	
	/**
	 * The mapping's "error" forward must be a MultipathActionForward, or the cast fails; the path
	 * is bound to the request's session.
	 */
	public static void registerErrorPath(HttpServletRequest request, ActionMapping mapping, String path) {
		((MultipathActionForward) mapping.findForward("error")).register(request.getSession(),path);
	}
	
	public void setActiveSession(HttpSession activeSession) {
		this.activeSession.set(activeSession);
	}
	
	/**
	 * Does the same as setActiveSession.
	 */
	public void setDefaultSession(HttpSession activeSession) {
		this.activeSession.set(activeSession);
	}	
}
