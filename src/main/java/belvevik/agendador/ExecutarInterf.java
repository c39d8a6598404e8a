/*
 * The contract a scheduled process's main class implements; Main invokes it reflectively and
 * stores the returned string as report HTML.
 */
package belvevik.agendador;

import componente.Acesso;

public interface ExecutarInterf {

    String executarProcesso(ClassLoader classLoader, Acesso acesso, Object configXml, String[] params);
}
