import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by maven-antrun-plugin: unpacks the AARs (classes onto the class path, res/ for
 * aapt2), compiles src/main/res, pins every resource to the id that R.java gives it
 * (--stable-ids) and links the resource apk that Robolectric loads. R.java stays the app's R;
 * aapt2 writes the R classes of the support-library packages.
 *
 * Args: basedir target framework-res.apk mainAars testAars
 */
public class AndroidResources {
    static final String PACKAGE = "com.belvilor.android.general_aged";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), target = Path.of(args[1]);
        Path aars = target.resolve("aars"), aapt2 = target.resolve("aapt2");
        Files.createDirectories(aapt2);
        List<String> resZips = new ArrayList<>(), packages = new ArrayList<>();
        for (String aar : split(args[3])) {
            Path dir = unpack(Path.of(aar), aars, target.resolve("classes"));
            Path res = dir.resolve("res"), zip = dir.resolve("res.flat.zip");
            if (Files.isDirectory(res) && !Files.exists(zip)) {
                run("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString());
            }
            if (Files.exists(zip)) {
                resZips.add(zip.toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        for (String aar : split(args[4])) {
            unpack(Path.of(aar), aars, target.resolve("test-classes"));
        }
        Path res = base.resolve("src/main/res"), appZip = aapt2.resolve("app.zip");
        Files.deleteIfExists(appZip);
        run("aapt2", "compile", "--dir", res.toString(), "-o", appZip.toString());
        Path ids = aapt2.resolve("stable-ids.txt");
        Files.writeString(ids, stableIds(base.resolve("src/main/java/com/belvilor/android/general_aged/R.java"), res));

        Path gen = target.resolve("generated-sources/aapt"), apk = target.resolve("aapt/resources.ap_");
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", args[2],
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--auto-add-overlay", "--stable-ids", ids.toString(),
                "--java", gen.toString(), "-o", apk.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            link.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        if (!packages.isEmpty()) link.addAll(List.of("--extra-packages", String.join(":", packages)));
        for (String zip : resZips) link.addAll(List.of("-R", zip));
        link.addAll(List.of("-R", appZip.toString()));
        run(link.toArray(new String[0]));
        Files.deleteIfExists(gen.resolve(PACKAGE.replace('.', '/') + "/R.java"));
    }

    static List<String> split(String paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths.split(File.pathSeparator)) if (!p.isBlank()) out.add(p);
        return out;
    }

    /**
     * Unzips an AAR once into a folder named by the end of its repository path (group, artifact,
     * version, file: two artifacts may share a file name), and its jars into classes.
     */
    static Path unpack(Path aar, Path aars, Path classes) throws IOException {
        int n = aar.getNameCount();
        Path dir = aars.resolve(aar.subpath(Math.max(0, n - 4), n));
        if (Files.exists(dir.resolve(".done"))) return dir;
        unzip(Files.newInputStream(aar), dir);
        try (Stream<Path> jars = Files.walk(dir)) {
            for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).toList()) {
                unzip(Files.newInputStream(jar), classes);
            }
        }
        Files.createFile(dir.resolve(".done"));
        return dir;
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest) || e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** One "package:type/name = 0x7f..." line for each int field of R.java (styleable skipped). */
    static String stableIds(Path rJava, Path res) throws IOException {
        Map<String, String> styles = new HashMap<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path p : files.filter(p -> p.getParent().getFileName().toString().startsWith("values")).toList()) {
                Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(p));
                while (m.find()) styles.put(m.group(1).replace('.', '_'), m.group(1));
            }
        }
        StringBuilder out = new StringBuilder();
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            Matcher f = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)").matcher(line);
            if (c.find()) {
                type = c.group(1);
            } else if (f.find() && type != null && !type.equals("styleable")) {
                String name = type.equals("style") ? styles.getOrDefault(f.group(1), f.group(1)) : f.group(1);
                out.append(PACKAGE).append(':').append(type).append('/').append(name)
                        .append(" = ").append(f.group(2)).append('\n');
            }
        }
        return out.toString();
    }

    static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
