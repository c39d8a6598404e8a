/*
 * Drives the schedule window end to end. Each test resets the scheduler tables, opens the window
 * through Main with --configurar, works its private fields through Tela on the Swing thread,
 * answers message dialogs, and checks both widgets and database rows. Clicks that open a modal
 * message go through clicar, which does not wait, and responder then finds and answers that
 * message. Clicks without a dialog use naEdt, so the test waits for them. The window is disposed
 * after each test so the next one finds a new instance.
 */
package belvevik.agendador;

import static belvevik.agendador.Tela.campo;
import static belvevik.agendador.Tela.clicar;
import static belvevik.agendador.Tela.ler;
import static belvevik.agendador.Tela.naEdt;
import static belvevik.agendador.Tela.responder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A janela dos agendamentos, aberta como o usuário a abre (Main --configurar), sob Xvfb.
 */
class FrmAgendadorTest {

    /**
     * Day/month/year with 24-hour time, the text form in which the window's date fields are
     * compared.
     */
    private static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /**
     * Computed once when the class loads and shared by every seeded row and expected value.
     */
    private static final LocalDate AMANHA = LocalDate.now().plusDays(1);

    private FrmAgendador frm;

    @BeforeEach
    void limpar() throws Exception {
        Banco.limpar();
    }

    @AfterEach
    void fechar() throws Exception {
        // Guarded because a test can fail before abrir assigns frm.
        if (frm != null) {
            naEdt(() -> frm.dispose());
        }
    }

    private void abrir() throws Exception {
        Main.main(new String[]{"--configurar"});
        // janela polls up to 200 times at 50 ms, about ten seconds, for a showing FrmAgendador.
        frm = Tela.janela(FrmAgendador.class);
    }

    private void texto(String campo, String texto) throws Exception {
        JTextField f = campo(frm, campo);
        // Set on the Swing thread, and naEdt waits, so the next step sees the new text.
        naEdt(() -> f.setText(texto));
    }

    private String texto(String campo) throws Exception {
        JTextField f = campo(frm, campo);
        return ler(f::getText);
    }

    private AbstractButton botao(String campo) throws Exception {
        return campo(frm, campo);
    }

    private void selecionar(int indice) throws Exception {
        JList<?> lista = campo(frm, "jList1");
        naEdt(() -> lista.setSelectedIndex(indice));
    }

    /**
     * tipo is stored by its ordinal and HORARIO holds only a time on the epoch date. The next run
     * is tomorrow at 07:45 and the last run today at 07:45.
     */
    private static void agendar(int id, TipoFrequencia tipo, int horas, String dias) throws Exception {
        Banco.executar("insert into AGENDADOR_PROCESSO (ID_PROCESSO, DESCRICAO, PROCESSO, TIPO_FREQUENCIA, HORARIO, FREQUENCIA_HORA, FREQUENCIA_DIAS,"
                + " PROXIMA_EXECUCAO, ULTIMA_EXECUCAO) values (" + id + ", 'Agendamento " + id + "', 'CONSOLIDACAO', " + tipo.ordinal()
                + ", '1970-01-01 07:45:00', " + horas + ", '" + dias + "', '" + AMANHA + " 07:45:00', '" + AMANHA.minusDays(1) + " 07:45:00')");
    }

    @Test
    void statusDoServico() throws Exception {
        // Half an hour ago, cut to whole seconds so it matches after the round trip through the
        // dd/MM/yyyy HH:mm:ss text.
        LocalDateTime execucao = LocalDateTime.now().minusMinutes(30).withNano(0);
        Banco.executar("update AGENDADOR set ULTIMA_EXECUCAO = '" + Timestamp.valueOf(execucao) + "'");
        abrir();
        JLabel status = campo(frm, "lbStatus");
        assertEquals("em execução", status.getText());
        assertEquals(execucao.format(BR), texto("txtHorario3"));
        JComboBox<?> processos = campo(frm, "txtProcesso");
        // One entry per catalog process, the same five that ProcessoAgendavelLoaderTest counts.
        assertEquals(5, processos.getItemCount());
        naEdt(() -> frm.dispose());

        // Now two and a half hours old, which the window reports as a timeout.
        Banco.executar("update AGENDADOR set ULTIMA_EXECUCAO = ULTIMA_EXECUCAO - interval '2 hours'");
        abrir();
        assertEquals("parado (timeout)", ((JLabel) campo(frm, "lbStatus")).getText());
        naEdt(() -> frm.dispose());

        Banco.executar("delete from AGENDADOR");
        try {
            abrir();
            assertEquals("parado (nunca executado)", ((JLabel) campo(frm, "lbStatus")).getText());
        } finally {
            // Puts one AGENDADOR row back even if the assertion fails, so later tests and limpar's
            // update have a row to work on.
            Banco.executar("insert into AGENDADOR (EXECUCAO) values ('S')");
        }
    }

