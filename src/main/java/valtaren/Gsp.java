/*
 * Holds the game state that the window and the canvas share through static fields. Pieces[i][j]
 * gives, for column i and row j, the index of the image in imgPiece drawn in that cell. IsFinished
 * tests that grid against row-major order.
 */
package valtaren;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.regex.Pattern;

public class Gsp {
    public static int[][] Pieces = new int[5][5];
    public static int Sprooch = 0;
    public static int BlankPiece = -1;
    public static int NumberOfMoves = 0;
    public static int Xnb, Ynb; // highest column and row index of the board

    public static String[] Satz = new String[30];
    public static BufferedImage[] imgPiece = new BufferedImage[26];

    /**
     * Returns the 1-based field of string split on the regular expression separator, e.g.
     * ("a,b,c", ",", 2) gives "b". The result is empty when string is null or empty, contains no
     * separator, or has fewer fields.
     */
    public static String NthField( String string, String separator, int position){

        String ret = "";
        if( string != null && !string.equals("") && Pattern.compile(separator).matcher(string).find() ){

            String[] splits = string.split(separator);

            if( splits.length < position ){

                ret = "";
            }
            else{

                ret = splits[position -1 ];
            }
        }

        return ret;
    }


    public static Point FontWH( String FontName, int FontSize, String str ){

        Font font = new Font( FontName, Font.PLAIN, FontSize );
        FontMetrics metrics = new FontMetrics( font ) {};

        Rectangle2D bounds = metrics.getStringBounds( str, null );

        Point p1 = new Point( (int)bounds.getWidth(), (int)bounds.getHeight() );

        return( p1 );
    }

    /**
     * The board is solved only when every cell holds its row-major index; on 3 x 3, cell (1,2)
     * must hold 1 + 3 * 2 = 7.
     */
    public static boolean IsFinished(){


        int Counter = 0;
        for(int j = 0; j < Ynb + 1; j++){
            for(int i = 0; i < Xnb + 1; i++){
                if( Pieces[i][j] == i+(Xnb+1) * j ) Counter++;
            }
        }

        if ( Counter == ( (Ynb+1) * (Xnb+1) ) ) return true;

        return false;
    }

}
