package belvevik.agendador;

import belvevik.agendador.processos.contabil.ConsolidacaoProcess;
import belvevik.agendador.processos.contabil.ContabilizacaoProcess;
import belvevik.agendador.processos.contabil.ExportarAudespIsolado;
import belvevik.agendador.processos.contabil.ExportarTranspProcess;
import belvevik.agendador.processos.contabil.almoxarifado.AtualizarEstoqueConferenciaProcess;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Esta classe identifica/retorna todos os processos possíveis de serem agendados.
 */
public class ProcessoAgendavelLoader {
    /**
     * Keyed by getId(), the same value salvar writes to the PROCESSO column. Renaming an id stops
     * saved rows from resolving. Two processes with equal ids keep only the last one put.
     */
    private static Map<String, ProcessoAgendavelInterf> processos = new HashMap<>();

    static {
        // adiciona a lista de processos
        ContabilizacaoProcess c = new ContabilizacaoProcess();
        // A process type is found by carregar only if it is registered in this block.
        processos.put(c.getId(), c);
        
        ExportarAudespIsolado e = new ExportarAudespIsolado();
        processos.put(e.getId(), e);
        
        ConsolidacaoProcess con = new ConsolidacaoProcess();
        processos.put(con.getId(), con);
        
        AtualizarEstoqueConferenciaProcess aecp = new AtualizarEstoqueConferenciaProcess();
        processos.put(aecp.getId(), aecp);

        ExportarTranspProcess etp = new ExportarTranspProcess();
        processos.put(etp.getId(), etp);
    }

    /**
     * Localiza o processo pelo id.
     * @param processo O id do processo a ser localizado.
     * @return O processo correspondente ou null se não for encontrado.
     * @see ProcessoAgendavelInterf#getId() 
     */
    public static ProcessoAgendavelInterf getProcessoPorId(String processo) {
        // Returns null for an unknown id, and also for null.
        return processos.get(processo);
    }

    /**
     * Retorna uma coleção com todos os processos agendáveis.
     * @return Uma coleção de ProcessoAgendavelInterf.
     */
    public static Collection<ProcessoAgendavelInterf> getProcessoCollection() {
        // A view of the map, not a copy. HashMap gives no fixed iteration order.
        return processos.values();
    }
}
