/*
 * A modal Swing dialog that edits the configuration stored in CONFIG_XML of one AGENDADOR_PROCESSO
 * row. The constructor builds the form, then on one connection fills the organ check boxes from
 * CONTABIL_ORGAO and only after that applies the saved settings, because loading needs the check
 * boxes to exist. The settings travel as a Contabilizacao object serialized with XStream: two
 * flags (all months, all organs), a collection of month numbers 1 to 13 and a collection of organ
 * ids. The Ok button rebuilds that object from the widgets, writes it back and commits, while
 * Fechar and the window's close box discard the changes.
 */
package belvevik.agendador.processos.contabil;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import belvevik.agendador.processos.contabil.xml.Contabilizacao;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.LayoutStyle;

public class DlgConfigurarContabilizacao extends javax.swing.JDialog {
	
	/**
	 * Source of connections: loading and saving each open their own transaction through
	 * novaTransacao and close it when done.
	 */
	private Acesso acesso;
	/**
	 * Key of the AGENDADOR_PROCESSO row this dialog reads and updates.
	 */
	private int id_processo;
	
	/**
	 * Maps each organ check box to its unmasked ID_ORGAO. salvar walks its keys, so saved organ
	 * ids come out in HashMap order rather than in display order.
	 */
	private Map<JCheckBox,String> mapOrgaoChk = new HashMap<JCheckBox,String>();
	/**
	 * Reverse of mapOrgaoChk, from ID_ORGAO to check box, used by carregarConfig to tick saved
	 * organs. Both maps are filled together in preencherOrgaos and must stay in step.
	 */
	private Map<String,JCheckBox> mapOrgaoStr = new HashMap<String,JCheckBox>();
	
	/** Creates new form DlgConfigurarContabilizacao */
	public DlgConfigurarContabilizacao(Acesso acesso, Window parent, int id_processo) {
		// APPLICATION_MODAL blocks input to the application's other windows until the dialog is
		// disposed.
		super(parent,ModalityType.APPLICATION_MODAL);
		// Must run first: preencherOrgaos copies chkMes1's font and adds to pnlOrgaos, and
		// carregarConfig sets widgets that are created here.
		initComponents();
		setLocationRelativeTo(parent);
		this.acesso = acesso;
		this.id_processo = id_processo;
		try {
			// One connection serves both reads. It is closed in finally even if a read throws, and
			// nothing is committed because nothing is written.
			Connection c = acesso.novaTransacao();
			try {
				// Order matters: with organs filled after the config, mapOrgaoStr would still be
				// empty and no saved organ would be ticked.
				preencherOrgaos(c);
				carregarConfig(c);
			} finally {
				c.close();
			}
		} catch (SQLException ex) {
			// On failure the error is shown and the dialog still opens. It shows the defaults from
			// initComponents, or whatever was already set before the exception.
			Util.erro("Falha ao iniciar.", ex);
		}
	}
	
	/**
	 * Copies the saved settings onto the widgets. If there is no row or CONFIG_XML is null, every
	 * widget keeps its initComponents default: "selected months" and "selected organs" modes with
	 * nothing ticked.
	 */
	private void carregarConfig(Connection c) throws SQLException {
		// id_processo is an int, so the concatenated text can only hold a number.
		String sql = "select CONFIG_XML from AGENDADOR_PROCESSO where ID_PROCESSO = "+id_processo;
		ResultSet rs = c.createStatement().executeQuery(sql);
		if (rs.next()) {
			String xml = rs.getString(1);
			if (xml != null) {
				XStream x = new XStream();
				// The stored XML must deserialize to a Contabilizacao; anything else fails the
				// cast with a ClassCastException, which the constructor does not catch.
				Contabilizacao conf = (Contabilizacao)x.fromXML(xml);
				// Both radios share buttonGroup1, so selecting one clears the other.
				if (conf.isTodosMeses()) {
					rdTodosMeses.setSelected(true);
				} else {
					rdMeses.setSelected(true);
				}
				// Month boxes are set whatever the mode, so ticks saved under "all months"
				// reappear. For example, a saved month list of 1 and 13 ticks Janeiro and
				// Encerramento.
				chkMes1.setSelected(conf.getMeses().contains(1));
				chkMes2.setSelected(conf.getMeses().contains(2));
				chkMes3.setSelected(conf.getMeses().contains(3));
				chkMes4.setSelected(conf.getMeses().contains(4));
				chkMes5.setSelected(conf.getMeses().contains(5));
				chkMes6.setSelected(conf.getMeses().contains(6));
				chkMes7.setSelected(conf.getMeses().contains(7));
				chkMes8.setSelected(conf.getMeses().contains(8));
				chkMes9.setSelected(conf.getMeses().contains(9));
				chkMes10.setSelected(conf.getMeses().contains(10));
				chkMes11.setSelected(conf.getMeses().contains(11));
				chkMes12.setSelected(conf.getMeses().contains(12));
				chkMes13.setSelected(conf.getMeses().contains(13));
				if (conf.isTodosOrgaos()) {
					rdTodosOrgaos.setSelected(true);
				} else {
					rdOrgaos.setSelected(true);
				}
				// Only ids still listed in CONTABIL_ORGAO have a box. Other saved ids are dropped
				// here and will be absent from the next save.
				for (String org : conf.getOrgaos()) {
					// o órgão salvo pode não existir mais em CONTABIL_ORGAO
					JCheckBox chk = mapOrgaoStr.get(org);
					if (chk != null) {
						chk.setSelected(true);
					}
				}
			}
		}
		// The statement was created inline, so it is reached through the result set to close it.
		rs.getStatement().close();
	}
	
