/*
 * Describes a schedulable process that the scheduler runs by launching a separate main class with
 * command-line arguments. It has no configuration dialog, so its id, arguments, system id and main
 * class are fixed strings.
 */
package belvevik.agendador.processos.contabil;

import componente.Acesso;

import belvevik.agendador.ProcessoAgendavelInterf;

import java.awt.Window;

public class ExportarAudespIsolado implements ProcessoAgendavelInterf {
    private Acesso acesso;
    @Override
    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    @Override
    public String getId() {
        return "AUDESP_ISOLADO";
    }

    @Override
    public String[] getParametros(int id_processo) {
        // The process id is appended as the third argument, so id 7 gives --processo
        // --exportar-audesp-isolado 7.
        return new String[] {"--processo", "--exportar-audesp-isolado", id_processo + ""};
    }

    @Override
    public boolean isConfiguravel() {
        return false;
    }

    @Override
    public void configurar(Window parent, int id_processo) {
    }

    @Override
    public String toString() {
        return "Exportar AUDESP (isolado)";
    }

    @Override
    public String getIdSistema() {
        return "CONTABIL_DEV_FRANCA";
    }

    @Override
    public String getMainClass() {
        return "contabil.AgendadorProcesso";
    }
}
