/*
 * Opens the configuration dialogs of two seeded schedules through the schedule window and checks
 * that what is entered survives a save and a reopen. Setup resets the scheduler tables, seeds two
 * organs and two daily schedules (Contabilizar at list index 0, Consolidar at index 1) and opens
 * the window. configurar selects an entry and clicks Configurar without waiting, because the
 * dialog is modal, then polls for the dialog. The window is disposed after each test.
 */
package belvevik.agendador.processos.contabil;

import static belvevik.agendador.Tela.campo;
import static belvevik.agendador.Tela.clicar;
import static belvevik.agendador.Tela.ler;
import static belvevik.agendador.Tela.naEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvevik.agendador.Banco;
import belvevik.agendador.FrmAgendador;
import belvevik.agendador.Main;
import belvevik.agendador.Tela;

import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Os diálogos de configuração, abertos pelo botão Configurar da janela dos agendamentos.
 * As pastas SMB são as do samba que scripts/testar.sh inicia em 127.0.0.1.
 */
class ConfigurarProcessosTest {

    /**
     * An existing public file, a missing one, and a file on a share that tests true only once
     * credentials are given.
     */
    private static final String PUBLICO = "smb://127.0.0.1/publico/consolidacao.txt";
    private static final String FALTANDO = "smb://127.0.0.1/publico/faltando.txt";
    private static final String RESTRITO = "smb://127.0.0.1/restrito/consolidacao.txt";

    private FrmAgendador frm;

    @BeforeEach
    void abrir() throws Exception {
        Banco.limpar();
        // The organ table is replaced with two known codes, so the contabilização dialog shows
        // these two checkboxes.
        Banco.executar("delete from CONTABIL_ORGAO",
                "insert into CONTABIL_ORGAO values ('010203', 'Prefeitura'), ('020100', 'Câmara')",
                "insert into AGENDADOR_PROCESSO (ID_PROCESSO, DESCRICAO, PROCESSO, TIPO_FREQUENCIA, HORARIO, FREQUENCIA_HORA) values"
                        + " (1, 'Contabilizar', 'CONTABILIZAR', 2, '1970-01-01 08:00:00', 1), (2, 'Consolidar', 'CONSOLIDACAO', 2, '1970-01-01 08:00:00', 1)");
        Main.main(new String[]{"--configurar"});
        frm = Tela.janela(FrmAgendador.class);
    }

    @AfterEach
    void fechar() throws Exception {
        naEdt(() -> frm.dispose());
    }

    /** Seleciona o agendamento e abre o diálogo do seu processo pelo botão Configurar. */
    private <T extends JDialog> T configurar(int indice, Class<T> tipo) throws Exception {
        JList<?> lista = campo(frm, "jList1");
        naEdt(() -> lista.setSelectedIndex(indice));
        // clicar returns at once because the modal dialog would block; janela then waits for it to
        // show.
        clicar(campo(frm, "btnConfigurar"));
        return Tela.janela(tipo);
    }

    private static AbstractButton botao(Object dlg, String nome) throws Exception {
        return campo(dlg, nome);
    }

    @Test
    void contabilizacaoGuardaMesesEOrgaos() throws Exception {
        DlgConfigurarContabilizacao dlg = configurar(0, DlgConfigurarContabilizacao.class);
        Map<String, AbstractButton> orgaos = campo(dlg, "mapOrgaoStr");
        // Keyed by the raw code; the label shows the code in dotted pairs followed by the name.
        assertEquals("01.02.03 - Prefeitura", orgaos.get("010203").getText());
        // Months 3 and 11 and the Câmara organ are checked, then jButton3 is clicked, all in one
        // Swing task.
        naEdt(() -> {
            botao(dlg, "chkMes3").doClick();
            botao(dlg, "chkMes11").doClick();
            orgaos.get("020100").doClick();
            botao(dlg, "jButton3").doClick();
        });
        // A disposed dialog is no longer displayable, which shows the save closed it.
        assertFalse(dlg.isDisplayable());

        DlgConfigurarContabilizacao outro = configurar(0, DlgConfigurarContabilizacao.class);
        Map<String, AbstractButton> marcados = campo(outro, "mapOrgaoStr");
        // Reopening loads the saved choice: the two months with the months option, Câmara checked
        // and Prefeitura clear.
        assertTrue(botao(outro, "chkMes3").isSelected() && botao(outro, "chkMes11").isSelected() && botao(outro, "rdMeses").isSelected());
        assertFalse(botao(outro, "chkMes1").isSelected() || marcados.get("010203").isSelected());
        assertTrue(marcados.get("020100").isSelected());
        naEdt(() -> botao(outro, "jButton2").doClick());
    }

    @Test
    void consolidacaoGuardaOsCamposETestaOsCaminhos() throws Exception {
        DlgConfigurarConsolidacao dlg = configurar(1, DlgConfigurarConsolidacao.class);
        JTable caminhos = campo(dlg, "jTable1");
        naEdt(() -> {
            caminhos.setValueAt(PUBLICO, 0, 0);
            caminhos.setValueAt(FALTANDO, 1, 0);
            caminhos.setValueAt(RESTRITO, 2, 0);
            // Row 3 is left in a live cell editor rather than set on the model, so the test button
            // must pick up the value still being edited.
            caminhos.editCellAt(3, 0);
            ((JTextField) caminhos.getEditorComponent()).setText(PUBLICO);
            botao(dlg, "jButton4").doClick();
        });
        // Column 1 holds each path's test result: the public file true, the missing file and the
        // restricted share false.
        assertEquals(true, caminhos.getValueAt(3, 1));
        assertEquals(true, caminhos.getValueAt(0, 1));
        assertEquals(false, caminhos.getValueAt(1, 1));
        assertEquals(false, caminhos.getValueAt(2, 1));

        naEdt(() -> {
            botao(dlg, "chkAutenticar").doClick();
            ((JTextField) campo(dlg, "txtDominio")).setText("WORKGROUP");
            ((JTextField) campo(dlg, "txtUsuario")).setText("agendsmb");
            ((JTextField) campo(dlg, "txtSenha")).setText("senhaSmb1");
            // With authentication on and these credentials, the restricted path now tests true.
            botao(dlg, "jButton4").doClick();
        });
        assertEquals(true, caminhos.getValueAt(2, 1));
        naEdt(() -> {
            // Row 4 is still being edited when jButton3 saves, and reopening shows FALTANDO there,
            // so the save commits the pending edit.
            caminhos.editCellAt(4, 0);
            ((JTextField) caminhos.getEditorComponent()).setText(FALTANDO);
            botao(dlg, "jButton3").doClick();
        });

        DlgConfigurarConsolidacao outro = configurar(1, DlgConfigurarConsolidacao.class);
        assertTrue(botao(outro, "chkAutenticar").isSelected());
        // Domain, user and password come back as entered.
        assertEquals("WORKGROUP agendsmb senhaSmb1", ler(() -> ((JTextField) campo(outro, "txtDominio")).getText() + " "
                + ((JTextField) campo(outro, "txtUsuario")).getText() + " " + ((JTextField) campo(outro, "txtSenha")).getText()));
        JTable outros = campo(outro, "jTable1");
        assertEquals(RESTRITO, outros.getValueAt(2, 0));
        assertEquals(PUBLICO, outros.getValueAt(0, 0));
        assertEquals(FALTANDO, outros.getValueAt(4, 0));
        naEdt(() -> botao(outro, "jButton2").doClick());
    }
}
