package belvevik.modelo;

/**
 * Configuração do sistema: guarda a chave com que a senha do banco de dados é
 * codificada.
 */
public class DlgConfigurarSistema {

    public static String chave = "belvevik-erp";
}
