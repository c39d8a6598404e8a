/*
 * Describes the consolidation job to the scheduler: registry key CONSOLIDACAO, command-line
 * arguments --processo and --consolidacao followed by the process ID (ID 12 gives --processo,
 * --consolidacao, 12), and the main class to launch. It is configurable. configurar opens a modal
 * DlgConfigurarConsolidacao built with the Acesso from setAcesso, so setAcesso must be called
 * first.
 */
package belvevik.agendador.processos.contabil;

import componente.Acesso;

import belvevik.agendador.ProcessoAgendavelInterf;

import java.awt.Window;

public class ConsolidacaoProcess implements ProcessoAgendavelInterf {
    private Acesso acesso;
    @Override
    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    @Override
    public String getId() {
        return "CONSOLIDACAO";
    }

    @Override
    public String[] getParametros(int id_processo) {
        return new String[] {"--processo", "--consolidacao", id_processo + ""};
    }

    @Override
    public boolean isConfiguravel() {
        return true;
    }

    @Override
    public void configurar(Window parent, int id_processo) {
        DlgConfigurarConsolidacao dlg = new DlgConfigurarConsolidacao(acesso, parent, id_processo);
        dlg.setVisible(true);
    }

    @Override
    public String toString() {
        return "Consolidação";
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
