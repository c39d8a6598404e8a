/*
 * Keeps the JDBC connection parameters for PostgreSQL, Firebird or SQL Server and opens new
 * connections from them. conectar must run first: it builds the URL and properties, tests them
 * with a short-lived connection, and records any failure for getUltimaMensagem and
 * getUltimoCodigoErro. novaTransacao and getHorarioServidor each open their own connection from
 * that stored state, and desconectar clears it.
 */
package componente;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;

/**
 * Acesso ao banco de dados do sistema: guarda os parâmetros de conexão e abre
 * as conexões das transações.
 */
public class Acesso {

    private String url;
    private Properties propriedades;
    private String sgbd;
    private String ultimaMensagem;
    private int ultimoCodigoErro;

    public boolean conectar(String driver, String host, String bd, String porta, String usuario, String senha,
            String encode, String sgbd, String tipoConexao) {
        // A null or blank port leaves the host unchanged, while host db with port 5432 gives
        // db:5432.
        String servidor = porta == null || porta.trim().isEmpty() ? host : host + ":" + porta;
        propriedades = new Properties();
        propriedades.setProperty("user", usuario);
        propriedades.setProperty("password", senha);
        if (sgbd.equals("postgresql")) {
            url = "jdbc:postgresql://" + servidor + "/" + bd;
        } else if (sgbd.equals("firebird")) {
            url = "jdbc:firebirdsql://" + servidor + "/" + bd;
            propriedades.setProperty("encoding", encode);
        } else {
            url = "jdbc:sqlserver://" + servidor + ";databaseName=" + bd;
        }
        this.sgbd = sgbd;
        try {
            // Loads the driver class by name so that it can register with DriverManager before the
            // test connection is made.
            Class.forName(driver);
            DriverManager.getConnection(url, propriedades).close();
            return true;
        } catch (SQLException ex) {
            ultimaMensagem = ex.getMessage();
            ultimoCodigoErro = ex.getErrorCode();
        } catch (Exception ex) {
            ultimaMensagem = ex.toString();
            ultimoCodigoErro = 0;
        }
        return false;
    }

    /**
     * Abre uma conexão nova, sem auto-commit; quem a recebe confirma e fecha.
     */
    public EddyConnection novaTransacao() {
        try {
            Connection c = DriverManager.getConnection(url, propriedades);
            c.setAutoCommit(false);
            // Wraps the raw connection in a dynamic proxy that implements EddyConnection. Each
            // call is forwarded to the connection, and a wrapped exception is unwrapped so that
            // callers see the original throwable.
            return (EddyConnection) Proxy.newProxyInstance(EddyConnection.class.getClassLoader(),
                    new Class[]{EddyConnection.class}, (proxy, metodo, args) -> {
                        try {
                            return metodo.invoke(c, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                    });
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date getHorarioServidor() throws SQLException {
        Connection c = DriverManager.getConnection(url, propriedades);
        try {
            Statement s = c.createStatement();
            // Firebird needs a FROM clause, so the timestamp is read from its one-row table
            // RDB$DATABASE.
            ResultSet rs = s.executeQuery("select current_timestamp" + (sgbd.equals("firebird") ? " from RDB$DATABASE" : ""));
            rs.next();
            return rs.getTimestamp(1);
        } finally {
            c.close();
        }
    }

    public void desconectar() {
        url = null;
        propriedades = null;
    }

    public String getUltimaMensagem() {
        return ultimaMensagem;
    }

    public int getUltimoCodigoErro() {
        return ultimoCodigoErro;
    }
}
