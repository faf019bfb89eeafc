<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://justicia.gencat.cat/tags-ejcat" prefix="ejcat" %>
<%
	String nom = request.getParameter("nom") == null ? "" : request.getParameter("nom");
	String ordre = "llistat.do?reqCode=cerca&amp;vlhSelector=P&amp;nom=" + java.net.URLEncoder.encode(nom, "UTF-8") + "&amp;sortColumnP=";
%>
<html>
<head><title>Llistat</title></head>
<body>
<h1>Persones (base de dades)</h1>
<form action="llistat.do" method="get">
	<input type="hidden" name="reqCode" value="cerca"/>
	<input type="hidden" name="vlhSelector" value="P"/>
	Nom: <input type="text" name="nom" value="<%= org.apache.struts.taglib.TagUtils.getInstance().filter(nom) %>"/>
	<input type="submit" value="Cercar"/>
	<ejcat:root value="llista" url="llistat.do" id="P" reqCodeOpcional="cerca"
		includeParameters="nom,vlhSelector,sortColumnP,sortDirectionP">
		<tr>
			<th>Nom <a href="<%= ordre %>nom&amp;sortDirectionP=1">&#9650;</a> <a href="<%= ordre %>nom&amp;sortDirectionP=-1">&#9660;</a></th>
			<th>Descripció</th>
			<th>Edat <a href="<%= ordre %>edat&amp;sortDirectionP=1">&#9650;</a> <a href="<%= ordre %>edat&amp;sortDirectionP=-1">&#9660;</a></th>
		</tr>
		<ejcat:row bean="persona">
			<ejcat:column property="nom"/>
			<ejcat:column property="descripcio" maxStringLength="20"/>
			<ejcat:column property="edat"/>
		</ejcat:row>
	</ejcat:root>
</form>
<p>Ordre: ${ejcat:endsWith(param.sortDirectionP, '-1') ? 'descendent' : 'ascendent'}</p>
<p><a href="index.jsp">Inici</a></p>
</body>
</html>
