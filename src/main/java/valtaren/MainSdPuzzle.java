/*
 * Runs the sliding-puzzle window: a toolbar with Info, New and Exit, a move counter, an
 * elapsed-time label and the board canvas. The constructor first renders numbered tile images for
 * the largest 5 x 5 board into Gsp.imgPiece, then calls NeiFro. NeiFro resets Gsp.Pieces to solved
 * order and shuffles it by a random walk of the blank cell, so only reachable positions occur.
 * Each mouse press on the frame maps to a board cell and slides that tile into an adjacent blank.
 * All game state lives in Gsp's static fields, and the canvas paints from them on repaint.
 */
package valtaren;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;


public class MainSdPuzzle extends JFrame implements MouseListener, MouseMotionListener{

    private JLabel Cadre = new JLabel();
    private JLabel Moves = new JLabel();
    /**
     * Paints the board from Gsp.Pieces and Gsp.imgPiece; its bounds are set again by NeiFro for
     * each board size.
     */
    private JPanel Photo = new SPuzCanvas();
    private JPopupMenu popNew = new JPopupMenu();
    private JLabel eTime = new JLabel();
    private final Timer timer;

    /**
     * Read by the timer to compute elapsed time; NeiFro resets it at the start of each game.
     */
    private long startTime = System.currentTimeMillis();

    public MainSdPuzzle(){
        super();

        int larg = 900;
        // set frame closeable
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setVisible(true);
        setResizable(false);
        // With no layout manager, every component needs explicit setBounds to appear.
        getContentPane().setLayout(null);
        // set frame title
        setTitle("Sliding Puzzle");

        // add toolbar to frame
        final javax.swing.JToolBar toolbar = new javax.swing.JToolBar();
        getContentPane().add(toolbar);
        //
        final JButton InfoButton = new JButton(new ImageIcon(getClass().getResource("resources/InfoPict.png")));
        toolbar.add(InfoButton);
        InfoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                javax.swing.JOptionPane.showMessageDialog(Cadre,
                    "<html>Sliding puzzle 1.00<br><br>puzzle@mail.example", "Info",
                        javax.swing.JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("resources/InfoDlg.png")));
            }
        });
        // add "Exit" button
        final JButton ExitButton = new JButton( new ImageIcon(getClass().getResource("resources/ExitPict.png")) );
        ExitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {

                System.exit(0);
            }
        });

        // add "New" button with popupmenu
        final JButton NewButton = new JButton( new ImageIcon(getClass().getResource("resources/NewPict.png")) );
        NewButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent me){

                // The popup opens at the press point, relative to the New button.
                popNew.show( me.getComponent(), me.getX(), me.getY() );
            }
        });
        // add popupmenu actionlistener
        ActionListener alNew = new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent ae) {

                // Each size sets the highest column and row index. A command matching none of
                // these keeps the current size, and NeiFro still starts a fresh game.
                if ( ae.getActionCommand().equals("3 x 3")  ){
                    Gsp.Xnb = 2;
                    Gsp.Ynb = 2;
                }
                if ( ae.getActionCommand().equals("4 x 4")  ){
                    Gsp.Xnb = 3;
                    Gsp.Ynb = 3;
                }
                if ( ae.getActionCommand().equals("5 x 5")  ){
                    Gsp.Xnb = 4;
                    Gsp.Ynb = 4;
                }


                NeiFro();
            }
        };

        JMenuItem entry = new JMenuItem("3 x 3");
        popNew.add( entry );
        entry.addActionListener( alNew );
        entry = new JMenuItem("4 x 4");
        popNew.add( entry );
        entry.addActionListener(alNew);
        entry = new JMenuItem("5 x 5");
        popNew.add( entry );
        entry.addActionListener(alNew);
        // add buttons to toolbar
        toolbar.add( NewButton );
        toolbar.add( ExitButton );
        // toolbar size and not floatable
        toolbar.setBounds( 7, 0, larg - 10, 46 );
        toolbar.setFloatable(false);

