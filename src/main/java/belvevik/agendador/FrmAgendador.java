/*
 * Swing window for maintaining the scheduled process entries stored in AGENDADOR_PROCESSO, and for
 * showing the scheduler's state read from the first row of AGENDADOR. The constructor first fills
 * the process combo from ProcessoAgendavelLoader. It then loads each saved entry into the list and
 * derives a running or stopped label plus the last run time. Selecting a list entry copies its
 * fields into the form. Salvar copies the form back into that entry or into a new one, persists it
 * on its own connection and commits. Remover deletes and commits before it drops the list row. The
 * five frequency radio buttons share one handler that enables only the inputs the chosen mode
 * uses. The list model, the form fields and the list's selected index are the state that every
 * handler reads.
 */
package belvevik.agendador;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FrmAgendador extends JFrame {

    /**
     * Source of a fresh Connection for each database step; every method here closes the connection
     * it opens in a finally block. The same object is handed to a process before configuring it
     * and to the report dialog.
     */
    private Acesso acesso;
    /**
     * Time-of-day pattern used both to fill and to parse the Horário field, so that field's text
     * must be a 24-hour HH:mm:ss value such as 14:05:00.
     */
    private SimpleDateFormat sdf;
    /**
     * Full date-time pattern shared by the next-run, entry last-run and scheduler last-run fields.
     * The same pattern parses the next-run text on save, so what is displayed can be typed back
     * unchanged.
     */
    private SimpleDateFormat sdfTimestamp;
    private ButtonGroup buttonGroup1;
    private JButton btnConfigurar;
    private JCheckBox chkDom;
    private JCheckBox chkQua;
    private JCheckBox chkQui;
    private JCheckBox chkSab;
    private JCheckBox chkSeg;
    private JCheckBox chkSex;
    private JCheckBox chkTer;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Holds ProcessoAgendavelEnt objects in a DefaultListModel. Its selected index decides whether
     * Salvar inserts (index -1) or updates the selected entity.
     */
    private JList jList1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    public EddyLinkLabel labAjuda2;
    private JLabel lbHorario1;
    private JLabel lbHorario2;
    private JLabel lbHorario3;
    private JLabel lbHorario4;
    /**
     * Filled once by the constructor with the scheduler state and exposed through getLbStatus.
     */
    private JLabel lbStatus;
    private JLabel lbStatus1;
    private JRadioButton rdACadaHora;
    private JRadioButton rdDiariamente;
    private JRadioButton rdMensalmente;
    private JRadioButton rdSemanalmente;
    private JRadioButton rdSomenteDias;
    private JTextField txtDescricao;
    /**
     * Hour interval choices "1" to "23" held as strings; enabled only while the every-N-hours mode
     * is selected.
     */
    private JComboBox txtFreq;
    /**
     * Time of day for the entry; disabled, and skipped by validation, in every-N-hours mode.
     */
    private EddyFormattedTextField txtHorario;
    /**
     * Editable next-run date-time. A blank masked value saves as null.
     */
    private EddyFormattedTextField txtHorario1;
    /**
     * Read-only display of the selected entry's last run.
     */
    private EddyFormattedTextField txtHorario2;
    /**
     * Read-only display of the scheduler's own last run, taken from AGENDADOR.
     */
    private EddyFormattedTextField txtHorario3;
    private JComboBox txtProcesso;

    /**
     * initComponents must run first, because every later step writes into the components it
     * creates. A failure loading the list is shown to the user but does not stop the status check.
     * A failure in the status check is only printed, and the last-run field is filled afterwards
     * either way.
     */
    public FrmAgendador(Window parent, Acesso acesso) {
        initComponents();
        this.setLocationRelativeTo(parent);
        this.acesso = acesso;
        sdf = new SimpleDateFormat("HH:mm:ss");
        sdfTimestamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // New entries default to the current local clock time. Selecting a list entry overwrites
        // it with that entry's time.
        txtHorario.setText(sdf.format(new Date()));
        // The first item added to an empty combo becomes its selection. That fires the combo's
        // action listener, so the Configurar button already reflects the first process before the
        // window is shown.
        for (ProcessoAgendavelInterf process : ProcessoAgendavelLoader.getProcessoCollection()) {
            txtProcesso.addItem(process);
        }
        try {
            preencherTabela();
        } catch (Exception ex) {
            Util.erro("Falha ao preencher itens.", ex);
        }
        try {
            // The status query runs on its own connection. Any exception here is printed only,
            // which leaves lbStatus without text.
            Connection c = acesso.novaTransacao();
            try {
                String sql = "SELECT EXECUCAO, ULTIMA_EXECUCAO from AGENDADOR";
                ResultSet rs = c.createStatement().executeQuery(sql);
                boolean execucao;
                String motivo = "";
                // Three outcomes: no row gives "parado (nunca executado)"; EXECUCAO other than "S"
                // gives plain "parado"; "S" counts as running only if the last run is recent
                // enough.
                if (rs.next()) {
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        // The last run must be under 3,600,000 ms behind the server clock.
                        // Example: a last run 30 minutes ago differs by 1,800,000 ms and shows "em
                        // execução"; 90 minutes ago differs by 5,400,000 ms and shows "parado
                        // (timeout)". A null timestamp also counts as a timeout.
                        if (rs.getTimestamp(2) != null && acesso.getHorarioServidor().getTime() - rs.getTimestamp(2).getTime() < 3600000) { //timeout de uma hora
                            execucao = true;
                        } else {
                            execucao = false;
                            motivo = " (timeout)";
                        }
                    } else {
                        execucao = false;
                    }
                } else {
                    execucao = false;
                    motivo = " (nunca executado)";
                }
                if (execucao) {
                    lbStatus.setForeground(Color.blue);
                    lbStatus.setText("em execução");
                } else {
                    lbStatus.setForeground(Color.red);
                    lbStatus.setText("parado" + motivo);
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the status block whatever its outcome, and handles its own errors.
        preencherUltimaExc();
    }

    /**
     * Reads every ID from AGENDADOR_PROCESSO and lets a new entity load its own fields through the
     * same connection, so the connection stays open until the loop ends. Rows are appended to the
     * model in query order. An SQLException propagates to the constructor, which reports it.
     */
    private void preencherTabela() throws SQLException {
        Connection c = acesso.novaTransacao();
        jList1.removeAll();
        // The cast depends on initComponents having installed a DefaultListModel on jList1.
        DefaultListModel mdl = (DefaultListModel) jList1.getModel();
        try {
            String sql = "select ID_PROCESSO from AGENDADOR_PROCESSO";
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                ProcessoAgendavelEnt ent = new ProcessoAgendavelEnt();
                // carregar reuses connection c while rs is still open on it.
                ent.carregar(c, rs.getInt(1));
                mdl.addElement(ent);
            }
            rs.getStatement().close();
        } finally {
            c.close();
        }
    }

    /**
     * Shows the scheduler's last run from the first AGENDADOR row. A null timestamp clears the
     * field, while no row at all leaves it untouched. Errors in the query or the close are logged
     * rather than shown to the user.
     */
    private void preencherUltimaExc() {
        Connection c = acesso.novaTransacao();
        try {
            String sql = "select ULTIMA_EXECUCAO from AGENDADOR";
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                txtHorario3.setText(rs.getTimestamp(1) != null ? sdfTimestamp.format(rs.getTimestamp(1)) : "");
            }
            rs.getStatement().close();
        } catch (Exception ex) {
            Logger.getLogger(FrmAgendador.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                Logger.getLogger(FrmAgendador.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Resets only the description, the process and the list selection. The time, the frequency
     * mode, the day boxes and the next-run text keep their current values.
     */
    private void limpar() {
        txtDescricao.setText("");
        // Setting index -1 empties the combo selection; when a process was selected, this fires
        // txtProcessoActionPerformed, which disables Configurar.
        txtProcesso.setSelectedIndex(-1);
        // When a row was selected, clearing fires jList1ValueChanged with index -1, which calls
        // limpar once more. That second pass finds nothing left to change.
        jList1.clearSelection();
    }

    /**
     * Validates the form, fills an entity from it, saves and commits, and then inserts or replaces
     * the entity in the list. Each validation failure shows a message and returns without touching
     * the database.
     */
    private void salvar() {
        // Checks run in this order: non-blank description, a selected process, then a valid time.
        if (txtDescricao.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite uma descrição!");
        } else if (txtProcesso.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um processo!");
        } else if (txtHorario.isEnabled() && !Util.isTime(txtHorario.getText())) {
            Util.mensagemAlerta("Digite um horário válido!");
        } else {
            ProcessoAgendavelEnt process;
            // No selection means a new entity. Otherwise the selected list object itself is
            // changed in place.
            if (jList1.getSelectedIndex() == -1) {
                process = new ProcessoAgendavelEnt();
            } else {
                process = (ProcessoAgendavelEnt) jList1.getSelectedValue();
            }

            process.setDescricao(txtDescricao.getText());
            // The combo always holds one of the strings "1" to "23", so Byte.parseByte stays in
            // range. For example "12" gives 12.
            process.setFrequenciaHora(Byte.parseByte(txtFreq.getSelectedItem().toString()));
            // Days are encoded as digits in Sunday-first order, Dom=1 through Sáb=7, appended in
            // that order. Seg and Sex checked give "26", and no box checked gives an empty string.
            // The boxes are saved whatever mode is selected, and jList1ValueChanged decodes the
            // same digits.
            String frequenciaDias = "";
            if (chkDom.isSelected()) {
                frequenciaDias += "1";
            }
            if (chkSeg.isSelected()) {
                frequenciaDias += "2";
            }
            if (chkTer.isSelected()) {
                frequenciaDias += "3";
            }
            if (chkQua.isSelected()) {
                frequenciaDias += "4";
            }
            if (chkQui.isSelected()) {
                frequenciaDias += "5";
            }
            if (chkSex.isSelected()) {
                frequenciaDias += "6";
            }
            if (chkSab.isSelected()) {
                frequenciaDias += "7";
            }
            process.setFrequenciaDias(frequenciaDias);

            try {
                // The mask is stripped first, so an untouched field counts as empty and stores
                // null rather than failing to parse. Any other text must match dd/MM/yyyy
                // HH:mm:ss, or the save stops here before anything is written.
                if (Util.desmascarar(txtHorario1.getMask(), txtHorario1.getText()).trim().isEmpty()) {
                    process.setProximaExecucao(null);
                } else {
                    process.setProximaExecucao(sdfTimestamp.parse(txtHorario1.getText()));
                }
            } catch (ParseException ex) {
                Util.mensagemAlerta("Digite um horário de próxima execução válido!");
                return;
            }
            try {
                // Parsing only HH:mm:ss yields a Date whose date part is the epoch day and whose
                // clock fields hold the entered time.
                process.setHorario(sdf.parse(txtHorario.getText()));
            } catch (ParseException ex) {
                throw new RuntimeException(ex);
            }
            process.setProcesso((ProcessoAgendavelInterf) txtProcesso.getSelectedItem());
            // Maps the selected radio button to the stored mode. The final else covers
            // Semanalmente, so exactly one mode is always set.
            TipoFrequencia tipoFrequencia;
            if (rdMensalmente.isSelected()) {
                tipoFrequencia = TipoFrequencia.mensalmente;
            } else if (rdACadaHora.isSelected()) {
                tipoFrequencia = TipoFrequencia.aCadaHora;
            } else if (rdDiariamente.isSelected()) {
                tipoFrequencia = TipoFrequencia.diariamente;
            } else if (rdSomenteDias.isSelected()) {
                tipoFrequencia = TipoFrequencia.somenteOsDias;
            } else {
                tipoFrequencia = TipoFrequencia.semanalmente;
            }
            process.setTipoFrequencia(tipoFrequencia);
            // Persisting and committing share one fresh connection, which is closed in every case.
            // On any exception the error is shown and the list model is left unchanged.
            try {
                Connection c = acesso.novaTransacao();
                try {
                    process.salvar(c);
                    c.commit();
                } finally {
                    c.close();
                }
            } catch (Exception ex) {
                Util.erro("Falha ao salvar.", ex);
                return;
            }
            // A selected index of -1 still means a new entity was saved. Selecting the appended
            // last row fires jList1ValueChanged, which reloads the form from the saved entity.
            if (jList1.getSelectedIndex() == -1) {
                ((DefaultListModel) jList1.getModel()).addElement(process);
                jList1.setSelectedIndex(jList1.getModel().getSize() - 1);
                Util.mensagemInformacao("Inserido com sucesso!");
            } else {
                ((DefaultListModel) jList1.getModel()).set(jList1.getSelectedIndex(), process);
                Util.mensagemInformacao("Alterado com sucesso!");
            }
        }
    }

    public JLabel getLbStatus() {
        return lbStatus;
    }

    /**
     * Deletion needs both a selection and a confirmation. The row leaves the model only after the
     * commit returns, so a failed delete keeps it in the list and shows the error through
     * Util.erro.
     */
    private void remover() {
        if (jList1.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else if (Util.confirmado("Tem certeza que deseja remover o item selecionado?")) {
            ProcessoAgendavelEnt process = (ProcessoAgendavelEnt) jList1.getSelectedValue();
            try {
                Connection c = acesso.novaTransacao();
                try {
                    process.remover(c);
                    c.commit();
                    ((DefaultListModel) jList1.getModel()).remove(jList1.getSelectedIndex());
                } finally {
                    c.close();
                }
            } catch (Exception ex) {
                Util.erro("Falha ao remover.", ex);
            }
        }
    }

    /**
     * Builds and lays out all widgets and connects each listener to a handler method. The initial
     * state, with Mensalmente selected and the hour combo and day boxes disabled, matches what
     * rdACadaHoraActionPerformed sets for monthly mode.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        lbStatus1 = new JLabel();
        jButton2 = new JButton();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jButton5 = new JButton();
        labAjuda2 = new EddyLinkLabel();
        lbStatus = new JLabel();
        jButton6 = new JButton();
        txtHorario3 = new EddyFormattedTextField();
        lbHorario4 = new JLabel();
        jPanel1 = new JPanel();
        txtDescricao = new JTextField();
        chkDom = new JCheckBox();
        chkSab = new JCheckBox();
        btnConfigurar = new JButton();
        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        chkTer = new JCheckBox();
        chkQua = new JCheckBox();
        chkQui = new JCheckBox();
        chkSex = new JCheckBox();
        rdSomenteDias = new JRadioButton();
        chkSeg = new JCheckBox();
        lbHorario1 = new JLabel();
        rdMensalmente = new JRadioButton();
        jLabel2 = new JLabel();
        rdDiariamente = new JRadioButton();
        rdSemanalmente = new JRadioButton();
        txtProcesso = new JComboBox<>();
        jLabel3 = new JLabel();
        txtHorario = new EddyFormattedTextField();
        txtFreq = new JComboBox<>();
        rdACadaHora = new JRadioButton();
        txtHorario1 = new EddyFormattedTextField();
        lbHorario2 = new JLabel();
        txtHorario2 = new EddyFormattedTextField();
        lbHorario3 = new JLabel();
        jLabel5 = new JLabel();

        // Closing the window only disposes this frame, the same as the Fechar button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Agendador de Processo");
        setResizable(false);

        lbStatus1.setFont(new Font("Dialog", 0, 11));
        lbStatus1.setText("Status do serviço:");

        jButton2.setFont(new Font("Dialog", 0, 11));
        jButton2.setText("Fechar");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jList1.setFont(new Font("Dialog", 0, 11));
        // A DefaultListModel is required here, because preencherTabela, salvar and remover all
        // cast the model to that type.
        jList1.setModel(new DefaultListModel<>());
        jList1.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        jButton3.setFont(new Font("Dialog", 0, 11));
        jButton3.setIcon(new ImageIcon(getClass().getResource("/img/new.png")));
        jButton3.setText("Novo");
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setFont(new Font("Dialog", 0, 11));
        jButton4.setIcon(new ImageIcon(getClass().getResource("/img/save.png")));
        jButton4.setText("Salvar");
        jButton4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton5.setFont(new Font("Dialog", 0, 11));
        jButton5.setIcon(new ImageIcon(getClass().getResource("/img/delete.png")));
        jButton5.setText("Remover");
        jButton5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        labAjuda2.setBackground(new Color(255, 255, 255));
        labAjuda2.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda2.setText("Ajuda");
        labAjuda2.setFont(new Font("Dialog", 0, 11));
        labAjuda2.setName(""); // NOI18N
        labAjuda2.setOpaque(false);
        labAjuda2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda2MouseClicked(evt);
            }
        });

        lbStatus.setFont(new Font("Dialog", 0, 11));

        jButton6.setFont(new Font("Dialog", 0, 11));
        jButton6.setText("Relatório de execução");
        jButton6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        // Display only: filled by preencherUltimaExc and never read back.
        txtHorario3.setEditable(false);
        txtHorario3.setFont(new Font("Dialog", 0, 11));
        txtHorario3.setMask("##/##/#### ##:##:##");
        txtHorario3.setName("VENCIMENTO");

        lbHorario4.setFont(new Font("Dialog", 0, 11));
        lbHorario4.setText("Última execução do agendador:");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        txtDescricao.setFont(new Font("Dialog", 0, 11));

        chkDom.setFont(new Font("Dialog", 0, 11));
        chkDom.setText("Dom.");
        // The day boxes start disabled and are enabled only while "Somente os dias selecionados"
        // is chosen.
        chkDom.setEnabled(false);

        chkSab.setFont(new Font("Dialog", 0, 11));
        chkSab.setText("Sáb.");
        chkSab.setEnabled(false);

        btnConfigurar.setFont(new Font("Dialog", 0, 11));
        btnConfigurar.setText("Configurar");
        btnConfigurar.setEnabled(false);
        btnConfigurar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnConfigurarActionPerformed(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("hora(s)");

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Processo a executar:");

        chkTer.setFont(new Font("Dialog", 0, 11));
        chkTer.setText("Ter.");
        chkTer.setEnabled(false);

        chkQua.setFont(new Font("Dialog", 0, 11));
        chkQua.setText("Qua.");
        chkQua.setEnabled(false);

        chkQui.setFont(new Font("Dialog", 0, 11));
        chkQui.setText("Qui.");
        chkQui.setEnabled(false);

        chkSex.setFont(new Font("Dialog", 0, 11));
        chkSex.setText("Sex.");
        chkSex.setEnabled(false);

        // All five frequency radio buttons share this group, so only one can be selected, and all
        // of them call rdACadaHoraActionPerformed.
        buttonGroup1.add(rdSomenteDias);
        rdSomenteDias.setFont(new Font("Dialog", 0, 11));
        rdSomenteDias.setText("Somente os dias selecionados");
        rdSomenteDias.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rdACadaHoraActionPerformed(evt);
            }
        });

        chkSeg.setFont(new Font("Dialog", 0, 11));
        chkSeg.setText("Seg.");
        chkSeg.setEnabled(false);

        lbHorario1.setFont(new Font("Dialog", 0, 11));
        lbHorario1.setText("Horário (hh:mm:ss 24h):");

        buttonGroup1.add(rdMensalmente);
        rdMensalmente.setFont(new Font("Dialog", 0, 11));
        // Monthly is the default mode, consistent with the disabled hour combo and day boxes.
        rdMensalmente.setSelected(true);
        rdMensalmente.setText("Mensalmente");
        rdMensalmente.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rdACadaHoraActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Frequência:");

        buttonGroup1.add(rdDiariamente);
        rdDiariamente.setFont(new Font("Dialog", 0, 11));
        rdDiariamente.setText("Diariamente");
        rdDiariamente.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rdACadaHoraActionPerformed(evt);
            }
        });

        buttonGroup1.add(rdSemanalmente);
        rdSemanalmente.setFont(new Font("Dialog", 0, 11));
        rdSemanalmente.setText("Semanalmente");
        rdSemanalmente.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rdACadaHoraActionPerformed(evt);
            }
        });

        txtProcesso.setFont(new Font("Dialog", 0, 11));
        // Each selection change in the combo re-evaluates whether Configurar is enabled.
        txtProcesso.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtProcessoActionPerformed(evt);
            }
        });

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Descrição:");

        txtHorario.setFont(new Font("Dialog", 0, 11));
        txtHorario.setMask("##:##:##");
        txtHorario.setName("VENCIMENTO");

        txtFreq.setFont(new Font("Dialog", 0, 11));
        // Items are the strings 1 to 23. jList1ValueChanged selects them by string, so a stored
        // value must match one of these exactly.
        txtFreq.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"}));
        txtFreq.setEnabled(false);

        buttonGroup1.add(rdACadaHora);
        rdACadaHora.setFont(new Font("Dialog", 0, 11));
        rdACadaHora.setText("A cada:");
        rdACadaHora.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rdACadaHoraActionPerformed(evt);
            }
        });

        txtHorario1.setFont(new Font("Dialog", 0, 11));
        txtHorario1.setMask("##/##/#### ##:##:##");
        txtHorario1.setName("VENCIMENTO");

        lbHorario2.setFont(new Font("Dialog", 0, 11));
        lbHorario2.setText("Próxima execução:");

        // Display only: filled from the entity's last run and never parsed on save.
        txtHorario2.setEditable(false);
        txtHorario2.setFont(new Font("Dialog", 0, 11));
        txtHorario2.setMask("##/##/#### ##:##:##");
        txtHorario2.setName("VENCIMENTO");

        lbHorario3.setFont(new Font("Dialog", 0, 11));
        lbHorario3.setText("Última execução:");

        // With GroupLayout every component must appear in both the horizontal and the vertical
        // group. A component placed on only one axis makes the layout fail when the window is
        // packed.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)

                        .addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)

                                .addComponent(rdSomenteDias).addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(rdACadaHora).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txtFreq, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel4)).addComponent(rdDiariamente)
                                .addComponent(rdSemanalmente).addComponent(rdMensalmente)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lbHorario1).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtHorario, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))

                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addComponent(txtProcesso, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(btnConfigurar))

                        .addComponent(txtDescricao, GroupLayout.Alignment.TRAILING)

                        .addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)

                                .addGroup(jPanel1Layout.createSequentialGroup().addGap(21, 21, 21).addComponent(chkSeg)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkTer)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkQua)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkQui)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkSex)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkSab)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkDom))

                                .addComponent(jLabel3).addComponent(jLabel1).addComponent(jLabel2)).addGap(0, 0, Short.MAX_VALUE))

                        .addGroup(jPanel1Layout.createSequentialGroup().addComponent(lbHorario2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtHorario1, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lbHorario3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtHorario2, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txtProcesso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnConfigurar))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(rdMensalmente)
                                .addComponent(lbHorario1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addComponent(txtHorario, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(rdSemanalmente).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(rdDiariamente)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(rdACadaHora)
                                .addComponent(txtFreq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(rdSomenteDias).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(chkSeg).addComponent(chkTer).addComponent(chkQua).addComponent(chkQui).addComponent(chkSex)
                                .addComponent(chkSab).addComponent(chkDom)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbHorario3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addComponent(txtHorario2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .addComponent(lbHorario2, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addComponent(txtHorario1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap()));

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Processos Cadastrados:");

        // Outer layout, top to bottom: list label, list, Novo/Salvar/Remover, the form panel, the
        // scheduler last run with the report and close buttons, and then the status and help row.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)

                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                        .addComponent(jScrollPane1)

                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(lbHorario4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtHorario3, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jButton6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))

                        .addGroup(layout.createSequentialGroup().addComponent(lbStatus1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lbStatus).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(labAjuda2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(jButton3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButton4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton5))

                        .addGroup(layout.createSequentialGroup().addComponent(jLabel5).addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton3).addComponent(jButton4).addComponent(jButton5))
                        .addGap(18, 18, 18).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton2)
                                .addComponent(jButton6).addComponent(lbHorario4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addComponent(txtHorario3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbStatus1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addComponent(lbStatus, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).addGap(12, 12, 12))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(labAjuda2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()))));

        // Sizes the frame to its preferred layout. Because the frame is not resizable, this size
        // stays fixed.
        pack();
    }

    /**
     * Shared by all five radio buttons. It enables the hour combo only in every-N-hours mode,
     * enables the time field in every other mode, and enables the seven day boxes only in
     * selected-days mode. It reads button states, not evt, so it can be called with null.
     */
    private void rdACadaHoraActionPerformed(ActionEvent evt) {
        boolean b = rdACadaHora.isSelected();
        txtFreq.setEnabled(b);
        // The time label and field take the opposite state of the hour combo; an hourly interval
        // has no fixed time of day.
        b = !b;
        lbHorario1.setEnabled(b);
        txtHorario.setEnabled(b);
        if (rdSomenteDias.isSelected()) {
            chkDom.setEnabled(true);
            chkQua.setEnabled(true);
            chkQui.setEnabled(true);
            chkSab.setEnabled(true);
            chkSeg.setEnabled(true);
            chkSex.setEnabled(true);
            chkTer.setEnabled(true);
        } else {
            chkDom.setEnabled(false);
            chkQua.setEnabled(false);
            chkQui.setEnabled(false);
            chkSab.setEnabled(false);
            chkSeg.setEnabled(false);
            chkSex.setEnabled(false);
            chkTer.setEnabled(false);
        }
    }

    /**
     * Releases this window only; no data is saved.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * Leaves the list with no selection, so the next Salvar inserts a new entity.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        limpar();
        jList1.setSelectedIndex(-1);
    }

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        salvar();
    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        remover();
    }

    /**
     * Copies the selected entity into every form field, so Salvar writes back what is shown. This
     * also fires on selection changes made in code, such as after an insert or during limpar.
     */
    private void jList1ValueChanged(ListSelectionEvent e) {
        if (jList1.getSelectedIndex() == -1) {
            limpar();
        } else {
            ProcessoAgendavelEnt process = (ProcessoAgendavelEnt) jList1.getSelectedValue();
            txtDescricao.setText(process.getDescricao());
            // The combo selects an equal item from its list. If the entity's process is not among
            // the loaded items, the current combo selection stays as it was.
            txtProcesso.setSelectedItem(process.getProcesso());
            // Selecting a button in the group deselects the others. This switch only sets the
            // visual state; the enable logic runs at the end.
            switch (process.getTipoFrequencia()) {
                case aCadaHora:
                    rdACadaHora.setSelected(true);
                    break;
                case diariamente:
                    rdDiariamente.setSelected(true);
                    break;
                case mensalmente:
                    rdMensalmente.setSelected(true);
                    break;
                case semanalmente:
                    rdSemanalmente.setSelected(true);
                    break;
                case somenteOsDias:
                    rdSomenteDias.setSelected(true);
            }
            // Appending "" turns the stored number into the same string form as the combo items;
            // for example 6 becomes "6", which selects that item.
            txtFreq.setSelectedItem(process.getFrequenciaHora() + "");
            txtHorario.setText(sdf.format(process.getHorario()));
            txtHorario1.setText(process.getProximaExecucao() != null ? sdfTimestamp.format(process.getProximaExecucao()) : "");
            txtHorario2.setText(process.getUltimaExecucao() != null ? sdfTimestamp.format(process.getUltimaExecucao()) : "");
            // Every box is cleared first so the previous entry's days do not remain checked.
            chkSab.setSelected(false);
            chkDom.setSelected(false);
            chkSeg.setSelected(false);
            chkTer.setSelected(false);
            chkQua.setSelected(false);
            chkQui.setSelected(false);
            chkSex.setSelected(false);
            String frequenciaDias = process.getFrequenciaDias();
            if (frequenciaDias != null) {
                // Each digit checks its day's box. For example "135" checks Dom, Ter and Qui; a
                // null value leaves all seven boxes unchecked.
                if (frequenciaDias.indexOf("1") > -1) {
                    chkDom.setSelected(true);
                }
                if (frequenciaDias.indexOf("2") > -1) {
                    chkSeg.setSelected(true);
                }
                if (frequenciaDias.indexOf("3") > -1) {
                    chkTer.setSelected(true);
                }
                if (frequenciaDias.indexOf("4") > -1) {
                    chkQua.setSelected(true);
                }
                if (frequenciaDias.indexOf("5") > -1) {
                    chkQui.setSelected(true);
                }
                if (frequenciaDias.indexOf("6") > -1) {
                    chkSex.setSelected(true);
                }
                if (frequenciaDias.indexOf("7") > -1) {
                    chkSab.setSelected(true);
                }
            }
            // setSelected on a radio button does not fire an ActionEvent, so the enable/disable
            // handler is called directly to match the loaded mode.
            rdACadaHoraActionPerformed(null);
        }
    }

    /**
     * Works only with a selected, saved entry, because configuration is keyed by that entry's id.
     * The process currently chosen in the combo receives acesso before configurar is called.
     */
    private void btnConfigurarActionPerformed(java.awt.event.ActionEvent evt) {
        if (jList1.getSelectedValue() == null) {
            Util.mensagemAlerta("Nenhum agendamento selecionado!");
        } else {
            ProcessoAgendavelInterf process = (ProcessoAgendavelInterf) txtProcesso.getSelectedItem();
            process.setAcesso(acesso);
            process.configurar(this, ((ProcessoAgendavelEnt) jList1.getSelectedValue()).getId_processo());
        }
    }

    /**
     * Configurar is enabled only when a process is selected and reports itself as configurable. An
     * empty selection, for example after limpar, disables it.
     */
    private void txtProcessoActionPerformed(java.awt.event.ActionEvent evt) {
        ProcessoAgendavelInterf process = (ProcessoAgendavelInterf) txtProcesso.getSelectedItem();
        if (process != null) {
            btnConfigurar.setEnabled(process.isConfiguravel());
        } else {
            btnConfigurar.setEnabled(false);
        }
    }

    /**
     * Passes a fixed help address to Util.abrirURL.
     */
    private void labAjuda2MouseClicked(java.awt.event.MouseEvent evt) {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php//Agendador de Processos");
    }

    /**
     * Builds DlgRelatorioExecucao with the shared acesso and this frame, then shows it.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {
        DlgRelatorioExecucao dlgRelatorioExecucao = new DlgRelatorioExecucao(acesso, this, true);
        dlgRelatorioExecucao.setVisible(true);
    }
}
