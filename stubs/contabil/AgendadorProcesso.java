/*
 * Stand-in do sistema de contabilidade (CONTABIL_DEV_FRANCA): não é o sistema real.
 * scripts/banco.sh o compila num jar e o publica em ATUALIZACAO, de onde o agendador o carrega.
 * Em vez de contabilizar, consolidar ou exportar, devolve um relatório HTML feito dos
 * parâmetros e da configuração que recebeu.
 */
package contabil;

import belvevik.agendador.ExecutarInterf;
import belvevik.agendador.processos.contabil.xml.Contabilizacao;
import componente.Acesso;

import java.util.TreeSet;

public class AgendadorProcesso implements ExecutarInterf {

    @Override
    public String executarProcesso(ClassLoader classLoader, Acesso acesso, Object configXml, String[] params) {
        String html = "<b>Contabilidade</b>: " + String.join(" ", params);
        if (configXml instanceof Contabilizacao) {
            Contabilizacao conf = (Contabilizacao) configXml;
            html += "<br>Meses: " + (conf.isTodosMeses() ? "todos" : new TreeSet<>(conf.getMeses()))
                    + "<br>Órgãos: " + (conf.isTodosOrgaos() ? "todos" : new TreeSet<>(conf.getOrgaos()));
        }
        return html;
    }
}
