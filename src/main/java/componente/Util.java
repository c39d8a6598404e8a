/*
 * Stateless static helpers: an MD5 hex digest over text plus key, hex-to-text decoding, SQL string
 * quoting, date and time formatting and checking, fixed-pattern masking and unmasking, and Swing
 * message boxes. The test Banco class chains decriptografarHex into criptografar32 to turn the
 * stored password into the one sent to the database.
 */
package componente;

import java.awt.Desktop;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Rotinas de uso geral dos sistemas.
 */
public class Util {

    /**
     * Código de 32 caracteres (MD5 em hexadecimal) do texto com a chave.
     */
    public static String criptografar32(String texto, String chave) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each of the 16 digest bytes becomes two lowercase hex digits through %02x, so a byte of
        // -1 gives ff and the result is always 32 characters long.
        for (byte b : MessageDigest.getInstance("MD5").digest((texto + chave).getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Texto guardado como os dígitos hexadecimais de seus bytes.
     */
    public static String decriptografarHex(String hex) {
        // Two hex digits make one byte, and integer division drops an odd trailing digit. A pair
        // that is not hex makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String quotarStr(String s) {
        // Doubles every single quote and wraps the text in quotes, so d'agua becomes 'd''agua' as
        // a SQL literal.
        return "'" + s.replace("'", "''") + "'";
    }

    public static String extrairStr(String s) {
        return s == null ? "" : s;
    }

    public static String parseSqlToBrTimestamp(Date data) {
        return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data);
    }

    public static boolean isTime(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Strict parsing rejects out-of-range fields such as 25:00:00, which the digit pattern
        // alone accepts. A null s throws NullPointerException, which is not caught.
        sdf.setLenient(false);
        try {
            return s.matches("\\d\\d:\\d\\d:\\d\\d") && sdf.parse(s) != null;
        } catch (ParseException ex) {
            return false;
        }
    }

    /**
     * Aplica a máscara ao valor: cada # recebe o próximo caractere do valor.
     */
    public static String mascarar(String mascara, String valor) {
        StringBuilder sb = new StringBuilder();
        int j = 0;
        // Stops at whichever string runs out first: mask ##.## with 12345 gives 12.34, and with 12
        // it gives just 12.
        for (int i = 0; i < mascara.length() && j < valor.length(); i++) {
            sb.append(mascara.charAt(i) == '#' ? valor.charAt(j++) : mascara.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Retira a máscara do texto: restam os caracteres das posições #.
     */
    public static String desmascarar(String mascara, String texto) {
        StringBuilder sb = new StringBuilder();
        // Text positions match mask positions one to one, so 01.02.03 under ##.##.## gives 010203.
        // Text beyond the mask's length is ignored.
        for (int i = 0; i < mascara.length() && i < texto.length(); i++) {
            if (mascara.charAt(i) == '#') {
                sb.append(texto.charAt(i));
            }
        }
        return sb.toString();
    }

    public static void mensagemAlerta(String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, "Atenção", JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemInformacao(String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void erro(String mensagem, Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, mensagem + "\n" + ex, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public static boolean confirmado(String pergunta) {
        return JOptionPane.showConfirmDialog(null, pergunta, "Confirmação", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Abre o endereço no navegador do sistema.
     */
    public static void abrirURL(String url) {
        try {
            // Only spaces are escaped. Any other character that URI rejects raises
            // URISyntaxException, which erro reports.
            URI uri = new URI(url.replace(" ", "%20"));
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(uri);
            } else {
                // Used when Desktop cannot browse. xdg-open is started but not waited on, so a
                // failure inside it is not reported here.
                new ProcessBuilder("xdg-open", uri.toString()).start();
            }
        } catch (Exception ex) {
            erro("Falha ao abrir o endereço " + url, ex);
        }
    }
}
