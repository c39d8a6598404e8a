/*
 * Holds one row of AGENDADOR_PROCESSO and copies it to and from the database over a JDBC
 * Connection supplied by the caller. salvar inserts when id_processo is null, taking max ID + 1 as
 * the new key, and updates otherwise; it then stores the key so a second call updates. carregar
 * fills the fields from the row with a given ID, finding the process through
 * ProcessoAgendavelLoader and the frequency type by enum ordinal. remover deletes the row for the
 * current id_processo. None of these methods commits, so the owner of the Connection keeps
 * transaction control.
 */
package belvevik.agendador;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Representa um processo a ser configurado para execução automatica.
 */
public class ProcessoAgendavelEnt {
    /**
     * Null until the entity is saved or loaded; salvar uses null to choose INSERT over UPDATE.
     */
    private Integer id_processo;
    private String descricao;
    /**
     * Stored in the PROCESSO column as its getId() string and rebuilt on load through
     * ProcessoAgendavelLoader, so an ID not registered there loads as null.
     */
    private ProcessoAgendavelInterf processo;
    /**
     * Persisted as its ordinal, so reordering or inserting TipoFrequencia constants changes the
     * meaning of rows already stored.
     */
    private TipoFrequencia tipoFrequencia;
    /**
     * Must be set before salvar, which calls getTime() on it.
     */
    private Date horario;
    private Date proximaExecucao;
    /**
     * Filled only by carregar; salvar never writes the ULTIMA_EXECUCAO column.
     */
    private Date ultimaExecucao;
    private byte frequenciaHora;
    /**
     * Passed through to FREQUENCIA_DIAS as a plain string; nothing here parses it.
     */
    private String frequenciaDias;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getFrequenciaDias() {
        return frequenciaDias;
    }

    public void setFrequenciaDias(String frequenciaDias) {
        this.frequenciaDias = frequenciaDias;
    }

    public byte getFrequenciaHora() {
        return frequenciaHora;
    }

    public void setFrequenciaHora(byte frequenciaHora) {
        this.frequenciaHora = frequenciaHora;
    }

    public Date getHorario() {
        return horario;
    }

    public void setHorario(Date horario) {
        this.horario = horario;
    }

    public Integer getId_processo() {
        return id_processo;
    }

    public void setId_processo(Integer id_processo) {
        this.id_processo = id_processo;
    }

    public ProcessoAgendavelInterf getProcesso() {
        return processo;
    }

    public void setProcesso(ProcessoAgendavelInterf processo) {
        this.processo = processo;
    }

    public TipoFrequencia getTipoFrequencia() {
        return tipoFrequencia;
    }

    public void setTipoFrequencia(TipoFrequencia tipoFrequencia) {
        this.tipoFrequencia = tipoFrequencia;
    }

    public Date getUltimaExecucao() {
        return ultimaExecucao;
    }

    public void setUltimaExecucao(Date ultimaExecucao) {
        this.ultimaExecucao = ultimaExecucao;
    }

