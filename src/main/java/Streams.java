/*
 * Lets cleanup code close a Reader without handling errors: any IOException from close is caught
 * and dropped.
 */
import java.io.IOException;
import java.io.Reader;

public class Streams {
    // Closes a reader quietly; does nothing when there is none.
    public static void closeQuietly(Reader in) {
        if(in == null) {
            return;
        }
        try {
            in.close();
        }
        catch(IOException ioe) {
        }
    }
}
