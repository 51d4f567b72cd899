// Rewrites android.support.* references in AARs (classes and res) to androidx, as a Gradle build's jetifier does.
// usage: java -cp <jetifier-processor and its dependencies> tools/Jetify.java IN.aar OUT.aar [IN.aar OUT.aar ...]
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
  public static void main(String[] a) {
    if (a.length == 0 || a.length % 2 != 0) throw new IllegalArgumentException("usage: Jetify IN OUT [IN OUT ...]");
    // default mapping; not reversed, not rewriting the support library itself, fall back for types missing in the map
    Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, true, false, false, null);
    Set<FileMapping> files = new HashSet<>();
    for (int i = 0; i < a.length; i += 2) files.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
    p.transform2(files, true, false);
  }
}
