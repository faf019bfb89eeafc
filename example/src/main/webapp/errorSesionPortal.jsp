<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Sessió caducada</title></head>
<body>
<h1>La sessió ha caducat o no hi ha usuari</h1>
<p><a href="/AppJava/inicioPortal.do">Entrar des del portal</a></p>
</body>
</html>
