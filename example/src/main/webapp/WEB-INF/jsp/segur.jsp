<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Mòdul segur</title></head>
<body>
<h1>Mòdul segur</h1>
<p>Acció <%= request.getAttribute("javax.servlet.forward.servlet_path") %> executada: ${actionOK}</p>
<p><a href="../index.jsp">Inici</a></p>
</body>
</html>
