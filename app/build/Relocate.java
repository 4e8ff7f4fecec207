/*
 * Copies the jar at the first argument to the path in the second, entry by entry. Each class file
 * passes through ASM so that names under the relocated IntelliJ prefix return to com/intellij/,
 * and other entries keep their bytes.
 */
import java.io.*;
import java.util.jar.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Copies a jar, mapping the embeddable compiler's org/jetbrains/kotlin/com/intellij/ back to com/intellij/. */
public class Relocate {
    public static void main(String[] args) throws IOException {
        String from = "org/jetbrains/kotlin/com/intellij/", to = "com/intellij/";
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // Names arrive in internal slash form, so the prefix uses slashes; e.g.
                // org/jetbrains/kotlin/com/intellij/psi/PsiFile becomes com/intellij/psi/PsiFile.
                return name.startsWith(from) ? to + name.substring(from.length()) : name;
            }
        };
        try (JarInputStream in = new JarInputStream(new FileInputStream(args[0]));
             JarOutputStream out = new JarOutputStream(new FileOutputStream(args[1]))) {
            for (JarEntry e; (e = in.getNextJarEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 keep the reader's frames and max sizes, which stay valid because
                    // only names change.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
                    data = w.toByteArray();
                }
                out.putNextEntry(new JarEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
