package org.brivobex.utils.resource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * The classes of one loaded jar, defined in memory by a class loader of their own. The parent is
 * asked first, so a class the server has is never taken from the jar.
 */
public final class ResourceContext {

    private static final String classSuffix = ".class";

    private final List<String> classNames;
    private final JarClassLoader classLoader;

    /**
     * The whole jar is read from memory here; the bytes are not kept after the classes are
     * extracted.
     */
    ResourceContext(byte[] jar, ClassLoader parent) throws IOException {
        Map<String, byte[]> classes = new HashMap<>();
        List<String> names = new ArrayList<>();
        try (JarInputStream in = new JarInputStream(new ByteArrayInputStream(jar))) {
            JarEntry entry;
            while (Objects.nonNull(entry = in.getNextJarEntry())) {
                String name = entry.getName();
                // module-info is skipped because it cannot be defined as a class.
                if (entry.isDirectory() || !name.endsWith(classSuffix) || name.endsWith("module-info.class")) {
                    continue;
                }
                // The entry path becomes a binary name: "a/b/Foo$Bar.class" becomes "a.b.Foo$Bar",
                // the form forName and defineClass expect.
                String className = name.substring(0, name.length() - classSuffix.length()).replace('/', '.');
                // readAllBytes reads only the current entry. A repeated name keeps the last bytes
                // but is listed twice.
                classes.put(className, in.readAllBytes());
                names.add(className);
            }
        }
        this.classNames = names;
        this.classLoader = new JarClassLoader(classes, parent);
    }

    /**
     * The first concrete class of the jar, in jar order, that implements or extends the type;
     * classes whose dependencies cannot be found are skipped.
     */
    public <T> Class<? extends T> resolveInvoker(Class<T> interfaceType) throws ClassNotFoundException {
        for (String name : classNames) {
            Class<?> c;
            try {
                // With initialize false no static initialiser runs while scanning; a class is
                // initialised only when it is first used.
                c = Class.forName(name, false, classLoader);
            } catch (ClassNotFoundException | LinkageError cause) {
                continue;
            }
            // Interfaces and abstract classes are passed over because they cannot be instantiated.
            if (interfaceType.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                return c.asSubclass(interfaceType);
            }
        }
        // This is also thrown when the jar has no classes or none of them loads.
        throw new ClassNotFoundException("no class implementing " + interfaceType.getName() + " in resource");
    }

    private static final class JarClassLoader extends ClassLoader {
        private final Map<String, byte[]> classes;

        JarClassLoader(Map<String, byte[]> classes, ClassLoader parent) {
            super(parent);
            this.classes = classes;
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            // Only the jar's own bytes are served; this runs only after the parent has failed to
            // find the name.
            byte[] buf = classes.get(name);
            if (Objects.isNull(buf)) {
                throw new ClassNotFoundException(name);
            }
            // loadClass checks the loaded classes first, so each name is defined at most once per
            // loader.
            return defineClass(name, buf, 0, buf.length);
        }
    }
}
