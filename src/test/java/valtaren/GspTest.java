/*
 * Checks that Gsp.NthField returns the 1-based nth piece of a string split on a regular
 * expression, and an empty string for null or empty input, an absent separator or a too-large
 * index.
 */
package valtaren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GspTest {

    @Test
    public void nthFieldSplitsOnARegularExpression() {
        assertEquals( "b", Gsp.NthField( "a,b,c", ",", 2 ) );
        assertEquals( "c", Gsp.NthField( "a1b22c", "[0-9]+", 3 ) );
        assertEquals( "", Gsp.NthField( null, ",", 1 ) );
        assertEquals( "", Gsp.NthField( "", ",", 1 ) );
        assertEquals( "", Gsp.NthField( "abc", ",", 1 ) );
        assertEquals( "", Gsp.NthField( "a,b", ",", 3 ) );
    }
}
