package belvevik.agendador;

import componente.Acesso;

import java.awt.Window;

/**
 * Deve ser implementado por qualquer classe que forneça um processo que pode ser agendado.
 */
public interface ProcessoAgendavelInterf {
    /**
     * Fornece um id que identifique este tipo de processo.
     * @return Uma String que represente este tipo de processo.
     */
    String getId();

    /**
     * Fornece um array de string que contenha os elementos da linha de comando.
     * Este array deve considerar que a String de retorno do método {@code getMainClass()}
     * já será passada como argumento.
     * @param id_agendamento O id do agendamento associado ao processo.
     * @return Um array de String representando a linha de comando.
     */
    String[] getParametros(int id_agendamento);

    /**
     * Fornece o nome da Classe completo para ser lançado pelo
     * programa principal.
     * @return O nome da Classe principal completo.
     */
    String getMainClass();

    /**
     * Indica se este processo permite ser configurado individualmente.
     * @return {@code true} se o processo é configurável.
     * @see #configurar(java.awt.Window, int) 
     */
    boolean isConfiguravel();

    /**
     * Método executado para configurar o processo individualmente.
     * Este método será executado apenas se {@code isConfiguravel} retornar
     * verdadeiro.
     * @param parent Uma janela pai para as exibições de janela se houver.
     * @param id_agendamento O id do agendamento associado ao processo.
     * @see #isConfiguravel()
     */
    void configurar(Window parent, int id_agendamento);

    /**
     * Retorna uma String contendo a descrição do processo.
     * @return A descrição do processo.
     */
    @Override
    String toString();
    
    /**
     * Passa o acesso ao banco de dados que este processo deve usar.
     */
    void setAcesso(Acesso acesso);

    /**
     * Fornece um id para o sistema que este módulo faz parte.
     */
    String getIdSistema();
}