	/**
	 * Rebuilds a Contabilizacao from the current widget state and overwrites CONFIG_XML for
	 * id_processo. It throws SQLException to the Ok handler, which keeps the dialog open on
	 * failure.
	 */
	private void salvar() throws SQLException {
		Connection c = acesso.novaTransacao();
		try {
			Contabilizacao conf = new Contabilizacao();
			// Only the radio states become flags. The months and organs below are collected
			// whether or not "all" is chosen, so ticks survive a switch back to "selected".
			conf.setTodosOrgaos(rdTodosOrgaos.isSelected());
			conf.setTodosMeses(rdTodosMeses.isSelected());
			// Each ticked box adds its fixed month number. With Março and Encerramento ticked, the
			// month collection receives 3 and 13.
			if (chkMes1.isSelected()) {
				conf.getMeses().add(1);
			}
			if (chkMes2.isSelected()) {
				conf.getMeses().add(2);
			}
			if (chkMes3.isSelected()) {
				conf.getMeses().add(3);
			}
			if (chkMes4.isSelected()) {
				conf.getMeses().add(4);
			}
			if (chkMes5.isSelected()) {
				conf.getMeses().add(5);
			}
			if (chkMes6.isSelected()) {
				conf.getMeses().add(6);
			}
			if (chkMes7.isSelected()) {
				conf.getMeses().add(7);
			}
			if (chkMes8.isSelected()) {
				conf.getMeses().add(8);
			}
			if (chkMes9.isSelected()) {
				conf.getMeses().add(9);
			}
			if (chkMes10.isSelected()) {
				conf.getMeses().add(10);
			}
			if (chkMes11.isSelected()) {
				conf.getMeses().add(11);
			}
			if (chkMes12.isSelected()) {
				conf.getMeses().add(12);
			}
			if (chkMes13.isSelected()) {
				conf.getMeses().add(13);
			}
			// Adds the unmasked ID_ORGAO of each ticked organ, not the masked label text.
			for (JCheckBox chk : mapOrgaoChk.keySet()) {
				if (chk.isSelected()) {
					conf.getOrgaos().add(mapOrgaoChk.get(chk));
				}
			}
			
			XStream x = new XStream();
			String xml = x.toXML(conf);
			// Only updates an existing row; if no row has this ID_PROCESSO, nothing is written and
			// no exception is raised.
			String sql = "update AGENDADOR_PROCESSO set CONFIG_XML = ? where ID_PROCESSO = ?";
			PreparedStatement ps = c.prepareStatement(sql);
			ps.setString(1,xml);
			ps.setInt(2,id_processo);
			ps.execute();
			ps.close();
			// If any earlier step throws, commit is skipped and the finally block still closes the
			// connection.
			c.commit();
		} finally {
			c.close();
		}
	}
	
