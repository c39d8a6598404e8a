package componente;

import java.sql.Connection;

/**
 * Conexão com o banco de dados entregue por {@link Acesso#novaTransacao()}.
 */
public interface EddyConnection extends Connection {
}
