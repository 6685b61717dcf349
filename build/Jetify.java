// Build step (run by android-res.sh): writes a library jar's classes into a folder with the Android
// support library's names changed to AndroidX's, as the Android build's jetifier does for libraries
// still built against the support library (the refresh layout's kernel). Needs ASM on the class path.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Jetify {
    private static final String[][] NAMES = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] n : NAMES) {
                    if (name.startsWith(n[0])) {
                        return n[1] + name.substring(n[0].length());
                    }
                }
                return name;
            }
        };
        try (JarFile jar = new JarFile(args[0])) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
                    continue;
                }
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(jar.getInputStream(entry)).accept(new ClassRemapper(writer, remapper), 0);
                File out = new File(args[1], entry.getName());
                out.getParentFile().mkdirs();
                Files.write(out.toPath(), writer.toByteArray());
            }
        }
    }
}