	/**
	 * Creates one check box per CONTABIL_ORGAO row, in ascending ID_ORGAO order, and registers it
	 * in both maps. It must run on the same form before carregarConfig.
	 */
	private void preencherOrgaos(Connection c) throws SQLException {
		String sql = "select ID_ORGAO, NOME from CONTABIL_ORGAO order by 1";
		ResultSet rs = c.createStatement().executeQuery(sql);
		while (rs.next()) {
			JCheckBox chk = new JCheckBox();
			// Copies the month boxes' font and transparency so organ rows look like the month rows
			// on the white panel.
			chk.setFont(chkMes1.getFont());
			chk.setOpaque(false);
			// The label is the id passed through Util.mascarar with the "##.##.##" pattern,
			// followed by " - " and NOME. Only the raw id goes into the maps.
			chk.setText(Util.mascarar("##.##.##",rs.getString(1))+" - "+rs.getString(2));
			mapOrgaoChk.put(chk,rs.getString(1));
			mapOrgaoStr.put(rs.getString(1),chk);
			// pnlOrgaos uses a vertical BoxLayout, so boxes stack top to bottom in query order
			// inside the scroll pane.
			pnlOrgaos.add(chk);
		}
		rs.getStatement().close();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		rdMeses = new javax.swing.JRadioButton();
		jPanel1 = new javax.swing.JPanel();
		chkMes8 = new javax.swing.JCheckBox();
		chkMes6 = new javax.swing.JCheckBox();
		chkMes7 = new javax.swing.JCheckBox();
		chkMes9 = new javax.swing.JCheckBox();
		chkMes10 = new javax.swing.JCheckBox();
		chkMes1 = new javax.swing.JCheckBox();
		chkMes11 = new javax.swing.JCheckBox();
		chkMes13 = new javax.swing.JCheckBox();
		chkMes12 = new javax.swing.JCheckBox();
		chkMes4 = new javax.swing.JCheckBox();
		chkMes5 = new javax.swing.JCheckBox();
		chkMes2 = new javax.swing.JCheckBox();
		chkMes3 = new javax.swing.JCheckBox();
		rdTodosMeses = new javax.swing.JRadioButton();
		jButton2 = new javax.swing.JButton();
		jSeparator1 = new javax.swing.JSeparator();
		rdOrgaos = new javax.swing.JRadioButton();
		rdTodosOrgaos = new javax.swing.JRadioButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		pnlOrgaos = new javax.swing.JPanel();
		jButton3 = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();

		// Closing the window disposes it without calling salvar, the same as Fechar.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Configurar Processo Agendado - Contabilização");
		setResizable(false);

		// buttonGroup1 pairs the two month-mode radios; buttonGroup2 does the same for the
		// organ-mode radios.
		buttonGroup1.add(rdMeses);
		rdMeses.setFont(new java.awt.Font("Dialog", 0, 11));
		// Together with rdOrgaos below, this is the mode shown when no configuration is stored.
		rdMeses.setSelected(true);
		rdMeses.setText("Somente os meses selecionados:");

		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		chkMes8.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes8.setText("Agosto");
		chkMes8.setOpaque(false);

		chkMes6.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes6.setText("Junho");
		chkMes6.setOpaque(false);

		chkMes7.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes7.setText("Julho");
		chkMes7.setOpaque(false);

		chkMes9.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes9.setText("Setembro");
		chkMes9.setOpaque(false);

		chkMes10.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes10.setText("Outubro");
		chkMes10.setOpaque(false);

		chkMes1.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes1.setText("Janeiro");
		chkMes1.setOpaque(false);

		chkMes11.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes11.setText("Novembro");
		chkMes11.setOpaque(false);

		chkMes13.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes13.setText("Encerramento");
		chkMes13.setOpaque(false);

		chkMes12.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes12.setText("Dezembro");
		chkMes12.setOpaque(false);

		chkMes4.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes4.setText("Abril");
		chkMes4.setOpaque(false);

		chkMes5.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes5.setText("Maio");
		chkMes5.setOpaque(false);

		chkMes2.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes2.setText("Fevereiro");
		chkMes2.setOpaque(false);

		chkMes3.setFont(new java.awt.Font("Dialog", 0, 11));
		chkMes3.setText("Março");
		chkMes3.setOpaque(false);

		// Lays the thirteen month boxes out in three columns: January to April, May to August,
		// then September to December, with Encerramento beside Setembro.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(chkMes1)
					.addComponent(chkMes2)
					.addComponent(chkMes3)
					.addComponent(chkMes4))
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(chkMes5)
					.addComponent(chkMes6)
					.addComponent(chkMes7)
					.addComponent(chkMes8))
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(chkMes12)
					.addComponent(chkMes11)
					.addComponent(chkMes10)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(chkMes9)
						.addGap(18, 18, 18)
						.addComponent(chkMes13)))
				.addContainerGap(47, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(chkMes1)
					.addComponent(chkMes5))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(chkMes2)
					.addComponent(chkMes6))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(chkMes3)
					.addComponent(chkMes7))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(chkMes4)
					.addComponent(chkMes8)
					.addComponent(chkMes12)))
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(chkMes9)
					.addComponent(chkMes13))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(chkMes10)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(chkMes11))
		);

		buttonGroup1.add(rdTodosMeses);
		rdTodosMeses.setFont(new java.awt.Font("Dialog", 0, 11));
		rdTodosMeses.setText("Todos os meses");

		jButton2.setFont(new java.awt.Font("Dialog", 0, 12));
		jButton2.setText("Fechar");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		buttonGroup2.add(rdOrgaos);
		rdOrgaos.setFont(new java.awt.Font("Dialog", 0, 11));
		rdOrgaos.setSelected(true);
		rdOrgaos.setText("Somente os órgãos selecionados:");

		buttonGroup2.add(rdTodosOrgaos);
		rdTodosOrgaos.setFont(new java.awt.Font("Dialog", 0, 11));
		rdTodosOrgaos.setText("Todos os órgãos");

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		// Organ rows are sized only vertically; the pane scrolls up and down once the list passes
		// its fixed height of 100.
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		pnlOrgaos.setBackground(new java.awt.Color(255, 255, 255));
		// Starts empty; preencherOrgaos adds the organ boxes after initComponents returns.
		pnlOrgaos.setLayout(new javax.swing.BoxLayout(pnlOrgaos, javax.swing.BoxLayout.PAGE_AXIS));
		jScrollPane1.setViewportView(pnlOrgaos);

		jButton3.setFont(new java.awt.Font("Dialog", 0, 12));
		jButton3.setText("Ok");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});

		jLabel1.setFont(new java.awt.Font("Dialog", 2, 10));
		jLabel1.setText("Apenas o exercício atual será recontabilizado");

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
			.addGroup(layout.createSequentialGroup()
				.addGap(10, 10, 10)
				.addComponent(rdOrgaos)
				.addContainerGap())
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap())
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(rdTodosMeses)
							.addComponent(rdMeses))
						.addGap(224, 224, 224))))
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(rdTodosOrgaos)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 78, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addGroup(layout.createSequentialGroup()
								.addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
							.addComponent(jLabel1))))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(rdMeses)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(rdTodosMeses)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(rdOrgaos)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(layout.createSequentialGroup()
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(rdTodosOrgaos)
							.addComponent(jLabel1))
						.addContainerGap(51, Short.MAX_VALUE))
					.addGroup(layout.createSequentialGroup()
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jButton3)
							.addComponent(jButton2))
						.addContainerGap())))
		);

		// Sizes the dialog to its preferred layout before the constructor centers it with
		// setLocationRelativeTo. Boxes added later by preencherOrgaos go inside the fixed-height
		// scroll pane, so the window size does not change.
		pack();
	}// </editor-fold>//GEN-END:initComponents
	
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
		// Discards every change; nothing is written.
		dispose();
	}//GEN-LAST:event_jButton2ActionPerformed
	
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
		// The dialog is disposed only after salvar returns, so on an SQLException it stays open
		// with the user's choices intact.
		try {
			salvar();
			dispose();
		} catch (SQLException ex) {
			Util.erro("Falha ao salvar.", ex);
		}
	}//GEN-LAST:event_jButton3ActionPerformed
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.JCheckBox chkMes1;
	private javax.swing.JCheckBox chkMes10;
	private javax.swing.JCheckBox chkMes11;
	private javax.swing.JCheckBox chkMes12;
	private javax.swing.JCheckBox chkMes13;
	private javax.swing.JCheckBox chkMes2;
	private javax.swing.JCheckBox chkMes3;
	private javax.swing.JCheckBox chkMes4;
	private javax.swing.JCheckBox chkMes5;
	private javax.swing.JCheckBox chkMes6;
	private javax.swing.JCheckBox chkMes7;
	private javax.swing.JCheckBox chkMes8;
	private javax.swing.JCheckBox chkMes9;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JPanel pnlOrgaos;
	private javax.swing.JRadioButton rdMeses;
	private javax.swing.JRadioButton rdOrgaos;
	private javax.swing.JRadioButton rdTodosMeses;
	private javax.swing.JRadioButton rdTodosOrgaos;
	// End of variables declaration//GEN-END:variables
	
}
