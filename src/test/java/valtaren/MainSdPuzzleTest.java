/*
 * Tests the puzzle window end to end by opening it through ValtaRen.main, then writing Gsp's
 * static fields directly and dispatching synthetic mouse presses at board cells. Helpers find
 * components by their index in the content pane (toolbar 0, labels 2 and 3, board 4), so
 * reordering the window's layout breaks them. Swing actions run through onEdt, which waits for
 * them, so the next assertions see the result. Actions that open a modal dialog use invokeLater
 * instead, leaving the test thread free to find and close it.
 */
package valtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the window that ValtaRen.main opens. Gsp is static state, so every test opens its own
 * window; the modal dialogs are closed by the test that opens them.
 */
public class MainSdPuzzleTest {

    private MainSdPuzzle frame;

    @Before
    public void open() {
        ValtaRen.main( new String[0] );
        for ( Frame f : Frame.getFrames() ) {
            // Frames from earlier tests are disposed and no longer displayable, so only this
            // test's window is picked.
            if ( f instanceof MainSdPuzzle && f.isDisplayable() ) frame = (MainSdPuzzle)f;
        }
    }

    @After
    public void close() {
        frame.dispose();
    }

    @Test
    public void startsOnAShuffledThreeByThreeGame() {
        // Xnb and Ynb hold the largest column and row index, so 2 means a 3 x 3 board of 50-pixel
        // cells, 150 pixels square.
        assertEquals( 2, Gsp.Xnb );
        assertEquals( 2, Gsp.Ynb );
        assertFalse( Gsp.IsFinished() );
        assertEquals( "Moves: 0", label( 0 ).getText() );
        assertEquals( new Rectangle( 70, 124, 150, 150 ), board().getBounds() );
    }

