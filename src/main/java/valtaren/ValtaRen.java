/*
 * Starts the program by creating the puzzle window and showing it.
 */
package valtaren;

import javax.swing.JFrame;

public class ValtaRen {

    public static void main( String[] args) {
        // start graphical interface
        final JFrame MainW = new MainSdPuzzle();

        MainW.setVisible(true);

    }
}
