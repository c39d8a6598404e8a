/*
 * Checks that each of the five process ids resolves to a process reporting that same id, and that
 * the catalog holds exactly five entries.
 */
package belvevik.agendador;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ProcessoAgendavelLoaderTest {

    @Test
    void catalogoTemOsCincoProcessosPorId() {
        String[] ids = {"CONTABILIZAR", "CONSOLIDACAO", "ATUALIZAR_ESTOQUE_CONFERENCIA", "AUDESP_ISOLADO", "EXPORTAR_TRANSPARENCIA"};
        for (String id : ids) {
            assertEquals(id, ProcessoAgendavelLoader.getProcessoPorId(id).getId());
        }
        assertEquals(5, ProcessoAgendavelLoader.getProcessoCollection().size());
    }
}
