/*
 * Modal dialog that edits the consolidation settings of one scheduled process: SMB credentials (an
 * Autenticar flag, user, password and domain) and a table of twenty rows for file paths. The
 * constructor builds the form and then reads that process's CONFIG_XML column. XStream turns the
 * XML into a Consolidacao object, whose values fill the fields and the path column. Ok reverses
 * the path: it gathers the fields and the non-blank paths into a new Consolidacao, writes it back
 * to CONFIG_XML as XML and commits, while Fechar closes without saving. Testar caminhos tries to
 * read one byte from each path over SMB and marks the Ok column of that row true or false.
 */
package belvevik.agendador.processos.contabil;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import belvevik.agendador.processos.contabil.xml.Consolidacao;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

public class DlgConfigurarConsolidacao extends JDialog {
    /**
     * Database access given by the caller; loading and saving each open their own transaction from
     * it.
     */
    private Acesso acesso;
    /**
     * Key of the AGENDADOR_PROCESSO row whose CONFIG_XML this dialog reads and writes.
     */
    private int id_processo;
    /**
     * Model of jTable1: column 0 holds paths and column 1 holds the test result.
     */
    private DefaultTableModel mdl;

    /** Creates new form DlgConfigurarConsolidacao */
    public DlgConfigurarConsolidacao(Acesso acesso, Window parent, int id_processo) {
        // APPLICATION_MODAL makes the caller's setVisible(true) block until the dialog is
        // disposed.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        // Components must exist before the model is taken and before carregarConfig writes into
        // them.
        initComponents();
        // The cast holds because initComponents installs a DefaultTableModel subclass on jTable1.
        mdl = (DefaultTableModel) jTable1.getModel();
        // Called after initComponents has packed the dialog, so centering uses its final size.
        setLocationRelativeTo(parent);
        this.acesso = acesso;
        this.id_processo = id_processo;

        // A load failure is shown to the user, but the dialog still opens with empty fields.
        try {
            Connection c = acesso.novaTransacao();
            try {
                carregarConfig(c);
            } finally {
                // Closed even when loading fails; only a SELECT ran, so there is nothing to
                // commit.
                c.close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao iniciar.", ex);
        }
    }

    /**
     * Leaves the form untouched when the row is missing or CONFIG_XML is null; otherwise stored
     * path i goes into row i, so three paths fill rows 0, 1 and 2 and the other rows stay empty.
     */
    private void carregarConfig(Connection c) throws SQLException {
        String sql = "select CONFIG_XML from AGENDADOR_PROCESSO where ID_PROCESSO = " + id_processo;
        ResultSet rs = c.createStatement().executeQuery(sql);
        if (rs.next()) {
            String xml = rs.getString(1);
            if (xml != null) {
                XStream x = new XStream();
                // The XML must describe a Consolidacao, as salvar writes it; any other root type
                // fails at this cast.
                Consolidacao cons = (Consolidacao) x.fromXML(xml);
                chkAutenticar.setSelected(cons.isAutenticar());
                txtUsuario.setText(cons.getUsuario());
                txtSenha.setText(cons.getSenha());
                txtDominio.setText(cons.getDominio());
                int i = 0;
                for (String s : cons.getArquivos()) {
                    mdl.setValueAt(s, i, 0);
                    i++;
                }
            }
        }
        // Closing the statement releases its ResultSet as well.
        rs.getStatement().close();
    }

    /**
     * Builds a fresh Consolidacao from the form, so a value cleared on screen is also cleared in
     * the stored XML.
     */
    private void salvar() throws SQLException {
        Connection c = acesso.novaTransacao();
        try {
            Consolidacao conf = new Consolidacao();
            conf.setAutenticar(chkAutenticar.isSelected());
            conf.setUsuario(txtUsuario.getText());
            conf.setSenha(txtSenha.getText());
            conf.setDominio(txtDominio.getText());
            // Text in a cell still being edited has not reached the model yet; stopping the editor
            // commits it so the loop below includes it.
            if (jTable1.isEditing()) {
                jTable1.getCellEditor().stopCellEditing();
            }
            for (int i = 0; i < mdl.getRowCount(); i++) {
                String s = (String) mdl.getValueAt(i, 0);
                // Null and whitespace-only rows are skipped. Paths in rows 0 and 5 with blanks
                // between are stored as a two-element list and reload into rows 0 and 1.
                if (s != null && !s.trim().isEmpty()) {
                    conf.getArquivos().add(s);
                }
            }

            // transforma o objeto em xml
            XStream x = new XStream();
            // The XML written here is what carregarConfig reads back when the dialog next opens.
            String xml = x.toXML(conf);

            // salva o xml dentro do banco de dados.
            String sql = "update AGENDADOR_PROCESSO set CONFIG_XML = ? where ID_PROCESSO = ?";
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, xml);
            ps.setInt(2, id_processo);
            ps.execute();
            ps.close();
            // Committed explicitly. If any earlier step throws, the finally block closes the
            // connection without reaching this commit.
            c.commit();
        } finally {
            c.close();
        }
    }

