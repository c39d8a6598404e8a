/*
 * Stand-in do sistema de almoxarifado (ALMOXARIFADO): não é o sistema real.
 * scripts/banco.sh o compila num jar e o publica em ATUALIZACAO, de onde o agendador o carrega.
 * Em vez de atualizar o estoque, devolve um relatório HTML feito dos parâmetros que recebeu.
 */
package almoxarifado;

import belvevik.agendador.ExecutarInterf;
import componente.Acesso;

public class AgendadorProcesso implements ExecutarInterf {

    @Override
    public String executarProcesso(ClassLoader classLoader, Acesso acesso, Object configXml, String[] params) {
        return "<b>Almoxarifado</b>: " + String.join(" ", params);
    }
}
