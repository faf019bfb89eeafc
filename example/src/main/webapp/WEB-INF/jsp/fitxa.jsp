<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://justicia.gencat.cat/tags-ejcat" prefix="ejcat" %>
<% request.setAttribute("formDisplayMode", "1"); %>
<html>
<head><title>Fitxa</title></head>
<body>
<h1>Fitxa</h1>
<html:errors/>
<% if (request.getAttribute("desat") != null) { %><p>Fitxa desada.</p><% } %>
<html:form action="/fitxa">
	<input type="hidden" name="reqCode" value="desar"/>
	<input type="hidden" name="__Metadata-formIdent__" value="<%= System.nanoTime() %>"/>
	<p>Nom: <ejcat:text name="fitxa" property="nom" styleClass="campNou,campEdicio,campConsulta"/></p>
	<p>Data de naixement (dd/mm/aaaa):
		<ejcat:text name="fitxa" property="dataNaixement" styleId="birthdateFieldTag1" onchange="validateBirthdate(this)"/></p>
	<p>Tipus: <ejcat:select name="fitxa" property="tipus" styleClass="campNou,campEdicio,campConsulta">
		<html:option value="A">Advocat</html:option>
		<html:option value="P">Procurador</html:option>
	</ejcat:select></p>
	<p>Descripció: <ejcat:textarea name="fitxa" property="descripcio" styleClass="campNou,campEdicio,campConsulta"/></p>
	<p>Document: <ejcat:file name="fitxa" property="document" styleClass="campNou,campEdicio,campConsulta"/></p>
	<html:submit value="Desar"/>
</html:form>
<ejcat:configuration useUrlRewrite="true" libraries="comu.js"/>
<p><a href="index.jsp">Inici</a></p>
</body>
</html>
