<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://justicia.gencat.cat/tags-ejcat" prefix="ejcat" %>
<html>
<head><title>Llistat del servei</title></head>
<body>
<h1>Persones (servei)</h1>
<form action="llistatEjb.do" method="get">
	Nom: <input type="text" name="filtre"/> <input type="submit" value="Cercar"/>
</form>
<ejcat:root value="llistaEjb" url="llistatEjb.do" includeParameters="filtre,sortColumn,sortDirection"
	disableHiddenReiniciCerca="true">
	<tr><th>Nom <a href="llistatEjb.do?sortColumn=nom&amp;sortDirection=1">&#9650;</a>
		<a href="llistatEjb.do?sortColumn=nom&amp;sortDirection=-1">&#9660;</a></th></tr>
	<ejcat:row bean="persona">
		<ejcat:column property="nom"/>
	</ejcat:row>
</ejcat:root>
<p><a href="index.jsp">Inici</a></p>
</body>
</html>
