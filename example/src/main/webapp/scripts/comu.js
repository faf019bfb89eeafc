// Scripts comuns de les pàgines de l'exemple.
