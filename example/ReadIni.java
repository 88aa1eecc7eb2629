/*
 * Loads an INI file named on the command line, resolved against the working directory, and prints
 * whether it loaded, its size and each requested key.
 */
import java.net.URL;
import java.nio.file.Path;

public class ReadIni {
    // Loads args[0] relative to the current folder and looks up the other args.
    public static void main(String[] args) throws Exception {
        URL context = Path.of("").toAbsolutePath().toUri().toURL();
        IniFile ini = new IniFile();

        System.out.println("loaded: " + ini.load(context, args[0]));
        System.out.println("size: " + ini.size());
        // Index 0 is the file name, so key lookups start at 1.
        for(int i = 1; i < args.length; i++) {
            System.out.println(args[i] + ": " + ini.get(args[i]));
        }
    }
}
