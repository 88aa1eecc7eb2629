import java.io.IOException;
import java.io.Reader;

public class v {
    // Closes a reader quietly; does nothing when there is none.
    public static void a(Reader in) {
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
