/*
 * Opens PostgreSQL connections for the tests from the host, porta, bd, usuario and senha entries
 * of acesso.ini. The other helpers run updates, read one value and reset the scheduler tables;
 * each one opens and closes its own connection.
 */
package belvevik.agendador;

import belvevik.modelo.DlgConfigurarSistema;
import componente.Propriedades;
import componente.Util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Acesso dos testes ao banco do acesso.ini, preparado por scripts/banco.sh.
 */
public class Banco {

    public static Connection conectar() throws Exception {
        Propriedades p = new Propriedades("acesso.ini");
        p.carregar();
        // The stored senha is hex-decoded and then digested with the system key, so the password
        // sent is the 32-character digest, not the stored text.
        return DriverManager.getConnection("jdbc:postgresql://" + p.getProperty("host") + ":" + p.getProperty("porta") + "/" + p.getProperty("bd"),
                p.getProperty("usuario"), Util.criptografar32(Util.decriptografarHex(p.getProperty("senha")), DlgConfigurarSistema.chave));
    }

    public static void executar(String... sqls) throws Exception {
        try (Connection c = conectar(); Statement s = c.createStatement()) {
            for (String sql : sqls) {
                s.executeUpdate(sql);
            }
        }
    }

    /** A primeira coluna da primeira linha da consulta, ou null sem linhas. */
    public static Object valor(String sql) throws Exception {
        try (Connection c = conectar(); ResultSet rs = c.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    public static void limpar() throws Exception {
        // Leaves the AGENDADOR rows with EXECUCAO 'S' and a null ULTIMA_EXECUCAO; tests such as
        // statusDoServico then set what they need.
        executar("delete from AGENDADOR_RELATORIO", "delete from AGENDADOR_PROCESSO",
                "update AGENDADOR set EXECUCAO = 'S', ULTIMA_EXECUCAO = null");
    }
}
