/*
 * Shows a dialog that lists the scheduler's run reports, newest first, each joined to its process
 * description, and renders the HTML summary of the selected report below the table.
 * preencherTabela fills the table model and mapConteudo together from one query, so each row's Id
 * is the key to its HTML. The selection listener reads that key from column 0 and looks up the
 * HTML to display. The constructor must run initComponents before it registers the listener and
 * does the first fill, because both use the components it creates. Toggling the checkbox reloads
 * the table, with or without the 50-row limit.
 */
package belvevik.agendador;

import componente.Acesso;
import componente.Util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class DlgRelatorioExecucao extends javax.swing.JDialog {

    private Acesso acesso;
    /**
     * Maps each report Id to its HTML_DATA. It is cleared and refilled in step with the table
     * rows. Keys are autoboxed Integers, matching the Integer objects stored in column 0, so
     * get(getValueAt(idx, 0)) finds the entry.
     */
    private Map<Integer, String> mapConteudo = new HashMap<>();
    private javax.swing.JCheckBox ck50Ultimos;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextPane txtDescricao;

    /**
     * acesso must be stored before initComponents and preencherTabela run, since the fill opens
     * its connection through it.
     */
    public DlgRelatorioExecucao(Acesso acesso, java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.acesso = acesso;
        initComponents();
        this.setLocationRelativeTo(parent);
        // The listener is registered before the first fill. The setRowCount(0) in each reload
        // clears the selection, which arrives here as -1 and blanks the summary pane.
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                int idx = jTable1.getSelectedRow();
                if (idx != -1) {
                    // HTML_DATA is stored as a fragment, so it is wrapped in a full html/body
                    // document for the text pane.
                    String html = "<html><body><p style=\"margin-top: 0; font: inherited; font-size: 11;\">"
                            + mapConteudo.get(jTable1.getValueAt(idx, 0))
                            + "</p></body></html>";
                    txtDescricao.setText(html);
                } else {
                    txtDescricao.setText("");
                }
            }
        });
        // A query failure is handed to Util.erro instead of leaving the constructor, so the dialog
        // still opens, with an empty table.
        try {
            preencherTabela();
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher tabela.", ex);
        }
    }

    /**
     * Opens a fresh transaction connection from acesso for each reload and closes it in finally,
     * even when the query throws.
     */
    private void preencherTabela() throws SQLException {
        Connection c = acesso.novaTransacao();
        DefaultTableModel mdl = (DefaultTableModel) jTable1.getModel();
        // Rows and map entries are cleared together so that no stale Id can resolve to old HTML.
        mdl.setRowCount(0);
        mapConteudo.clear();
        try {
            // "order by 1" sorts by ID_RELATORIO. Main assigns report ids as max + 1, so
            // descending order puts the most recent report first.
            String sql = "select R.ID_RELATORIO, R.HTML_DATA, P.DESCRICAO, R.HORARIO from AGENDADOR_RELATORIO R\n"
                    + "inner join AGENDADOR_PROCESSO P on P.ID_PROCESSO = R.ID_PROCESSO\n"
                    + "order by 1 desc";
            ResultSet rs = c.createStatement().executeQuery(sql);
            int count = 0;
            // rs.next() runs first on every pass. With the box unchecked, all rows are read. With
            // it checked, the loop ends once count reaches 50, after the 50th row has been added.
            while (rs.next() && (!ck50Ultimos.isSelected() || (ck50Ultimos.isSelected() && count < 50))) {
                count++;
                // Column order Id, Processo, Horário matches the Integer, String, String column
                // classes declared in initComponents.
                Vector v = new Vector();
                v.add(rs.getInt(1));
                v.add(rs.getString(3));
                v.add(Util.parseSqlToBrTimestamp(rs.getTimestamp(4)));
                mdl.addRow(v);
                // The HTML goes only into the map, not into a table column. The listener fetches
                // it by Id.
                mapConteudo.put(rs.getInt(1), rs.getString(2));
            }
        } finally {
            c.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtDescricao = new javax.swing.JTextPane();
        jButton2 = new javax.swing.JButton();
        ck50Ultimos = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();

        // DISPOSE_ON_CLOSE releases the dialog when its window is closed, as the Fechar button
        // does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Relat\u00f3rio de execu\u00e7\u00e3o");

        jScrollPane1.setFont(new java.awt.Font("Dialog", 0, 11));

        // The model starts empty and preencherTabela fills it. The anonymous subclass fixes the
        // column classes and makes every cell read-only.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Id", "Processo", "Hor\u00e1rio"
            }
        ) {
// Declaring column 0 as Integer makes JTable render and sort ids as numbers rather than as text.
Class[] types = new Class [] {
    java.lang.Integer.class, java.lang.String.class, java.lang.String.class
};
boolean[] canEdit = new boolean [] {
    false, false, false
};

public Class getColumnClass(int columnIndex) {
    return types [columnIndex];
}

public boolean isCellEditable(int rowIndex, int columnIndex) {
    return canEdit [columnIndex];
}
        });
        // Single selection guarantees that getSelectedRow names the one report whose summary is
        // shown.
        jTable1.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jTable1);
        jTable1.getColumnModel().getColumn(0).setResizable(false);
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(400);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(180);

        // The text/html content type is what makes the pane render the string built in the
        // listener instead of showing raw tags.
        txtDescricao.setContentType("text/html");
        txtDescricao.setEditable(false);
        txtDescricao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtDescricao.setOpaque(false);
        jScrollPane2.setViewportView(txtDescricao);

        jButton2.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton2.setText("Fechar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        ck50Ultimos.setFont(new java.awt.Font("Dialog", 0, 11));
        // Checked by default, so the first fill in the constructor already stops at 50 rows.
        ck50Ultimos.setSelected(true);
        ck50Ultimos.setText("50 \u00faltimos resultados");
        ck50Ultimos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ck50UltimosActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("Resumo da execu\u00e7\u00e3o:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(ck50Ultimos)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 379, Short.MAX_VALUE)
                    .addComponent(jButton2))
                .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 185, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton2)
                    .addComponent(ck50Ultimos))
                .addContainerGap())
        );
        pack();
    }

private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
    this.dispose();
}

/**
 * Reloads the whole table whenever the checkbox changes, applying or lifting the 50-row limit.
 */
private void ck50UltimosActionPerformed(java.awt.event.ActionEvent evt) {
    try {
        preencherTabela();
    } catch (SQLException ex) {
        Util.erro("Falha ao preencher tabela.", ex);
    }
}
}
