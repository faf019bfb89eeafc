<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Sense sessió del portal</title></head>
<body>
<h1>No hi ha sessió del portal</h1>
<p>Entreu a l'aplicació des del portal.</p>
<p><a href="inicioPortal.do">Entrar des del portal</a></p>
</body>
</html>
