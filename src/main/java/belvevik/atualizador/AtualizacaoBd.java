/*
 * Reads one stored file from the ATUALIZACAO table, selected by system and path, and copies its
 * bytes to a caller's stream. The caller supplies the connection and it stays open; only the
 * statement is closed here.
 */
package belvevik.atualizador;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Arquivo publicado por um sistema na tabela ATUALIZACAO.
 */
public class AtualizacaoBd {

    private final Connection c;
    private final String sistema;
    private final String caminho;
    private final int versao;

    /**
     * @param versao A versão do arquivo; negativa para a mais recente.
     */
    public AtualizacaoBd(Connection c, String sistema, String caminho, int versao) {
        this.c = c;
        this.sistema = sistema;
        this.caminho = caminho;
        this.versao = versao;
    }

    public String getCaminho() {
        return caminho;
    }

    /**
     * Escreve os bytes do arquivo no fluxo.
     */
    public void escreverAtualizacaoStream(OutputStream out) throws SQLException, IOException {
        // With a negative version the VERSAO filter is left out, and the descending order makes
        // the first row the newest, so versao -1 returns the highest VERSAO. Otherwise the version
        // is written into the SQL as a literal.
        PreparedStatement ps = c.prepareStatement("select ARQUIVO from ATUALIZACAO where SISTEMA = ? and CAMINHO = ?"
                + (versao < 0 ? "" : " and VERSAO = " + versao) + " order by VERSAO desc");
        try {
            ps.setString(1, sistema);
            ps.setString(2, caminho);
            ResultSet rs = ps.executeQuery();
            rs.next();
            InputStream in = rs.getBinaryStream(1);
            in.transferTo(out);
            in.close();
        } finally {
            ps.close();
        }
    }
}
