/*
 * A Properties object that carregar fills from a UTF-8 file of key=value lines.
 */
package componente;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Propriedades lidas de um arquivo de linhas chave=valor.
 */
public class Propriedades extends Properties {

    private final String arquivo;

    public Propriedades(String arquivo) {
        this.arquivo = arquivo;
    }

    public void carregar() throws IOException {
        for (String linha : Files.readAllLines(Paths.get(arquivo), StandardCharsets.UTF_8)) {
            int i = linha.indexOf('=');
            // Each line is split at its first '='. Lines with no '=', or that start with one, are
            // skipped, and both sides are trimmed, so ' a = b=c ' stores a as b=c.
            if (i > 0) {
                setProperty(linha.substring(0, i).trim(), linha.substring(i + 1).trim());
            }
        }
    }
}
