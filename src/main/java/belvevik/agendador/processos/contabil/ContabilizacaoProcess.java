/*
 * Describes the accounting job to the scheduler: registry key CONTABILIZAR, arguments --processo
 * and --contabilizar followed by the process ID (ID 5 gives --processo, --contabilizar, 5), and
 * the same main class and system ID as ConsolidacaoProcess. It is configurable. configurar opens a
 * modal DlgConfigurarContabilizacao that receives the Acesso set earlier through setAcesso, so
 * that call must come first.
 */
package belvevik.agendador.processos.contabil;

import componente.Acesso;

import belvevik.agendador.ProcessoAgendavelInterf;

import java.awt.Window;

/**
 * Implementação dedicada a fornecer a linha de comando para a
 * execução de contabilização.
 */
public class ContabilizacaoProcess implements ProcessoAgendavelInterf {
    private Acesso acesso;
    @Override
    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    @Override
    public String getId() {
        return "CONTABILIZAR";
    }

    @Override
    public String[] getParametros(int id_processo) {
        return new String[] {"--processo", "--contabilizar", id_processo + ""};
    }

    @Override
    public boolean isConfiguravel() {
        return true;
    }

    @Override
    public void configurar(Window parent, int id_processo) {
        DlgConfigurarContabilizacao dlg = new DlgConfigurarContabilizacao(acesso, parent, id_processo);
        dlg.setVisible(true);
    }

    @Override
    public String toString() {
        return "Contabilização";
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
