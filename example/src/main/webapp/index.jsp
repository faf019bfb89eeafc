<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Exemple</title></head>
<body>
<h1>Exemple de la llibreria</h1>
<p>Usuari del portal a la sessió: <%= session.getAttribute("usuari") != null ? "sí" : "no" %></p>
<ul>
	<li><a href="inicioPortal.do">Entrar des del portal</a></li>
	<li><a href="llistat.do?reqCode=cerca&amp;vlhSelector=P">Llistat de la base de dades</a></li>
	<li><a href="llistatEjb.do">Llistat del servei</a></li>
	<li><a href="fitxa.do?reqCode=inici">Fitxa</a></li>
	<li><a href="segur/publica.do?reqCode=veure">Mòdul segur: acció pública</a></li>
	<li><a href="segur/privada.do?reqCode=veure">Mòdul segur: acció amb usuari</a></li>
</ul>
</body>
</html>
