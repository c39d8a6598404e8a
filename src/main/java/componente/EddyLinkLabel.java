/*
 * A label styled as a link, with blue text and a hand cursor, that adds no click handling of its
 * own.
 */
package componente;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * Rótulo clicável como um link.
 */
public class EddyLinkLabel extends JLabel {

    public EddyLinkLabel() {
        setForeground(Color.blue);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
