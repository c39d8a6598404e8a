package belvevik.agendador;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Manipula as janelas nos testes, sob Xvfb: campos privados, cliques e respostas às mensagens.
 */
public class Tela {

    /** O campo privado do objeto, pelo nome, lido na thread do Swing que o escreveu. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object dono, String nome) throws Exception {
        // getDeclaredField sees only fields declared in the object's own class, not inherited
        // ones.
        Field f = dono.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        // On the event thread the field is read directly, because invokeAndWait throws when called
        // from that thread.
        return SwingUtilities.isEventDispatchThread() ? (T) f.get(dono) : ler(() -> (T) f.get(dono));
    }

    public interface Acao {
        void executar() throws Exception;
    }

    /** Lê na thread do Swing. */
    public static <T> T ler(Callable<T> acao) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(acao.call());
            } catch (Exception ex) {
                // invokeAndWait hands this back to the caller wrapped in an
                // InvocationTargetException.
                throw new RuntimeException(ex);
            }
        });
        return r.get();
    }

    /** Executa na thread do Swing. */
    public static void naEdt(Acao acao) throws Exception {
        ler(() -> {
            acao.executar();
            return null;
        });
    }

    /** Clica sem esperar: o clique pode abrir uma janela modal. */
    public static void clicar(AbstractButton botao) {
        // invokeLater returns at once. A modal dialog opened by the click would keep an
        // invokeAndWait from returning until it closed.
        SwingUtilities.invokeLater(botao::doClick);
    }

    /** Espera a janela visível da classe. */
    public static <T extends Window> T janela(Class<T> tipo) throws Exception {
        // Polls for up to 10 s. Disposed windows are not showing, so a closed earlier instance is
        // skipped.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("janela não aberta: " + tipo.getSimpleName());
    }

    /** Espera a mensagem do JOptionPane, responde com a opção e devolve o texto da mensagem. */
    public static String responder(int opcao) throws Exception {
        // Same 10 s poll. The first showing window holding a JOptionPane anywhere in its tree is
        // answered.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() ? painel(w) : null;
                if (pane != null) {
                    // Setting the value closes a dialog created by the JOptionPane show methods,
                    // and that show call then returns this option.
                    naEdt(() -> pane.setValue(opcao));
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nenhuma mensagem exibida");
    }

    private static JOptionPane painel(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JOptionPane) {
                return (JOptionPane) filho;
            }
            // Depth-first search that returns the first pane found.
            if (filho instanceof Container && painel((Container) filho) != null) {
                return painel((Container) filho);
            }
        }
        return null;
    }
}