    @Test
    void novoAgendamentoSalvoEAlterado() throws Exception {
        abrir();
        // clicar queues the click with invokeLater, and the later naEdt calls run after it on the
        // same Swing queue. The fields are therefore filled after the new entry is started.
        clicar(botao("jButton3"));
        texto("txtDescricao", "Contabilização noturna");
        JComboBox<?> processos = campo(frm, "txtProcesso");
        naEdt(() -> processos.setSelectedItem(ProcessoAgendavelLoader.getProcessoPorId("CONTABILIZAR")));
        naEdt(() -> botao("rdSomenteDias").doClick());
        naEdt(() -> botao("chkSeg").doClick());
        naEdt(() -> botao("chkSex").doClick());
        texto("txtHorario", "22:15:00");
        texto("txtHorario1", AMANHA.atTime(22, 15).format(BR));

        clicar(botao("jButton4"));
        assertEquals("Inserido com sucesso!", responder(JOptionPane.OK_OPTION));

        // The checked Monday and Friday boxes are stored as the digits 2 and 6, and somenteOsDias
        // as 4. In the same coding, day string 17 means Sunday and Saturday.
        assertEquals("Contabilização noturna", Banco.valor("select DESCRICAO from AGENDADOR_PROCESSO where PROCESSO = 'CONTABILIZAR'"
                + " and TIPO_FREQUENCIA = 4 and FREQUENCIA_DIAS = '26' and cast(HORARIO as time) = '22:15:00'"
                + " and PROXIMA_EXECUCAO = '" + AMANHA + " 22:15:00'"));
        JList<?> lista = campo(frm, "jList1");
        // After the insert, the new entry stays selected, so the next save acts on it.
        assertEquals("Contabilização noturna", String.valueOf(lista.getSelectedValue()));

        texto("txtDescricao", "Contabilização diária");
        naEdt(() -> botao("rdDiariamente").doClick());
        clicar(botao("jButton4"));
        assertEquals("Alterado com sucesso!", responder(JOptionPane.OK_OPTION));
        // Switching to daily, stored as 2, keeps the next run already typed.
        assertEquals(1L, Banco.valor("select count(*) from AGENDADOR_PROCESSO where DESCRICAO = 'Contabilização diária' and TIPO_FREQUENCIA = 2"
                + " and PROXIMA_EXECUCAO = '" + AMANHA + " 22:15:00'"));
        // Still one row, so the second save updated the row instead of inserting another.
        assertEquals(1L, Banco.valor("select count(*) from AGENDADOR_PROCESSO"));
    }

    @Test
    void novoAgendamentoQueFalhouSalvaDeNovo() throws Exception {
        // Uses the entity without the window. A 101-character description makes salvar throw
        // SQLException, and a second salvar on the same object must then succeed and store the
        // corrected description.
        ProcessoAgendavelEnt ent = new ProcessoAgendavelEnt();
        ent.setDescricao("x".repeat(101));
        ent.setProcesso(ProcessoAgendavelLoader.getProcessoPorId("CONSOLIDACAO"));
        ent.setTipoFrequencia(TipoFrequencia.diariamente);
        ent.setHorario(new Date());
        try (Connection c = Banco.conectar()) {
            assertThrows(SQLException.class, () -> ent.salvar(c));
        }
        ent.setDescricao("Consolidação");
        try (Connection c = Banco.conectar()) {
            ent.salvar(c);
        }
        assertEquals("Consolidação", Banco.valor("select DESCRICAO from AGENDADOR_PROCESSO"));
    }

    @Test
    void salvarAlertaOsCamposInvalidos() throws Exception {
        abrir();
        // Each clicar and responder pair checks one rule in turn: description, process, time,
        // next-run time. Afterwards, no row may exist.
        clicar(botao("jButton4"));
        assertEquals("Digite uma descrição!", responder(JOptionPane.OK_OPTION));

        // naEdt waits for the new entry to be set up before the description is typed.
        naEdt(() -> botao("jButton3").doClick());
        texto("txtDescricao", "Consolidação");
        clicar(botao("jButton4"));
        assertEquals("Selecione um processo!", responder(JOptionPane.OK_OPTION));

        JComboBox<?> processos = campo(frm, "txtProcesso");
        naEdt(() -> processos.setSelectedIndex(0));
        // An hour of 25 is out of range, so the time is rejected.
        texto("txtHorario", "25:00:00");
        clicar(botao("jButton4"));
        assertEquals("Digite um horário válido!", responder(JOptionPane.OK_OPTION));

        texto("txtHorario", "08:00:00");
        // Lacks the four-digit year and the time part of the expected format.
        texto("txtHorario1", "12/12/20");
        clicar(botao("jButton4"));
        assertEquals("Digite um horário de próxima execução válido!", responder(JOptionPane.OK_OPTION));
        assertEquals(0L, Banco.valor("select count(*) from AGENDADOR_PROCESSO"));
    }

