/*
 * Checks ResourceLoader with a jar built at test time: a class is compiled from source with the
 * system Java compiler, packed into a jar in a temporary directory, and loaded by its file URI
 * with the jar's SHA-1 as uppercase hex. The loaded context finds the class that implements a
 * requested interface, and a digest that does not match the jar makes load throw DigestException.
 */
package org.brivobex.utils.resource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestException;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceLoaderTest {

    private static final ResourceUriResolver[] resolvers = {
            new FileResourceUriResolver(), new HttpResourceUriSolver(), new HttpsResourceUriSolver()};

    /**
     * A jar holding one compiled class, model.Model, that is not on the test class path.
     */
    private static Path buildJar(Path dir) throws Exception {
        Path src = dir.resolve("Model.java");
        Files.writeString(src, "package model; public class Model implements java.util.function.Supplier<String> {"
                + " public String get() { return \"from jar\"; } }");
        // Compiles into dir, so the class file lands at model/Model.class under it, the path the
        // jar entry is read from; 0 means the compile succeeded.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString());
        assertThat(rc).isZero();
        Path jar = dir.resolve("model.jar");
        try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jos = new JarOutputStream(out)) {
            jos.putNextEntry(new JarEntry("model/Model.class"));
            jos.write(Files.readAllBytes(dir.resolve("model/Model.class")));
            jos.closeEntry();
        }
        return jar;
    }

    @Test
    void loadsMatchingJarAndRefusesWrongDigest(@TempDir Path dir) throws Exception {
        Path jar = buildJar(dir);
        // Uppercase hex of the SHA-1 over the whole jar file, the form load is given as the
        // expected digest.
        String sha1 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(jar)));

        ResourceContext ctx = ResourceLoader.newInstance(resolvers).load(jar.toUri().toString(), sha1);
        Class<? extends Supplier> c = ctx.resolveInvoker(Supplier.class);
        assertThat(c.getName()).isEqualTo("model.Model");
        assertThat(c.getDeclaredConstructor().newInstance().get()).isEqualTo("from jar");
        // Model implements no Runnable, so nothing in the jar matches and resolveInvoker throws
        // rather than returning null.
        assertThatThrownBy(() -> ctx.resolveInvoker(Runnable.class)).isInstanceOf(ClassNotFoundException.class);

        String wrong = "da39a3ee5e6b4b0d3255bfef95601890afd80709";
        // Given a plain path and a digest that is not the jar's, load throws DigestException.
        assertThatThrownBy(() -> ResourceLoader.newInstance(resolvers).load(jar.toString(), wrong))
                .isInstanceOf(DigestException.class);
    }
}
