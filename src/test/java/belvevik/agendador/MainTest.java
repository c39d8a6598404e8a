/*
 * Runs the scheduler as a separate JVM in a temporary folder holding an acesso.ini, then reads the
 * database to see what it did. The checks cover next-run times per frequency, the HTML report a
 * launched process leaves, the scheduler's last-run stamp and the exit code. rodar returns the
 * exit code, a line break and the merged output, so tests check for a 0 or 1 prefix. One test
 * instead runs Main inside this JVM with an external class loader.
 */
package belvevik.agendador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvevik.agendador.processos.contabil.xml.Contabilizacao;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * O agendador rodado como os usuários o rodam: um processo numa pasta com o seu acesso.ini.
 */
class MainTest {

    private static final LocalDate HOJE = LocalDate.now();

    @TempDir
    Path pasta;

    @BeforeEach
    void limpar() throws Exception {
        Banco.limpar();
    }

    private static void agendar(int id, String processo, TipoFrequencia tipo, int horas, String dias, LocalDateTime proxima, String xml) throws Exception {
        // A null xml becomes SQL null; otherwise it is quoted as given, so it must contain no
        // single quote.
        Banco.executar("insert into AGENDADOR_PROCESSO (ID_PROCESSO, DESCRICAO, PROCESSO, TIPO_FREQUENCIA, HORARIO, FREQUENCIA_HORA,"
                + " FREQUENCIA_DIAS, PROXIMA_EXECUCAO, CONFIG_XML) values (" + id + ", 'P" + id + "', '" + processo + "', " + tipo.ordinal()
                + ", '1970-01-01 10:00:00', " + horas + ", '" + dias + "', '" + Timestamp.valueOf(proxima) + "', " + (xml == null ? "null" : "'" + xml + "'") + ")");
    }

    private static LocalDateTime proxima(int id) throws Exception {
        return ((Timestamp) Banco.valor("select PROXIMA_EXECUCAO from AGENDADOR_PROCESSO where ID_PROCESSO = " + id)).toLocalDateTime();
    }

    private static String relatorio(int id) throws Exception {
        return (String) Banco.valor("select HTML_DATA from AGENDADOR_RELATORIO where ID_PROCESSO = " + id);
    }

