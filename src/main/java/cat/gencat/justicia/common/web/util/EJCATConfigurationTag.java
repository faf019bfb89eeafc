/*
 * Configuration tag that writes script includes and, when the page holds a birthdate text field,
 * an inline date check. With URL rewriting on, both library methods build the script URL
 * themselves and pass it through response.encodeURL before writing the tag; otherwise they defer
 * to the parent. doStartTag lets the parent run first, then scans the page's TextFieldTag
 * instances for one whose styleId starts with BIRTHDATE_FIELD_TAG.
 */
package cat.gencat.justicia.common.web.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import net.opentrends.openframe.services.web.struts.taglib.configuration.ConfigurationTag;
import net.opentrends.openframe.services.web.taglib.TextFieldTag;
import net.opentrends.openframe.services.web.taglib.util.TagUtil;

import org.apache.struts.taglib.TagUtils;

/**
 * Tag de configuració que afegeix la validació de dates de naixement als camps de text marcats.
 */
public class EJCATConfigurationTag extends ConfigurationTag {
    
    /** Serial version UID */
    private static final long serialVersionUID = 243687379733154924L;
    
    /** Constant:BIRTHDATE_FIELD_TAG. */
    public static final String BIRTHDATE_FIELD_TAG = "birthdateFieldTag";
    
	/**
	 * A slash is inserted when the library lacks one. For example, with context path /app,
	 * appendContextPath true and library js/a.js, the URL is /app/js/a.js.
	 */
	@Override
	public void addLibrary(PageContext aPageContext, String aLibrary) throws JspException {
		if (isUseUrlRewrite()) {
			TagUtils tagUtils = TagUtils.getInstance();
			StringBuffer buffer = new StringBuffer();
			
			buffer.append("<script src=\"");
			String contextPath = ((HttpServletRequest)aPageContext.getRequest()).getContextPath();
			StringBuilder url = new StringBuilder();
			if (getAppendContextPath()) {
			    url.append(contextPath);
			}
			if (!aLibrary.startsWith("/")) {
				url.append("/");
			}
			url.append(aLibrary);

			// encodeURL lets the container add the session identifier when it tracks sessions by
			// URL rewriting.
			String encodedURL = ((HttpServletResponse)aPageContext.getResponse()).encodeURL(url.toString());
            
			buffer.append(encodedURL);
			buffer.append("\"");
			buffer.append(" type=\"text/javascript\">" );
			buffer.append("</script>\n");
			tagUtils.write(aPageContext, buffer.toString());
		} else {
			super.addLibrary(aPageContext, aLibrary);
		}
	}

	/**
	 * Like addLibrary but with getScriptsSrc between the context path and the library, adding a
	 * slash before each part that lacks one. For example, /app with scripts and b.js gives
	 * /app/scripts/b.js.
	 */
	public void addScriptLibrary(PageContext aPageContext, String aLibrary) throws JspException {
		if (isUseUrlRewrite()) {
			TagUtils tagUtils = TagUtils.getInstance();
			StringBuffer buffer = new StringBuffer();
			
			buffer.append("<script src=\"");
			String contextPath = ((HttpServletRequest)aPageContext.getRequest()).getContextPath();
			StringBuilder url = new StringBuilder();
			if (getAppendContextPath()) {
			    url.append(contextPath);
			}
			if (!getScriptsSrc().startsWith("/")) {
				url.append("/");
			}
			
			url.append(getScriptsSrc());
			if (!aLibrary.startsWith("/")) {
				url.append("/");
			}
			url.append(aLibrary);
			
			String encodedURL = ((HttpServletResponse)aPageContext.getResponse()).encodeURL(url.toString());
            
			buffer.append(encodedURL);
			buffer.append("\"");
			buffer.append(" type=\"text/javascript\">" );
			buffer.append("</script>\n");
			tagUtils.write(aPageContext, buffer.toString());
		} else {
			// Without rewriting, this delegates to addLibrary with the scripts directory in front.
			super.addLibrary(aPageContext, getScriptsSrc() + (aLibrary.startsWith("/") ? "" : "/") + aLibrary);
		}
	}
	
    /*
     * (sense Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException {
		// The parent's start tag runs first and its return value is kept, so the added script
		// follows the parent's output.
		int doStartTag = super.doStartTag();
		// A null result means no text fields were found, and then nothing is added.
		List textFieldTags = TagUtil.findTagsOfClass(pageContext, TextFieldTag.class);
		if (textFieldTags!=null) {
			addBirthdayFieldTagLibraries(pageContext, textFieldTags);
		}
		return doStartTag;
    }
	
	private void addBirthdayFieldTagLibraries(PageContext aPageContext, List fieldTags)
			throws JspException {
		Iterator it = fieldTags.iterator();
		while (it.hasNext()) {
			TextFieldTag textFieldTag = (TextFieldTag) it.next();
			// Only the first matching field produces output; the break keeps validateBirthdate
			// from being defined twice on one page.
			if (textFieldTag.getStyleId()!=null && textFieldTag.getStyleId().startsWith(BIRTHDATE_FIELD_TAG)) {
				StringBuffer script = new StringBuffer();
				script.append("<script type=\"text/javascript\">");
				script.append("function validateBirthdate(field){");
				// Expects day/month/year and rebuilds it as month/day/year for the Date
				// constructor. A value that does not split into three parts returns false without
				// prompting.
				script.append("   var splitted = field.value.split('/');");
				script.append("   if(splitted.length==3){");
				script.append("      var date1 = new Date();");
				script.append("      var date2 = new Date();");
				// date1 is now minus 100 years and date2 is now. A date outside that range asks
				// for confirmation, and cancelling clears the field and returns false.
				script.append("      date1.setFullYear(date1.getFullYear()-100);");
				script.append("      var date = new Date(splitted[1]+'/'+splitted[0]+'/'+splitted[2]);");
				script.append("      if(date<date1){");
				script.append("          if(!window.confirm(\""
						+ getI18nService().getMessage("jsp.comu.alerta.dataInferior100anys") + "\")){");
				script.append("             field.value='';");
				script.append("             return false;");
				script.append("          }");
				script.append("      }else if(date>date2){");
				script.append("          if(!window.confirm(\""
						+ getI18nService().getMessage("jsp.comu.alerta.dataSuperiorActual") + "\")){");
				script.append("             field.value='';");
				script.append("             return false;");
				script.append("          }");
				script.append("      }");
				script.append("      return true;");
				script.append("   }");
				script.append("   return false;");
				script.append("}");
				script.append("</script>");		
				JspWriter writer = pageContext.getOut();
				try {
					writer.println(script);
				} catch (IOException e) {
					// Only the IOException's message is kept in the JspException.
					throw new JspException(e.getMessage());
				}
				break;
			}
		}
	}
    
}