    @Test
    void selecionarPreencheOsCampos() throws Exception {
        // Row 1 runs on days 17, shown as Sunday and Saturday checked; row 2 runs every 6 hours.
        agendar(1, TipoFrequencia.somenteOsDias, 1, "17");
        agendar(2, TipoFrequencia.aCadaHora, 6, "");
        abrir();

        selecionar(0);
        assertEquals("Agendamento 1", texto("txtDescricao"));
        assertEquals("Consolidação", String.valueOf(((JComboBox<?>) campo(frm, "txtProcesso")).getSelectedItem()));
        assertTrue(botao("rdSomenteDias").isSelected());
        // The day boxes are enabled under somenteOsDias. For the hourly row they are cleared and
        // disabled, and so is the time field.
        assertTrue(botao("chkDom").isSelected() && botao("chkSab").isSelected() && botao("chkDom").isEnabled());
        assertFalse(botao("chkSeg").isSelected());
        assertEquals("07:45:00", texto("txtHorario"));
        assertEquals(AMANHA.atTime(7, 45).format(BR), texto("txtHorario1"));
        assertEquals(AMANHA.minusDays(1).atTime(7, 45).format(BR), texto("txtHorario2"));
        assertTrue(botao("btnConfigurar").isEnabled());

        selecionar(1);
        assertTrue(botao("rdACadaHora").isSelected());
        JComboBox<?> horas = campo(frm, "txtFreq");
        assertEquals("6", horas.getSelectedItem());
        assertTrue(horas.isEnabled());
        assertFalse(botao("chkDom").isSelected() || botao("chkDom").isEnabled());
        assertFalse(((JTextField) campo(frm, "txtHorario")).isEnabled());
    }

    @Test
    void removerPedeConfirmacao() throws Exception {
        agendar(1, TipoFrequencia.diariamente, 1, "");
        abrir();
        selecionar(0);

        clicar(botao("jButton5"));
        // Answering no leaves the row in place.
        responder(JOptionPane.NO_OPTION);
        assertEquals(1L, Banco.valor("select count(*) from AGENDADOR_PROCESSO"));

        clicar(botao("jButton5"));
        assertEquals("Tem certeza que deseja remover o item selecionado?", responder(JOptionPane.YES_OPTION));
        // An empty task on the Swing thread waits until the removal that the yes answer triggered
        // has run, so the database check sees it.
        naEdt(() -> { });
        assertEquals(0L, Banco.valor("select count(*) from AGENDADOR_PROCESSO"));
        assertEquals(0, ((JList<?>) campo(frm, "jList1")).getModel().getSize());
    }

    @Test
    void relatorioDeExecucaoMostraOsResultados() throws Exception {
        agendar(1, TipoFrequencia.diariamente, 1, "");
        // 51 reports, one more than the default view shows, so both the limit and its checkbox can
        // be checked.
        for (int i = 1; i <= 51; i++) {
            Banco.executar("insert into AGENDADOR_RELATORIO values (" + i + ", '<b>Resultado " + i + "</b>', 1, '" + AMANHA + " 07:45:00')");
        }
        abrir();
        clicar(botao("jButton6"));
        DlgRelatorioExecucao dlg = Tela.janela(DlgRelatorioExecucao.class);
        JTable tabela = campo(dlg, "jTable1");
        assertEquals(50, (int) ler(tabela::getRowCount));
        // Row 0 holds report 51, so the newest id is listed first.
        assertEquals(51, tabela.getValueAt(0, 0));
        assertEquals("Agendamento 1", tabela.getValueAt(0, 1));
        assertEquals(AMANHA.atTime(7, 45).format(BR), tabela.getValueAt(0, 2));

        naEdt(() -> tabela.setRowSelectionInterval(0, 0));
        // Selecting the row shows that report's HTML in the text pane.
        assertTrue(((JTextPane) campo(dlg, "txtDescricao")).getText().contains("<b>Resultado 51</b>"));

        AbstractButton ultimos = campo(dlg, "ck50Ultimos");
        // Toggling the last-50 box lifts the limit, and all 51 rows appear.
        naEdt(ultimos::doClick);
        assertEquals(51, (int) ler(tabela::getRowCount));
        naEdt(() -> ((AbstractButton) campo(dlg, "jButton2")).doClick());
    }
}