    @Test
    public void newButtonMenuStartsEachSize() throws Exception {
        // The size menu opens on a mouse press rather than a click, and the open popup is then the
        // first element of the selected menu path.
        onEdt( () -> button( 1 ).dispatchEvent( new MouseEvent( button( 1 ), MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1 ) ) );
        JPopupMenu menu = (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
        for ( int n = 5; n >= 3; n-- ) {
            // Items run 3 x 3, 4 x 4, 5 x 5, so size n sits at index n - 3; looping downward makes
            // every step change the board size.
            JMenuItem item = (JMenuItem)menu.getComponent( n - 3 );
            assertEquals( n + " x " + n, item.getText() );
            // A nonzero count makes the "Moves: 0" check prove that starting a game resets it.
            Gsp.NumberOfMoves = 7;
            onEdt( item::doClick );
            assertEquals( n - 1, Gsp.Xnb );
            assertEquals( n - 1, Gsp.Ynb );
            assertFalse( Gsp.IsFinished() );
            // The blank is the last piece number, for example 8 on a 3 x 3 board.
            assertEquals( n * n - 1, Gsp.BlankPiece );
            assertEquals( n * 50, board().getWidth() );
            assertEquals( n * 50, board().getHeight() );
            assertEquals( "Moves: 0", label( 0 ).getText() );
        }
    }

    @Test
    public void pressSlidesOnlyAPieceBesideTheBlank() throws Exception {
        // 0 1 2 / 3 _ 5 / 6 7 4: the blank (8) in the middle
        setBoard( 0, 1, 2, 3, 8, 5, 6, 7, 4 );
        press( 0, 0 );  // diagonal to the blank
        press( 1, 1 );  // the blank itself
        assertEquals( 0, Gsp.NumberOfMoves );
        assertEquals( 8, Gsp.Pieces[1][1] );
        // blank below, above, right of and left of the pressed piece, in turn
        int[][] presses = { { 1, 0 }, { 1, 1 }, { 0, 1 }, { 1, 1 } };
        int[] blank = { 1, 1 };
        for ( int m = 0; m < presses.length; m++ ) {
            int[] p = presses[m];
            int piece = Gsp.Pieces[p[0]][p[1]];
            press( p[0], p[1] );
            assertEquals( piece, Gsp.Pieces[blank[0]][blank[1]] );
            assertEquals( 8, Gsp.Pieces[p[0]][p[1]] );
            assertEquals( "Moves: " + ( m + 1 ), label( 0 ).getText() );
            blank = p;
        }
    }

    @Test
    public void solvingStopsTheClockAndSaysWellDone() throws Exception {
        // Pieces[1][2] holds the blank and Pieces[2][2] holds 7, so pressing (2,2) slides 7 left
        // and solves the board.
        setBoard( 0, 1, 2, 3, 4, 5, 6, 8, 7 );
        // The press goes through invokeLater because the modal "Well done!" dialog would block
        // onEdt's wait.
        SwingUtilities.invokeLater( () -> frame.dispatchEvent( pressAt( 2, 2 ) ) );
        closeDialog( "Well done!" );
        // An empty task flushes the events queued behind the dialog before the state is checked.
        onEdt( () -> { } );
        assertTrue( Gsp.IsFinished() );
        assertEquals( -1, Gsp.BlankPiece );
        assertEquals( "Moves: 1", label( 0 ).getText() );

        // The text survives the 700 ms wait only if nothing updates the clock label any more.
        label( 1 ).setText( "stopped" );
        Thread.sleep( 700 );
        assertEquals( "stopped", label( 1 ).getText() );

        // Once the game is finished, presses are ignored: 7 stays put and the count stays at 1.
        press( 1, 2 );
        assertEquals( 7, Gsp.Pieces[1][2] );
        assertEquals( 1, Gsp.NumberOfMoves );
    }

    @Test
    public void clockShowsTheElapsedTime() throws Exception {
        Thread.sleep( 700 );
        assertTrue( label( 1 ).getText().matches( "00:00:0[0-9]" ) );
        // The formatter is private, so it is reached by reflection; 3725000 ms is 1 h, 2 min, 5 s.
        Method format = MainSdPuzzle.class.getDeclaredMethod( "getElapsedTimeHoursMinutesSecondsString", long.class );
        format.setAccessible( true );
        assertEquals( "01:02:05", format.invoke( frame, 3725000L ) );
    }

    @Test
    public void infoButtonOpensTheInfoDialog() throws Exception {
        // invokeLater keeps the test thread free while the modal dialog is open.
        SwingUtilities.invokeLater( button( 0 )::doClick );
        closeDialog( "<html>Sliding puzzle 1.00<br><br>puzzle@mail.example" );
    }

    private JButton button( int index ) {
        return (JButton)( (JToolBar)frame.getContentPane().getComponent( 0 ) ).getComponent( index );
    }

    // 0: the move count, 1: the clock
    private JLabel label( int index ) {
        return (JLabel)frame.getContentPane().getComponent( 2 + index );
    }

    private Component board() {
        return frame.getContentPane().getComponent( 4 );
    }

    private void setBoard( int... pieces ) {
        // Values are listed row by row: k % 3 gives the column and k / 3 the row, which fits only
        // a 3 x 3 board.
        for ( int k = 0; k < pieces.length; k++ ) Gsp.Pieces[k % 3][k / 3] = pieces[k];
    }

    private MouseEvent pressAt( int i, int j ) {
        Rectangle r = board().getBounds();
        // Coordinates are in frame space, so the insets and board offset are added; cell (2,2) is
        // hit at the board's x + 125, y + 125.
        return new MouseEvent( frame, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                frame.getInsets().left + r.x + 50 * i + 25, frame.getInsets().top + r.y + 50 * j + 25,
                1, false, MouseEvent.BUTTON1 );
    }

    private void press( int i, int j ) throws Exception {
        onEdt( () -> frame.dispatchEvent( pressAt( i, j ) ) );
    }

    // Runs r on the event thread; a dialog left open there fails the test instead of hanging it.
    private static void onEdt( Runnable r ) throws Exception {
        FutureTask<Object> task = new FutureTask<>( r, null );
        SwingUtilities.invokeLater( task );
        // get throws TimeoutException after 10 seconds, so a blocked event thread fails the test.
        task.get( 10, TimeUnit.SECONDS );
    }

    // Waits for the modal "Info" dialog with this message and closes it.
    private static void closeDialog( String message ) throws Exception {
        // Polls about 5 seconds in all, 100 tries 50 ms apart, since the dialog appears
        // asynchronously.
        for ( int tries = 0; tries < 100; tries++ ) {
            for ( Window w : Window.getWindows() ) {
                if ( w instanceof JDialog && w.isShowing() && "Info".equals( ( (JDialog)w ).getTitle() ) ) {
                    JOptionPane pane = (JOptionPane)( (JDialog)w ).getContentPane().getComponent( 0 );
                    assertEquals( message, pane.getMessage() );
                    onEdt( w::dispose );
                    return;
                }
            }
            Thread.sleep( 50 );
        }
        throw new AssertionError( "no Info dialog" );
    }
}
