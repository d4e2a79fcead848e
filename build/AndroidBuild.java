import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin at generate-sources:
 * 1. stages src/main/java into target/staged-src, less the out-of-build list of pom.xml;
 * 2. unpacks each AAR: its classes.jar and libs/*.jar into target/classes (test-only AARs into
 *    target/test-classes), its res into a copy fixed for Debian's aapt (v1);
 * 3. builds the small "android" resource package (build/android-stub) that holds the framework
 *    names added after API 29 that the AARs use, then runs aapt over the app's and the AARs' res,
 *    writing R for the app (and an R for each AAR package, extending the app's) and target/app.ap_;
 * 4. points Robolectric at that .ap_ (test_config.properties).
 */
public class AndroidBuild {
    static Path base, target;
    static String framework;

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : args) {
            int i = s.indexOf('=');
            a.put(s.substring(0, i), s.substring(i + 1));
        }
        base = Paths.get(a.get("base"));
        target = Paths.get(a.get("target"));
        framework = a.get("framework");
        Set<String> out = new HashSet<>(Arrays.asList(a.getOrDefault("outOfBuild", "").trim().split("\\s+")));
        stage(base.resolve("src/main/java"), target.resolve("staged-src"), out);
        List<Path> runtime = aars(target.resolve("aars-runtime.txt"));
        List<Path> test = aars(target.resolve("aars-test.txt"));
        test.removeAll(runtime);
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> rTxt = new LinkedHashMap<>();
        for (Path aar : runtime) unpack(aar, target.resolve("classes"), resDirs, rTxt);
        for (Path aar : test) unpack(aar, target.resolve("test-classes"), resDirs, rTxt);
        aapt(resDirs, rTxt);
    }

    static List<Path> aars(Path list) throws IOException {
        List<Path> r = new ArrayList<>();
        if (!Files.exists(list)) return r;
        for (String p : Files.readString(list).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) r.add(Paths.get(p));
        return r;
    }

    /** Copies the sources that are in the build; files left unchanged keep their time stamps. */
    static void stage(Path src, Path dst, Set<String> out) throws IOException {
        Set<Path> keep = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(p).toString().replace(File.separatorChar, '/');
                if (out.contains(rel)) continue;
                Path d = dst.resolve(rel);
                keep.add(d);
                byte[] b = Files.readAllBytes(p);
                if (!Files.exists(d) || !Arrays.equals(b, Files.readAllBytes(d))) {
                    Files.createDirectories(d.getParent());
                    Files.write(d, b);
                }
            }
        }
        if (Files.exists(dst)) try (Stream<Path> s = Files.walk(dst)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator)
                if (!keep.contains(p)) Files.delete(p);
        }
    }

    static void unpack(Path aar, Path classes, List<Path> resDirs, Map<String, Path> rTxt) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aars/" + name);
        if (!Files.exists(dir.resolve(".done"))) {
            unzip(aar, dir);
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzipClasses(jar, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                for (Path l : (Iterable<Path>) s::iterator) if (l.toString().endsWith(".jar")) unzipClasses(l, classes);
            }
            Files.writeString(dir.resolve(".done"), "");
        }
        Path res = dir.resolve("res");
        if (Files.isDirectory(res) && hasFiles(res)) {
            Path fixed = target.resolve("res-fixed/" + name);
            fixRes(res, fixed);
            resDirs.add(fixed);
        }
        Path r = dir.resolve("R.txt");
        if (Files.exists(r) && Files.size(r) > 0) rTxt.put(manifestPackage(dir.resolve("AndroidManifest.xml")), r);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path d = dir.resolve(e.getName()).normalize();
                if (!d.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(d); continue; }
                Files.createDirectories(d.getParent());
                Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/versions/")) continue;
                Path d = classes.resolve(e.getName()).normalize();
                if (!d.startsWith(classes)) continue;
                Files.createDirectories(d.getParent());
                Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** A copy of a res dir in the forms aapt v1 reads. */
    static void fixRes(Path res, Path fixed) throws IOException {
        Map<String, String> macros = new HashMap<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values"))::iterator) {
                Matcher m = MACRO.matcher(Files.readString(p, StandardCharsets.UTF_8));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path d = fixed.resolve(res.relativize(p).toString());
                Files.createDirectories(d.getParent());
                if (!p.toString().endsWith(".xml")) {
                    if (!Files.exists(d) || Files.size(d) != Files.size(p)) Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String x = Files.readString(p, StandardCharsets.UTF_8);
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                x = Pattern.compile("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"").matcher(x).replaceAll("$1");
                x = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")").matcher(x).replaceAll("<attr $1");
                x = Pattern.compile("<dimen name=\"([^\"]+)\">([0-9.]+)%</dimen>").matcher(x).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2%</item>");
                x = inlineMacros(x, macros);
                if (p.getParent().getFileName().toString().startsWith("layout") || p.getParent().getFileName().toString().startsWith("xml"))
                    x = forwardIds(x);
                byte[] b = x.getBytes(StandardCharsets.UTF_8);
                if (!Files.exists(d) || !Arrays.equals(b, Files.readAllBytes(d))) Files.write(d, b);
            }
        }
    }

    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    /** aapt v1 has no macros: each use gets the macro's value. */
    static String inlineMacros(String x, Map<String, String> macros) {
        if (!x.contains("macro")) return x;
        x = MACRO.matcher(x).replaceAll("");
        Matcher m = Pattern.compile("@macro/(\\w+)").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    /** aapt v1 wants @+id/x where a layout names an id before it is declared. */
    static String forwardIds(String x) {
        Set<String> declared = new HashSet<>();
        Matcher m = Pattern.compile("@(\\+?)id/([A-Za-z0-9_]+)").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String n = m.group(2);
            boolean plus = !m.group(1).isEmpty();
            String rep = m.group();
            if (!plus && !declared.contains(n)) rep = "@+id/" + n;
            declared.add(n);
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void aapt(List<Path> aarRes, Map<String, Path> rTxt) throws Exception {
        Path appRes = target.resolve("res-fixed/app");
        Path srcRes = base.resolve("src/main/res");
        deleteTree(appRes);
        if (Files.isDirectory(srcRes)) fixRes(srcRes, appRes);
        Path stub = target.resolve("android-stub.apk");
        Path stubSrc = base.resolve("build/android-stub");
        String stubHash = hash(List.of(stubSrc));
        if (!Files.exists(stub) || !stubHash.equals(readOr(target.resolve("android-stub.hash")))) {
            run(List.of("aapt", "package", "-f", "-x", "-M", stubSrc.resolve("AndroidManifest.xml").toString(),
                    "-S", stubSrc.resolve("res").toString(), "-I", framework, "-F", stub.toString()));
            Files.writeString(target.resolve("android-stub.hash"), stubHash);
        }
        List<Path> inputs = new ArrayList<>();
        inputs.add(base.resolve("src/main/AndroidManifest.xml"));
        inputs.add(appRes);
        inputs.addAll(aarRes);
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) inputs.add(assets);
        inputs.add(stub);
        String h = hash(inputs);
        Path rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("app.ap_");
        if (!h.equals(readOr(target.resolve("aapt.hash"))) || !Files.exists(apk)) {
            deleteTree(rDir);
            Files.createDirectories(rDir);
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                    "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                    "-I", framework, "-I", stub.toString(), "-J", rDir.toString(), "-F", apk.toString()));
            cmd.add("-S"); cmd.add(appRes.toString());
            for (Path r : aarRes) { cmd.add("-S"); cmd.add(r.toString()); }
            if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
            run(cmd);
            Path appR;
            try (Stream<Path> s = Files.walk(rDir)) {
                appR = s.filter(p -> p.getFileName().toString().equals("R.java")).findFirst().orElseThrow();
            }
            String r = Files.readString(appR).replace("public static final class ", "public static class ")
                    .replace("public final class R ", "public class R ");
            Files.writeString(appR, r);
            String appPkg = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
            Set<String> appTypes = new HashSet<>();
            Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
            while (m.find()) appTypes.add(m.group(1));
            for (Map.Entry<String, Path> e : rTxt.entrySet()) {
                if (e.getKey() == null || e.getKey().equals(appPkg)) continue;
                Set<String> types = new TreeSet<>();
                for (String line : Files.readAllLines(e.getValue())) {
                    String[] f = line.split(" ");
                    if (f.length >= 2 && appTypes.contains(f[1])) types.add(f[1]);
                }
                StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
                for (String t : types) sb.append("    public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" {}\n");
                sb.append("}\n");
                Path f = rDir.resolve(e.getKey().replace('.', '/') + "/R.java");
                Files.createDirectories(f.getParent());
                Files.writeString(f, sb.toString());
            }
            Files.writeString(target.resolve("aapt.hash"), h);
        }
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + apk.toAbsolutePath() + "\n");
    }

    static String readOr(Path p) throws IOException {
        return Files.exists(p) ? Files.readString(p) : "";
    }

    static String hash(List<Path> paths) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path root : paths) {
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator) {
                    md.update(p.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(p));
                }
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String outText = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        String shown = outText.lines().filter(l -> !l.contains("ResTable_typeSpec entry count inconsistent")
                && !l.contains("Unknown chunk type") && !l.contains("ResourceType W") && !l.contains("Package not found for resource #01")).collect(Collectors.joining("\n"));
        if (!shown.isBlank()) System.out.println(shown);
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + ")");
    }
}
