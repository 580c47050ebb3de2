/*
 * Draws the board as a grid of tile images taken from Gsp.imgPiece and indexed by Gsp.Pieces. The
 * cell holding Gsp.BlankPiece is drawn as an outline instead.
 */
package valtaren;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class SPuzCanvas extends JPanel {

    @Override
    public void paintComponent(Graphics g) {

        Image image = Gsp.imgPiece[0];
        int dx = image.getWidth( null );
        int dy = image.getHeight( null );

        // Only the area of the current board is cleared. The tile size comes from the first image,
        // since all of them share one size.
        g.clearRect(0, 0, dx*(Gsp.Xnb+1), dy*(Gsp.Ynb+1));

        for(int j = 0; j < Gsp.Ynb + 1; j++){
            for(int i = 0; i < Gsp.Xnb + 1; i++){
                // The blank cell is drawn as a grey outline; with BlankPiece at -1 every cell
                // shows its image.
                if ( Gsp.Pieces[i][j] != Gsp.BlankPiece ) {
                    g.drawImage( Gsp.imgPiece[Gsp.Pieces[i][j]], dx * i, dy * j, dx, dy, null );
                }
                else {
                    g.setColor( new Color( 131,131,131 ) );
                    g.drawRect( dx * i, dy * j, dx-1, dy-1 );
                }
            }
        }
    }
}
