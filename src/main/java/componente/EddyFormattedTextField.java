/*
 * A formatted text field whose input is limited by the mask given to setMask.
 */
package componente;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Campo de texto com máscara: # é um dígito.
 */
public class EddyFormattedTextField extends JFormattedTextField {

    private String mask;

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        try {
            MaskFormatter formatter = new MaskFormatter(mask);
            // Positions that are not yet filled are shown as spaces.
            formatter.setPlaceholderCharacter(' ');
            setFormatterFactory(new DefaultFormatterFactory(formatter));
            this.mask = mask;
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