    /** Roda o agendador num processo próprio na pasta, com o acesso.ini dado; devolve o código de saída e a saída. */
    private String rodar(String acessoIni) throws Exception {
        Files.write(pasta.resolve("acesso.ini"), acessoIni.getBytes(StandardCharsets.UTF_8));
        // The child inherits this JVM's class path and runs Main with no arguments in the
        // temporary folder, where it finds the acesso.ini written just before.
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), Main.class.getName())
                .directory(pasta.toFile()).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a child that fills the pipe buffer cannot
        // stall.
        String saida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor() + "\n" + saida;
    }

    private String rodar() throws Exception {
        // Copies the project's own acesso.ini, so the child uses the same database as Banco.
        return rodar(new String(Files.readAllBytes(Paths.get("acesso.ini")), StandardCharsets.UTF_8));
    }

    /** Tira do ar os jars do almoxarifado durante a ação. */
    private static void semJarAlmoxarifado(Execucao acao) throws Exception {
        Banco.executar("update ATUALIZACAO set SISTEMA = 'ALMOXARIFADO_FORA' where SISTEMA = 'ALMOXARIFADO'");
        // finally restores the ATUALIZACAO rows even when the action or its assertion fails.
        try {
            acao.executar();
        } finally {
            Banco.executar("update ATUALIZACAO set SISTEMA = 'ALMOXARIFADO' where SISTEMA = 'ALMOXARIFADO_FORA'");
        }
    }

    interface Execucao {
        void executar() throws Exception;
    }

    @Test
    void contabilizacaoDevidaRodaComSuaConfiguracao() throws Exception {
        // Months 3 and 11 and organ 010203 are serialized by XStream into CONFIG_XML. The report
        // must echo them, which shows the launched process received its configuration.
        Contabilizacao conf = new Contabilizacao();
        conf.getMeses().add(3);
        conf.getMeses().add(11);
        conf.getOrgaos().add("010203");
        agendar(1, "CONTABILIZAR", TipoFrequencia.diariamente, 1, "", HOJE.minusDays(1).atTime(8, 30), new XStream().toXML(conf));

        assertTrue(rodar().startsWith("0\n"));

        String html = relatorio(1);
        assertTrue(html.contains("--contabilizar 1"), html);
        assertTrue(html.contains("Meses: [3, 11]"), html);
        assertTrue(html.contains("Órgãos: [010203]"), html);
        LocalDateTime ultima = ((Timestamp) Banco.valor("select ULTIMA_EXECUCAO from AGENDADOR")).toLocalDateTime();
        // The scheduler stamps its own last run with the current time, checked within five
        // minutes.
        assertTrue(ultima.isAfter(LocalDateTime.now().minusMinutes(5)));
        // A daily job due yesterday at 08:30 moves to tomorrow at 08:30, and its last run is
        // recorded as today at 08:30, not the actual clock time.
        assertEquals(HOJE.plusDays(1).atTime(8, 30), proxima(1));
        assertEquals(HOJE.atTime(8, 30), ((Timestamp) Banco.valor("select ULTIMA_EXECUCAO from AGENDADOR_PROCESSO where ID_PROCESSO = 1")).toLocalDateTime());
    }

    @Test
    void proximaExecucaoSegueAFrequencia() throws Exception {
        // Rows 1 to 4 have been due since yesterday at 10:00; row 5 is not due until tomorrow.
        LocalDateTime ontem = HOJE.minusDays(1).atTime(10, 0);
        agendar(1, "CONTABILIZAR", TipoFrequencia.semanalmente, 1, "", ontem, null);
        agendar(2, "CONTABILIZAR", TipoFrequencia.mensalmente, 1, "", ontem, null);
        agendar(3, "CONTABILIZAR", TipoFrequencia.aCadaHora, 3, "", ontem, null);
        agendar(4, "CONTABILIZAR", TipoFrequencia.somenteOsDias, 1, "26", ontem, null);
        agendar(5, "CONTABILIZAR", TipoFrequencia.diariamente, 1, "", HOJE.plusDays(1).atTime(10, 0), null);

        assertTrue(rodar().startsWith("0\n"));

        // Expected: one week and one month from today, today at 13:00 for every 3 hours, and the
        // next Monday or Friday for days 26.
        assertEquals(HOJE.plusWeeks(1).atTime(10, 0), proxima(1));
        assertEquals(HOJE.plusMonths(1).atTime(10, 0), proxima(2));
        assertEquals(HOJE.atTime(13, 0), proxima(3));
        LocalDate dia = HOJE.plusDays(1);
        // Walks forward from tomorrow to the first Monday or Friday, the days coded 2 and 6.
        while (dia.getDayOfWeek() != DayOfWeek.MONDAY && dia.getDayOfWeek() != DayOfWeek.FRIDAY) {
            dia = dia.plusDays(1);
        }
        assertEquals(dia.atTime(10, 0), proxima(4));
        assertEquals(HOJE.plusDays(1).atTime(10, 0), proxima(5));
        // Row 5 was not due, so it keeps its next run and gets no report.
        assertNull(relatorio(5));
    }

    @Test
    void processoSemJarPublicadoRelataAExcecaoEOAgendadorConfirma() throws Exception {
        agendar(1, "ATUALIZAR_ESTOQUE_CONFERENCIA", TipoFrequencia.diariamente, 1, "", HOJE.minusDays(1).atTime(10, 0), null);

        // With this process's jars hidden, its run ends in an exception. The scheduler must still
        // exit with 0, report the exception and move the row to tomorrow.
        semJarAlmoxarifado(() -> assertTrue(rodar().startsWith("0\n")));

        assertTrue(relatorio(1).contains("O processo gerou uma exceção"), relatorio(1));
        assertEquals(HOJE.plusDays(1).atTime(10, 0), proxima(1));
        assertTrue(Banco.valor("select ULTIMA_EXECUCAO from AGENDADOR") != null);
    }

    @Test
    void falhaAoConectarSaiComCodigo1() throws Exception {
        String ini = new String(Files.readAllBytes(Paths.get("acesso.ini")), StandardCharsets.UTF_8);
        // A wrong password must give exit code 1 with a connection-failure message. The second ini
        // selects firebird and expects a host-not-found message, also with code 1.
        String saida = rodar(ini.replaceAll("senha=.*", "senha=6f7574726173656e6861"));
        assertTrue(saida.startsWith("1\n") && saida.contains("Falha ao conectar"), saida);

        saida = rodar("sgbd=firebird\nhost=127.0.0.1\nbd=/dados/contabil.fdb\nusuario=SYSDBA\nsenha=6d61737465726b6579\n");
        assertTrue(saida.startsWith("1\n") && saida.contains("O host especificado não foi encontrado"), saida);
    }

    @Test
    void classLoaderExternoFornecePlugins() throws Exception {
        agendar(1, "ATUALIZAR_ESTOQUE_CONFERENCIA", TipoFrequencia.diariamente, 1, "", HOJE.minusDays(1).atTime(10, 0), null);
        URL jar = new File("target/stubs/almoxarifado.jar").toURI().toURL();
        // The external loader's parent is the test's loader. With the published jars hidden, the
        // almoxarifado process must come from this jar, and Main runs inside this JVM.
        Main.setExternalClassLoader(new URLClassLoader(new URL[]{jar}, getClass().getClassLoader()));

        semJarAlmoxarifado(() -> Main.main(new String[0]));

        // The report line carries the arguments from the process's getParametros for row id 1.
        assertTrue(relatorio(1).contains("<b>Almoxarifado</b>: --processo --atualizar-estoque-conferencia 1"), relatorio(1));
    }
}
