/*
 * Holds the system identifier and version constants for the scheduler.
 */
package belvevik.agendador;

import componente.Versao;

public class Global {
    public static final String idSistema = "AGENDADOR_ADM";
    public static Versao versao = new Versao(17, 6, 3);

}