//  Gui elements of Main frame
        getContentPane().add( Cadre );
        // Label with number of moves
        getContentPane().add( Moves );
        getContentPane().add( eTime );
        // Canvas with the game board
        getContentPane().add( Photo );


//  Position of main window elements
        Cadre.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
        Cadre.setBounds( 10,  56, 270, 278 );
        // The frame is sized to enclose Cadre plus margins: 10 + 270 + 10 = 290 wide and 56 + 278
        // + 32 = 366 high.
        this.setSize( Cadre.getBounds().x + Cadre.getBounds().width + 10, Cadre.getBounds().y + Cadre.getBounds().height + 32 );

        Font font = new Font("Arial", Font.BOLD, 12);
        Moves.setFont( font );
        Moves.setForeground( Color.blue );
        // The move count sits at the left and the right-aligned time at the right of one row just
        // inside the top of Cadre.
        Moves.setBounds( 20,  56, 120, 20 );
        eTime.setFont( font );
        eTime.setForeground( Color.blue );
        eTime.setHorizontalAlignment( SwingConstants.RIGHT );
        eTime.setBounds( 140,  56, 130, 20 );


        font = new Font( "Arial", Font.PLAIN, 24 );
        String path = "resources/Biller/p0.png";
        // Every tile image is built at this base image's size, so later code takes the tile size
        // from imgPiece[0] alone.
        Image image = new javax.swing.ImageIcon( getClass().getResource(path) ).getImage();
        int dx = image.getWidth( null );
        int dy = image.getHeight( null );

        // The images for all 25 pieces are built once, so any later board size finds its images
        // ready.
        Gsp.Xnb = 4; Gsp.Ynb = 4; // init max

        // numbered piece images for the largest board
        for(int j = 0; j < Gsp.Ynb + 1; j++){
            for(int i = 0; i < Gsp.Xnb + 1; i++){

                // Row-major piece index, e.g. cell (2,1) on the 5-wide grid gives 2 + 5 * 1 = 7,
                // labelled "8".
                int k = i + ( (Gsp.Xnb+1) * j );
                String s = String.valueOf( k + 1 );
                Gsp.Pieces[i][j] = k;
                Gsp.imgPiece[k] = new BufferedImage( dx, dy, BufferedImage.TYPE_INT_ARGB );
                Graphics2D g = Gsp.imgPiece[k].createGraphics();
                g.drawImage( image, 0, 0, dx, dy, null );
                g.setColor( Color.blue );
                g.setFont( font );
                // Text is centred horizontally; the baseline sits half a text height above the
                // bottom edge.
                g.drawString( s, ( dx - Gsp.FontWH("Arial", 24, s).x ) / 2, ( dy - Gsp.FontWH("Arial", 24, s).y ) / 2 + dy / 2 );
            }
        }

        // Lowered back after rendering, so the first game is 3 x 3.
        Gsp.Xnb = 2; Gsp.Ynb = 2; // default 3 x 3

        // Every 300 ms shows the time since startTime. The stop keeps it idle until NeiFro
        // restarts it.
        timer = new Timer(300, new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {

                long currTime = System.currentTimeMillis();
                long elapsedTime = currTime - startTime;

                eTime.setText( getElapsedTimeHoursMinutesSecondsString( elapsedTime ) );
            }
        });
        timer.stop();

        // Has to follow the image loop, because the canvas paints from Gsp.imgPiece.
        NeiFro();

        // The frame itself listens, so press coordinates arrive in frame space, insets included,
        // and mousePressed converts them.
        addMouseListener( this );

    }
    // sets up and shuffles a new game and restarts the timer
    public void NeiFro(){

        int  iEnd = 0, jEnd = 0;

        String path = "resources/Biller/p0.png";
        Image image = new javax.swing.ImageIcon( getClass().getResource(path) ).getImage();
        int dx = image.getWidth( null );
        // The board is then centred in a five-tile area that starts at (20, 74): on 3 x 3 it is
        // shifted (5 - 3) * dx / 2 = dx right and (5 - 3) * dy / 2 = dy down.
        int dy = image.getHeight( null );

        // Start from the solved order, so the blank piece, the last index, sits in the
        // bottom-right corner where the shuffle begins.
        for(int j = 0; j < Gsp.Ynb + 1; j++){
            for(int i = 0; i < Gsp.Xnb + 1; i++){

                int k = i + ( (Gsp.Xnb+1) * j );
                Gsp.Pieces[i][j] = k;
            }
        }
        // center canvas (game board)
        Photo.setBounds( 20 + ( ( 5 - (Gsp.Xnb+1) ) * dx ) / 2,
                            74 + ( ( 5 - (Gsp.Ynb+1) ) * dy ) /2,
                                ( Gsp.Xnb + 1 ) * dx, ( Gsp.Ynb + 1 ) * dy );

        Gsp.NumberOfMoves = 0;
        // mixup
        int iStart = Gsp.Xnb, jStart = Gsp.Ynb;
        // Walks the blank from its corner by swapping it with neighbours. Each game gets 400 real
        // swaps, and the whole shuffle repeats while it lands back on the solved order. Because
        // every step is a legal slide, the result can always be solved.
        int Counter;
        do {

            Counter = 0;
            do {

                // Picks left, right, up or down at random. A step off the edge is clamped back to
                // the current cell and so makes no move.
                int i = (int)( Math.random()*( 4 ) );
                if (i==0) { iEnd = iStart-1; jEnd = jStart; }
                if (i==1) { iEnd = iStart+1; jEnd = jStart; }
                if (i==2) { iEnd = iStart; jEnd = jStart-1; }
                if (i==3) { iEnd = iStart; jEnd = jStart+1; }

                if (iEnd<0) iEnd=0;
                if (iEnd>Gsp.Xnb) iEnd=Gsp.Xnb;
                if (jEnd<0) jEnd=0;
                if (jEnd>Gsp.Ynb) jEnd=Gsp.Ynb;

                // Only a real move counts toward the 400, so clamped steps at the edges are
                // retried.
                if ( iStart!=iEnd || jStart!=jEnd ) {
                    // change pieces
                    int k = Gsp.Pieces[iStart][jStart];
                    Gsp.Pieces[iStart][jStart] = Gsp.Pieces[iEnd][jEnd];
                    Gsp.Pieces[iEnd][jEnd] = k;

                    Counter++;

                    iStart = iEnd; jStart = jEnd;
                }
            } while( Counter < 400 );

        } while( Gsp.IsFinished() );

        // The piece that started in the bottom-right corner becomes the blank, e.g. 3 * 3 - 1 = 8
        // on 3 x 3.
        Gsp.BlankPiece = ( Gsp.Xnb + 1 ) * ( Gsp.Xnb + 1 ) - 1;
        Photo.repaint();
        Moves.setText("Moves: " + String.valueOf(Gsp.NumberOfMoves));
        // timer restart
        startTime = System.currentTimeMillis();
        // Restarts the elapsed-time display from zero for the new game.
        timer.restart();
    }
    // returns 00:00:00 format of time
    private String getElapsedTimeHoursMinutesSecondsString( long elapsedTime ) {

        String format = "%02d";
        // Works in whole seconds, e.g. 3725000 ms gives 3725 s, shown as 01:02:05. Past 99 hours
        // the hours field grows wider than two digits.
        elapsedTime = elapsedTime / 1000;

        String seconds = String.format(format, elapsedTime % 60);
        String minutes = String.format(format, (elapsedTime % 3600) / 60);
        String hours = String.format(format, elapsedTime / 3600);
        String time = hours + ":" + minutes + ":" + seconds;
        return time;
    }
    @Override
    public void mouseDragged(MouseEvent e) {

    }
    @Override
    public void mouseMoved(MouseEvent me) {

    }
    @Override
    public void mouseClicked(MouseEvent e) {

    }
    // game board
    @Override
    public void mousePressed(MouseEvent e) {

        // Photo's bounds are relative to the content pane, which sits inside the frame by the
        // insets, so both offsets are added to compare with frame-space clicks.
        Insets insets = getInsets();
        int yOffSet = insets.top;
        int xOffSet = insets.left;
        int  dx = Gsp.imgPiece[0].getWidth(), dy = Gsp.imgPiece[0].getHeight();

        // After a win the grid stays solved, so presses are ignored until NeiFro starts a new
        // game.
        if ( ! Gsp.IsFinished() ) {

            Rectangle r = Photo.getBounds();
            if( ( e.getX() > r.x + xOffSet && e.getX() < r.x + r.width + xOffSet )
                    && ( e.getY() > r.y + yOffSet && e.getY() < r.y + r.height + yOffSet ) ){

                // Integer division maps the pixel to a cell, e.g. with 50 px tiles a point 120 px
                // into the board falls in column 2.
                int i = (e.getX() - r.x - xOffSet) / dx;
                int j = (e.getY() - r.y - yOffSet) / dy;
                int k = i + ( (Gsp.Xnb+1)*j );

                if ( k > -1 && k < ( (Gsp.Xnb+1) * (Gsp.Ynb+1) ) ) {

                    // Checks the four neighbours of the pressed cell for the blank. After one swap
                    // the blank sits in the pressed cell itself, so at most one swap happens per
                    // press.
                    int it = i, jt = j - 1;
                    if ( jt > -1 && Gsp.Pieces[it][jt] == Gsp.BlankPiece ) {

                        k = Gsp.Pieces[it][jt];
                        Gsp.Pieces[it][jt] = Gsp.Pieces[i][j];
                        Gsp.Pieces[i][j] = k;
                        Gsp.NumberOfMoves++;
                    }
                    it = i; jt = j + 1;
                    if ( jt < Gsp.Ynb + 1 && Gsp.Pieces[it][jt] == Gsp.BlankPiece ) {

                        k = Gsp.Pieces[it][jt];
                        Gsp.Pieces[it][jt] = Gsp.Pieces[i][j];
                        Gsp.Pieces[i][j] = k;
                        Gsp.NumberOfMoves++;
                    }
                    it = i - 1; jt = j;
                    if ( it > -1 && Gsp.Pieces[it][jt] == Gsp.BlankPiece ) {

                        k = Gsp.Pieces[it][jt];
                        Gsp.Pieces[it][jt] = Gsp.Pieces[i][j];
                        Gsp.Pieces[i][j] = k;
                        Gsp.NumberOfMoves++;
                    }
                    it = i + 1; jt = j;
                    if ( it < Gsp.Xnb + 1 && Gsp.Pieces[it][jt] == Gsp.BlankPiece ) {

                        k = Gsp.Pieces[it][jt];
                        Gsp.Pieces[it][jt] = Gsp.Pieces[i][j];
                        Gsp.Pieces[i][j] = k;
                        Gsp.NumberOfMoves++;
                    }

                    // The label and repaint run even when no swap happened, such as a press on the
                    // blank or on a tile that isn't next to it.
                    Moves.setText("Moves: " + String.valueOf( Gsp.NumberOfMoves ) );
                    Photo.repaint();

                    if ( Gsp.IsFinished() ) {

                        timer.stop();
                        javax.swing.JOptionPane.showMessageDialog(Cadre,
                            "Well done!", "Info",
                                javax.swing.JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("resources/InfoDlg.png")));
                        // With no blank index left, the canvas draws every cell's image, so the
                        // finished picture appears complete.
                        Gsp.BlankPiece = -1;
                        Photo.repaint();
                    }
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
   }
    @Override
    public void mouseEntered(MouseEvent me) {
    }
    @Override
    public void mouseExited(MouseEvent me) {
    }
}