    /**
     * Tests each non-blank row on its own and writes the result to column 1 of the same row; blank
     * rows keep whatever mark they had.
     */
    private void testar() {
        // With Autenticar unchecked, no credentials object is built and null is passed to each
        // SmbFile.
        NtlmPasswordAuthentication auth = chkAutenticar.isSelected() ? new NtlmPasswordAuthentication(txtDominio.getText(), txtUsuario.getText(), txtSenha.getText()) : null;
        // Commits a pending cell edit so a path just typed is tested too.
        if (jTable1.isEditing()) {
            jTable1.getCellEditor().stopCellEditing();
        }
        for (int i = 0; i < mdl.getRowCount(); i++) {
            String caminho = (String) mdl.getValueAt(i, 0);
            if (caminho != null && !caminho.trim().isEmpty()) {
                try {
                    // The cell text goes to SmbFile as given; a string it rejects lands in the
                    // catch below and marks the row false.
                    SmbFile smbFile = new SmbFile(caminho, auth);
                    SmbFileInputStream sfis = new SmbFileInputStream(smbFile);
                    try {
                        // A successful open and read shows that the file can be reached with these
                        // credentials; the byte itself is discarded, and an empty file also passes
                        // because read returns -1 without error.
                        sfis.read();
                    } finally {
                        // Closed in finally, so the SMB stream is released even when read throws.
                        sfis.close();
                    }
                    mdl.setValueAt(true, i, 1);
                } catch (Exception ex) {
                    // Any failure marks the row false; the stack trace goes to standard error.
                    ex.printStackTrace();
                    mdl.setValueAt(false, i, 1);
                }
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        chkAutenticar = new JCheckBox();
        jLabel2 = new JLabel();
        txtSenha = new JPasswordField();
        jLabel1 = new JLabel();
        txtUsuario = new JTextField();
        jLabel3 = new JLabel();
        txtDominio = new JTextField();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jButton4 = new JButton();

        // Closing the window works like Fechar: the dialog is disposed without saving.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Consolidação (protocolo SMB)");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Autenticação"));

        chkAutenticar.setFont(new Font("Dialog", 0, 11));
        chkAutenticar.setText("Autenticar");

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Senha:");

        txtSenha.setFont(new Font("Dialog", 0, 11));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Usuário:");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Domínio:");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(chkAutenticar)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(txtDominio, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                                .addComponent(jLabel3, Alignment.LEADING))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(txtUsuario, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                                .addComponent(jLabel1, Alignment.LEADING))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel2))))
                    .addContainerGap(108, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel2)
                            .addGap(25, 25, 25))
                        .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(chkAutenticar)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(jLabel3)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtDominio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jButton3.setFont(new Font("Dialog", 0, 12));
        jButton3.setText("Ok");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setFont(new Font("Dialog", 0, 12));
        jButton2.setText("Fechar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // The table holds twenty fixed rows; no code here adds rows, so at most twenty paths can
        // be entered and saved.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Caminho", "Ok"
            }
        ) {
            // Declaring Boolean for column 1 makes JTable show the test result as a checkbox.
            Class[] types = new Class [] {
                String.class, Boolean.class
            };
            // Only the path column is editable; the Ok column is written by testar alone.
            boolean[] canEdit = new boolean [] {
                true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable1);
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(400);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(30);

        jButton4.setText("Testar caminhos");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(jButton4)
                            .addPreferredGap(ComponentPlacement.RELATED, 179, Short.MAX_VALUE)
                            .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jButton3)
                        .addComponent(jButton2)
                        .addComponent(jButton4))
                    .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The dialog closes only after a successful save; on SQLException the error is shown and the
     * input stays on screen.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        try {
            salvar();
            dispose();
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar.", ex);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Discards unsaved edits, because nothing is written until Ok.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        testar();
    }//GEN-LAST:event_jButton4ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox chkAutenticar;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JTextField txtDominio;
    private JPasswordField txtSenha;
    private JTextField txtUsuario;
    // End of variables declaration//GEN-END:variables
}
