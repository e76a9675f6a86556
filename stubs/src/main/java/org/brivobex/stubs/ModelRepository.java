// Stand-in for the model jar repository (the URL and SHA-1 in a contract's model): packs the model classes of stubs/.../models into jars at start and serves them at GET /models/{name}.jar.
package org.brivobex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The seed's {@code "models"} names each jar and its model class, e.g.
 * {@code {"calc": "org.brivobex.stubs.models.SumCalcModel"}}. Each jar holds that class and its
 * nested classes, read from the compiled classes on the classpath; entries carry a fixed time, so
 * the same classes always give the same jar and SHA-1.
 */
final class ModelRepository implements HttpHandler {

	private final String baseUrl;
	private final Map<String, byte[]> jars = new LinkedHashMap<>();

	ModelRepository(String baseUrl, Map<String, Object> models) throws IOException {
		this.baseUrl = baseUrl;
		for (Map.Entry<String, Object> e : models.entrySet()) {
			jars.put(e.getKey(), pack(String.valueOf(e.getValue())));
		}
	}

	String url(String name) {
		ensure(name);
		return baseUrl + "/models/" + name + ".jar";
	}

	String sha1(String name) {
		ensure(name);
		try {
			return StandIns.hex(java.security.MessageDigest.getInstance("SHA-1").digest(jars.get(name)));
		} catch (Exception cause) {
			throw new IllegalStateException(cause);
		}
	}

	private void ensure(String name) {
		if (!jars.containsKey(name)) {
			throw new IllegalArgumentException("no model jar named " + name + " in the seed's \"models\"");
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		StandIns.guard(ex, () -> {
			String path = ex.getRequestURI().getPath();
			String name = path.substring("/models/".length()).replaceAll("\\.jar$", "");
			byte[] jar = jars.get(name);
			if (!"GET".equals(ex.getRequestMethod()) || jar == null || !path.endsWith(".jar")) {
				StandIns.reply(ex, 404, StandIns.obj("code", 404, "message", "no model jar at " + path));
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "application/java-archive");
			StandIns.send(ex, 200, jar);
		});
	}

	/** The class file of the model and of its nested classes, packed into a jar. */
	private static byte[] pack(String className) throws IOException {
		String resource = className.replace('.', '/') + ".class";
		URL url = ModelRepository.class.getClassLoader().getResource(resource);
		if (url == null) {
			throw new IllegalArgumentException("model class not on the classpath: " + className);
		}
		String dir = resource.substring(0, resource.lastIndexOf('/') + 1);
		String simple = resource.substring(dir.length(), resource.length() - ".class".length());
		Map<String, byte[]> entries = new TreeMap<>();
		if ("jar".equals(url.getProtocol())) {
			JarFile jf = ((JarURLConnection) url.openConnection()).getJarFile();
			for (Enumeration<JarEntry> en = jf.entries(); en.hasMoreElements(); ) {
				JarEntry je = en.nextElement();
				if (isPart(je.getName(), dir, simple)) {
					try (InputStream in = jf.getInputStream(je)) {
						entries.put(je.getName(), in.readAllBytes());
					}
				}
			}
		} else {
			File[] files;
			try {
				files = new File(url.toURI()).getParentFile().listFiles();
			} catch (java.net.URISyntaxException cause) {
				throw new IOException(cause);
			}
			for (File f : files == null ? new File[0] : files) {
				if (isPart(dir + f.getName(), dir, simple)) {
					entries.put(dir + f.getName(), java.nio.file.Files.readAllBytes(f.toPath()));
				}
			}
		}
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, className);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(out)) {
			JarEntry m = new JarEntry(JarFile.MANIFEST_NAME);
			m.setTime(0L);
			jar.putNextEntry(m);
			mf.write(jar);
			jar.closeEntry();
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				JarEntry je = new JarEntry(e.getKey());
				je.setTime(0L);
				jar.putNextEntry(je);
				jar.write(e.getValue());
				jar.closeEntry();
			}
		}
		return out.toByteArray();
	}

	private static boolean isPart(String entry, String dir, String simple) {
		if (!entry.startsWith(dir) || !entry.endsWith(".class")) {
			return false;
		}
		String n = entry.substring(dir.length());
		return n.equals(simple + ".class") || n.startsWith(simple + "$");
	}
}