    /**
     * Key example: with IDs 3 and 7 already stored, the new row gets 8; with an empty table
     * coalesce turns the null max into 0 and the new row gets 1.
     */
    public void salvar(Connection c) throws SQLException {
        // cria uma sql de insert (processo novo) ou de update
        String sql;
        // Starts as the current key so the UPDATE path binds it to the WHERE parameter.
        Integer id = id_processo;
        if (id_processo == null) {
            sql = "select coalesce(max(ID_PROCESSO), 0) + 1 from AGENDADOR_PROCESSO";
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            id = rs.getInt(1);
            // Closing the statement also closes the ResultSet it produced.
            rs.getStatement().close();

            // ID_PROCESSO comes last here, matching its place as the WHERE parameter of the
            // UPDATE, so the same eight bindings below serve both statements.
            sql = "INSERT INTO \n" +
                    "AGENDADOR_PROCESSO\n" + 
                    "(\n" + 
                    "DESCRICAO,\n" + 
                    "PROCESSO,\n" + 
                    "TIPO_FREQUENCIA,\n" + 
                    "HORARIO,\n" + 
                    "FREQUENCIA_HORA,\n" +
                    "PROXIMA_EXECUCAO\n" +
                    ",FREQUENCIA_DIAS\n" +
                   ",ID_PROCESSO\n" + 
                    ") \n" + 
                    "VALUES (\n" +
                    "?,\n" + 
                    "?,\n" +
                    "?,\n" + 
                    "?,\n" + 
                    "?,\n" +
                    "?,\n" +
                    "?,\n" + 
                    "?)";
        } else {
            sql = "UPDATE \n" + 
                    "AGENDADOR_PROCESSO  \n" + 
                    "SET \n" + 
                    "DESCRICAO = ?,\n" + 
                    "PROCESSO = ?,\n" + 
                    "TIPO_FREQUENCIA = ?,\n" + 
                    "HORARIO = ?,\n" + 
                    "FREQUENCIA_HORA = ?,\n" +
                    "PROXIMA_EXECUCAO = ?,\n" +
                    "FREQUENCIA_DIAS = ?\n" + 
                    "WHERE \n" + 
                    "ID_PROCESSO = ?";
        }
        // cria um prepared statement
        PreparedStatement ps = c.prepareStatement(sql);
        // define os parametros
        ps.setString(1, descricao);
        // processo and tipoFrequencia must be non-null at this point.
        ps.setString(2, processo.getId());
        ps.setInt(3, tipoFrequencia.ordinal());
        ps.setTimestamp(4, new Timestamp(horario.getTime()));
        ps.setByte(5, frequenciaHora);
        // A null proximaExecucao is written as SQL NULL.
        ps.setTimestamp(6, proximaExecucao != null ? new Timestamp(proximaExecucao.getTime()) : null);
        ps.setString(7, frequenciaDias);
        ps.setInt(8, id);
       
        
        // executa o sql
        ps.executeUpdate();
        // Set only after executeUpdate returns, so a failed insert leaves the key null and the
        // next salvar tries an INSERT again.
        id_processo = id;
        
        // fecha o statement
        ps.close();
    }

    /**
     * Carrega os dados do processo do banco dados.
     * @param c Uma conexão com o banco de dados.
     * @param id_processo O ID do processo a ser carregado.
     * @throws SQLException Se houver problemas com a conexão SQL.
     */
    public void carregar(Connection c, int id_processo) throws SQLException {
        // cria a sql
        String sql = "SELECT \n"
                + "ID_PROCESSO,\n"
                + "DESCRICAO,\n"
                + "PROCESSO,\n"
                + "TIPO_FREQUENCIA,\n"
                + "HORARIO,\n"
                + "FREQUENCIA_HORA,\n"
                + "PROXIMA_EXECUCAO,\n"
                + "ULTIMA_EXECUCAO,\n"
                + "FREQUENCIA_DIAS\n"
                + "FROM \n"
                + "AGENDADOR_PROCESSO\n"
                + "WHERE ID_PROCESSO = " + id_processo;
        // executa a consulta
        ResultSet rs = c.createStatement().executeQuery(sql);
        // se houver dados retornados
        if (rs.next()) {
            // carrega os dados
            this.id_processo = rs.getInt(1);
            // When no row matches, rs.next() is false and every field keeps its previous value.
            this.descricao = rs.getString(2);
            // Yields null when the stored string matches no registered process.
            this.processo = ProcessoAgendavelLoader.getProcessoPorId(rs.getString(3));
            // A stored ordinal outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
            this.tipoFrequencia = TipoFrequencia.values()[rs.getInt(4)];
            this.horario = rs.getTimestamp(5);
            this.frequenciaHora = rs.getByte(6);
            this.proximaExecucao = rs.getTimestamp(7);
            this.ultimaExecucao = rs.getTimestamp(8);
            frequenciaDias = rs.getString(9);
        }

        // fecha o result set
        rs.getStatement().close();
    }

    /**
     * Remove o processo da base de dados.
     * @param c Uma conexão com a base de dados.
     * @throws SQLException Se houver problemas com a conexão.
     */
    public void remover(Connection c) throws SQLException {
        // cria um statement
        String sql = "delete from AGENDADOR_PROCESSO where ID_PROCESSO = " + this.id_processo;
        // The ID is concatenated into the SQL; with id_processo still null the condition reads
        // ID_PROCESSO = null, which matches no row.
        Statement s = c.createStatement();
        s.executeUpdate(sql);

        // fecha o statement
        s.close();
    }

    @Override
    public String toString() {
        return descricao;
    }

    public Date getProximaExecucao() {
        return proximaExecucao;
    }

    public void setProximaExecucao(Date proximaExecucao) {
        this.proximaExecucao = proximaExecucao;
    }
}
