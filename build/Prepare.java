/*
 * Prepares an Android app module for a plain Maven build in steps gated by fingerprints. main
 * reads key=value arguments into the static paths, loads the previous fingerprints into state,
 * calls run, and stores state again. run chains the steps in a fixed order because each consumes
 * the last one's output: aars are unpacked and their packages read before orderLibs ranks them;
 * the ordered libraries feed assets, the manifest merge and the resource list; frameworkExtra must
 * produce its apk before aapt includes it; libraryRs needs the R.txt and R.java aapt writes. Steps
 * force later ones to rerun by removing their fingerprints, and mode=kotlin takes a separate short
 * path.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The project's build helper (JDK only), run by Maven (exec-maven-plugin, phase initialize) as
 * {@code java build/Prepare.java key=value ...}. It turns the Android parts that Maven cannot handle into
 * plain directories the Kotlin/Java compilers and Robolectric read:
 *
 * <ol>
 * <li>unzips each resolved .aar: classes.jar and libs/*.jar go to target/classes (test-scope aars to
 *     target/test-classes); res/, assets/, R.txt and AndroidManifest.xml go to target/aar/&lt;group&gt;_&lt;artifact&gt;/,
 *     with aapt2-only syntax rewritten for Debian's aapt v1;</li>
 * <li>builds a tiny extra framework package (target/build/framework-extra.apk) declaring the android:
 *     names newer than the framework-res.apk aapt knows, pinned to their real ids read from android-all;</li>
 * <li>merges the libraries' manifests into src/main/AndroidManifest.xml (target/merged/AndroidManifest.xml);</li>
 * <li>runs aapt: com.obdarel.R (target/generated-sources/aapt), target/aapt/R.txt and target/resources.ap_
 *     (with the merged assets);</li>
 * <li>writes one R class per library package (values from the app's R.txt) and compiles them, with the app's R,
 *     into target/classes;</li>
 * <li>copies src/main/java and stubs/ (sources only) less build/uncompiled.txt into target/src-main, which the
 *     Kotlin, kapt and javac steps compile;</li>
 * <li>writes com/android/tools/test_config.properties for Robolectric into target/test-classes.</li>
 * </ol>
 * Each step is skipped when its inputs did not change (fingerprints in target/build/state.properties).
 */
public class Prepare {
    /**
     * Package of the app's R, whose source aapt writes under generated-sources/aapt; libraryRs
     * compiles that source, and Robolectric is given this package as its custom package.
     */
    static final String APP_PACKAGE = "com.obdarel";
    /**
     * Manifest packages for which libraryRs writes no library R class; the app package is among
     * them because aapt already writes its R.
     */
    static final Set<String> NO_R_PACKAGES = Set.of(APP_PACKAGE, "org.fentavik");
    /**
     * Namespace URI matched through getAttributeNS in the manifest merge, whatever prefix a file
     * binds it to.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Attributes in this namespace steer the merge (tools:node) and are stripped from the merged
     * manifest.
     */
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * Fixed location of the system framework resource package: run stops early when it is missing,
     * and aapt uses it both as an -I include and as the source of the names it already knows.
     */
    static final Path FRAMEWORK_RES = Paths.get("/usr/share/android-framework-res/framework-res.apk");

    /**
     * Set once by main: base is the absolute, normalized project root and the others hang off it;
     * repo and androidAll stay null in mode=kotlin, so only the other steps may use them.
     */
    static Path base, target, buildDir, repo, androidAll;
    /**
     * Fingerprints of completed steps, read from and written to target/build/state.properties; a
     * step whose recomputed fingerprint equals the stored one skips its work, and removing a key
     * forces that step to run.
     */
    static Properties state = new Properties();
    static boolean verbose;
    /**
     * Taken when the class loads, so the final log line covers the whole run.
     */
    static long t0 = System.nanoTime();

    /** One unpacked aar. */
    static final class Lib {
        /**
         * key is group_artifact, the name of the unpack directory and the node in the dependency
         * graph; pkg is the manifest package, null when the aar has no manifest or no package
         * attribute; test marks aars found only on the test list.
         */
        String group, artifact, key; Path aar; Path dir; String pkg; boolean test;
        Path res() { return dir.resolve("res"); }
        /**
         * A list of libs therefore prints as its keys, which the libraryRs fingerprint relies on.
         */
        public String toString() { return key; }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Only arguments with '=' after at least one character are kept; the value may itself
        // contain '=', and a repeated key keeps its last value.
        for (String s : args) { int i = s.indexOf('='); if (i > 0) a.put(s.substring(0, i), s.substring(i + 1)); }
        base = Paths.get(a.getOrDefault("base", ".")).toAbsolutePath().normalize();
        target = base.resolve("target");
        buildDir = target.resolve("build");
        // repo and androidAll are demanded only outside mode=kotlin.
        if (!"kotlin".equals(a.get("mode"))) {
            repo = Paths.get(need(a, "repo")).toAbsolutePath().normalize();
            androidAll = Paths.get(need(a, "androidAll"));
        }
        verbose = "true".equals(a.get("verbose"));
        Files.createDirectories(buildDir);
        // mode=kotlin returns before state is loaded, so that mode neither reads nor writes
        // state.properties.
        if ("kotlin".equals(a.get("mode"))) { kotlinClasses(); return; }
        Path stateFile = buildDir.resolve("state.properties");
        // A missing state file leaves state empty, so every step runs.
        if (Files.exists(stateFile)) try (Reader r = Files.newBufferedReader(stateFile)) { state.load(r); }
        try {
            run(a);
        } finally {
            // fail ends the JVM through System.exit, which skips this finally block, so
            // fingerprints are stored only when run returns or throws an exception.
            try (Writer w = Files.newBufferedWriter(stateFile)) { state.store(w, "build/Prepare.java fingerprints"); }
        }
        log("done in %d ms", (System.nanoTime() - t0) / 1_000_000);
    }

    /**
     * Returns the named argument or exits: an absent or empty value, or one still starting with
     * "${" as an unexpanded property placeholder does, counts as missing.
     */
    static String need(Map<String, String> a, String k) {
        String v = a.get(k);
        if (v == null || v.isEmpty() || v.startsWith("${")) fail("missing argument " + k + "=...");
        return v;
    }

    static void run(Map<String, String> a) throws Exception {
        // Both external tools are checked before any work, so an incomplete install stops the
        // build with the install hint instead of failing midway.
        if (!Files.isExecutable(Paths.get("/usr/bin/aapt")) || !Files.exists(FRAMEWORK_RES))
            fail("Debian's aapt and android-framework-res are needed: apt-get update && apt-get install -y aapt android-framework-res");
        // Each list file holds the resolved aar paths of one scope.
        List<Path> mainAars = readPathList(Paths.get(need(a, "aarMain")));
        List<Path> testAars = readPathList(Paths.get(need(a, "aarTest")));
        // An aar on both lists stays only with the main ones, so it is unpacked once and its
        // classes go to target/classes.
        testAars.removeAll(mainAars);
        // The full main classpath, jars included, so orderLibs can follow dependencies that pass
        // through plain jars.
        List<Path> mainCp = readPathList(Paths.get(need(a, "cpMain")));

        // --- sources: src/main/java + stubs less build/uncompiled.txt -> target/src-main
        String srcSet = syncSources();

        // --- aars
        List<Lib> libs = new ArrayList<>();
        // lib exits for any aar outside repo, so every Lib has a group and artifact taken from its
        // repository path.
        for (Path p : mainAars) libs.add(lib(p, false));
        for (Path p : testAars) libs.add(lib(p, true));
        // Joins each aar's path, size and mtime in list order; adding, removing, replacing or
        // reordering an aar changes the fingerprint.
        String aarFp = hash(libs.stream().map(l -> l.aar + ":" + size(l.aar) + ":" + mtime(l.aar)).collect(Collectors.joining("\n")));
        boolean aarsChanged = !aarFp.equals(state.getProperty("aars"));
        // srcSet is the hash syncSources returned over the set of mirrored paths.
        boolean srcChanged = !srcSet.equals(state.getProperty("srcset"));
        Path cache = buildDir.resolve("aar-classes"), testCache = buildDir.resolve("aar-test-classes");
        if (aarsChanged) {
            log("unpacking %d aars", libs.size());
            // Unpacking starts from empty directories so files of an aar that left the build do
            // not linger.
            deleteTree(target.resolve("aar"));
            deleteTree(cache);
            deleteTree(testCache);
            Map<String, String> macros = new HashMap<>();
            // Main aars' classes go to the cache that feeds target/classes, test-only aars' to the
            // one for target/test-classes.
            for (Lib l : libs) unpack(l, l.test ? testCache : cache);
            // Macros are gathered from all main libraries before any rewrite, since a macro
            // defined in one library may be used in another; test aars' resources are not
            // rewritten because aapt reads only the main ones.
            for (Lib l : libs) if (!l.test) collectMacros(l.res(), macros);
            for (Lib l : libs) if (!l.test) rewriteRes(l.res(), macros);
            // The resource directories changed, so aapt and the library R classes must run again
            // even where their own fingerprints would match.
            state.remove("aapt");
            state.remove("rlibs");
        }
        if (aarsChanged || srcChanged) {
            // The set of compiled files changed: drop every compiled output, so that no class of a file that left
            // the build stays behind (the aar classes are laid in again below from their cache).
            log(aarsChanged ? "aars changed: fresh class output" : "source set changed: fresh class output");
            for (String d : List.of("classes", "test-classes", "kotlin-classes", "kapt-classes", "generated-sources/kapt",
                    "generated-sources/kaptKotlin", "generated-test-sources/kapt", "kaptStubs"))
                deleteTree(target.resolve(d));
        }
        // Stored only after the cleanup above; if a later step throws, the finally in main stores
        // this value, and if fail exits, nothing is stored.
        state.setProperty("aars", aarFp);
        state.setProperty("srcset", srcSet);
        // Runs every time because the cleanup above may have emptied the class output; the caches
        // under target/build restore the aar classes, and files whose size and mtime already match
        // are not copied again.
        int n = syncTree(cache, target.resolve("classes")) + syncTree(testCache, target.resolve("test-classes"));
        if (n > 0) log("laid %d aar class files into target/classes and target/test-classes", n);
        // Read from the unpacked manifests on every run, as the Lib objects are rebuilt each time.
        for (Lib l : libs) l.pkg = manifestPackage(l.dir.resolve("AndroidManifest.xml"));
        // Only main aars take part in assets, the manifest and resources.
        List<Lib> mainLibs = orderLibs(libs.stream().filter(l -> !l.test).collect(Collectors.toList()), mainCp);

        // --- assets, manifest, extra framework package, aapt
        Path assets = target.resolve("merged-assets");
        List<Path> assetDirs = new ArrayList<>();
        // The app's assets lead the list, so syncAssets keeps them over any library asset with the
        // same relative path.
        assetDirs.add(base.resolve("src/main/assets"));
        for (Lib l : mainLibs) assetDirs.add(l.dir.resolve("assets"));
        syncAssets(assetDirs, assets);
        Path merged = target.resolve("merged/AndroidManifest.xml");
        // Runs after orderLibs, so libraries contribute in dependents-first order and the first
        // one to add a name keeps it.
        mergeManifest(base.resolve("src/main/AndroidManifest.xml"), mainLibs, merged);
        List<Path> resDirs = new ArrayList<>();
        // The app's res directory leads the list, followed by library res directories in
        // dependents-first order.
        if (Files.isDirectory(base.resolve("src/main/res"))) resDirs.add(base.resolve("src/main/res"));
        for (Lib l : mainLibs) if (Files.isDirectory(l.res())) resDirs.add(l.res());
        // Needs the merged manifest and every resource directory, since it scans them for android:
        // names.
        Path extraApk = frameworkExtra(resDirs, merged);
        aapt(merged, resDirs, assets, extraApk);

        // --- R classes of the libraries
        libraryRs(mainLibs);

        // --- Robolectric
        writeIfChanged(target.resolve("test-classes/com/android/tools/test_config.properties"),
                "# written by build/Prepare.java\n"
                + "android_merged_manifest=" + esc(merged) + "\n"
                + "android_merged_assets=" + esc(assets) + "\n"
                + "android_resource_apk=" + esc(target.resolve("resources.ap_")) + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    // ------------------------------------------------------------------------------------------ sources

    /** Mirrors src/main/java and stubs/ (.java and .kt files) less the exclusion list into target/src-main. */
    static String syncSources() throws IOException {
        // Each line is stripped, a '#' starts a comment, and lines left empty are ignored.
        Path listFile = base.resolve("build/uncompiled.txt");
        List<String> entries = new ArrayList<>();
        if (Files.exists(listFile)) for (String line : Files.readAllLines(listFile)) {
            String s = line.strip();
            int h = s.indexOf('#');
            if (h >= 0) s = s.substring(0, h).strip();
            if (!s.isEmpty()) entries.add(s);
        }
        Set<String> exact = new HashSet<>();
        List<String> dirs = new ArrayList<>();
        // An entry ending in '/' excludes every file whose repository-relative path starts with
        // it; any other entry must equal one file path; for example src/main/java/a/ excludes
        // src/main/java/a/B.java, while src/main/java/a/B.java excludes only that file.
        for (String e : entries) if (e.endsWith("/")) dirs.add(e); else exact.add(e);
        // Counts matches per entry, used only to warn about entries that match nothing.
        Map<String, Integer> used = new HashMap<>();
        TreeMap<String, Path> wanted = new TreeMap<>();
        int excluded = 0;
        for (String root : List.of("src/main/java", "stubs")) {
            Path r = base.resolve(root);
            if (!Files.isDirectory(r)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(r)) {
                // Only .java and .kt files are mirrored, sorted so matching and duplicate
                // reporting repeat from run to run.
                files = s.filter(Files::isRegularFile).filter(p -> { String f = p.toString(); return f.endsWith(".java") || f.endsWith(".kt"); })
                        .sorted().collect(Collectors.toList());
            }
            for (Path f : files) {
                String repoRel = base.relativize(f).toString().replace(File.separatorChar, '/');
                String hit = exact.contains(repoRel) ? repoRel : null;
                // Directory prefixes are tried in list order and the first one that matches takes
                // the count.
                if (hit == null) for (String d : dirs) if (repoRel.startsWith(d)) { hit = d; break; }
                if (hit != null) { used.merge(hit, 1, Integer::sum); excluded++; continue; }
                String rel = r.relativize(f).toString().replace(File.separatorChar, '/');
                Path prev = wanted.put(rel, f);
                // A path present under both roots stops the build instead of letting one file
                // silently win.
                if (prev != null) fail("two source files for one path: " + base.relativize(prev) + " and " + base.relativize(f));
            }
        }
        for (String e : entries) if (!used.containsKey(e))
            System.out.println("[prepare] warning: build/uncompiled.txt names nothing: " + e);
        Path out = target.resolve("src-main");
        Files.createDirectories(out);
        int copied = 0, removed = 0;
        Set<String> have = new HashSet<>();
        // Files in the mirror that no longer map to a wanted path are deleted; empty directories
        // stay.
        try (Stream<Path> s = Files.walk(out)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = out.relativize(p).toString().replace(File.separatorChar, '/');
                if (!wanted.containsKey(rel)) { Files.delete(p); removed++; } else have.add(rel);
            }
        }
        for (Map.Entry<String, Path> e : wanted.entrySet()) {
            Path dst = out.resolve(e.getKey());
            // sameFile compares size and mtime, and copyFile keeps the source mtime, so a source
            // left unchanged is not copied again on the next run.
            if (have.contains(e.getKey()) && sameFile(e.getValue(), dst)) continue;
            copyFile(e.getValue(), dst);
            copied++;
        }
        // Quiet when nothing was copied or removed, unless verbose.
        if (copied + removed > 0 || verbose)
            log("sources: %d files in target/src-main (%d excluded by build/uncompiled.txt), %d copied, %d removed",
                    wanted.size(), excluded, copied, removed);
        // Covers the set of relative paths only, not their contents, so run starts fresh class
        // output when a file enters or leaves the set, not when one is edited.
        return hash(String.join("\n", wanted.keySet()));
    }

    // ------------------------------------------------------------------------------------------ Kotlin output

    /**
     * mode=kotlin, run between kotlinc and javac: copies target/kotlin-classes into target/classes where the bytes
     * differ, removes the classes kotlinc no longer writes, and when anything changed makes javac recompile the
     * module (maven-compiler-plugin sees only its own sources, not the Kotlin classes they call).
     */
    static void kotlinClasses() throws IOException {
        Path from = target.resolve("kotlin-classes"), to = target.resolve("classes");
        Path listFile = buildDir.resolve("kotlin-classes.txt");
        // The files copied on the last run, so classes no longer produced can be removed from
        // target/classes without touching classes that other steps put there.
        Set<String> before = Files.exists(listFile) ? new TreeSet<>(Files.readAllLines(listFile)) : new TreeSet<>();
        TreeSet<String> now = new TreeSet<>();
        int changed = 0, removed = 0;
        if (Files.isDirectory(from)) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                String rel = from.relativize(f).toString().replace(File.separatorChar, '/');
                now.add(rel);
                Path dst = to.resolve(rel);
                // Compared byte for byte rather than by mtime, so a class written again with the
                // same bytes counts as unchanged and is not copied.
                if (Files.exists(dst) && Files.size(dst) == Files.size(f) && Arrays.equals(Files.readAllBytes(dst), Files.readAllBytes(f))) continue;
                Files.createDirectories(dst.getParent());
                Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
                changed++;
            }
        }
        // Only paths recorded last time and absent now are deleted; deleteIfExists counts only
        // files that were really there.
        for (String rel : before) if (!now.contains(rel) && Files.deleteIfExists(to.resolve(rel))) removed++;
        // Written on every run so the next run compares against this output.
        Files.write(listFile, now);
        if (changed + removed > 0) {
            // Deleting the compiler plugin's status directory is what makes javac recompile; it
            // happens only when some class changed or was removed.
            deleteTree(target.resolve("maven-status/maven-compiler-plugin/compile"));
            log("Kotlin classes: %d changed, %d removed; javac recompiles the module", changed, removed);
        }
    }

    // ------------------------------------------------------------------------------------------ aars

    static Lib lib(Path aar, boolean test) {
        Lib l = new Lib();
        l.aar = aar;
        l.test = test;
        // Derives names from the layout group-path/artifact/version/file: for repo/a/b/c/1/c-1.aar
        // the relative path has n=5 names, so artifact is name 2 (c), the group joins names 0 and
        // 1 (a.b), and the key is a.b_c.
        Path rel = repo.relativize(aar.toAbsolutePath().normalize());
        int n = rel.getNameCount();
        // Fewer than four names cannot hold group, artifact, version and file; a relative path
        // starting with .. lies outside repo.
        if (n < 4 || rel.startsWith("..")) fail("aar outside the local repository " + repo + ": " + aar);
        l.artifact = rel.getName(n - 3).toString();
        StringBuilder g = new StringBuilder();
        for (int i = 0; i < n - 3; i++) { if (i > 0) g.append('.'); g.append(rel.getName(i)); }
        l.group = g.toString();
        l.key = l.group + "_" + l.artifact;
        l.dir = target.resolve("aar").resolve(l.key);
        return l;
    }

    static void unpack(Lib l, Path classesOut) throws IOException {
        Files.createDirectories(l.dir);
        try (ZipFile z = new ZipFile(l.aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and any jar under libs/ are exploded into one shared class
                // directory, so a same-named class file from a later jar overwrites the earlier
                // one.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { unjar(in, classesOut); }
                } else if (name.startsWith("res/") || name.startsWith("assets/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    // Other aar entries are ignored; an entry whose normalized name would resolve
                    // outside the library's directory is skipped.
                    Path dst = l.dir.resolve(name).normalize();
                    if (!dst.startsWith(l.dir)) continue;
                    Files.createDirectories(dst.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, dst, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }

    static void unjar(InputStream in, Path out) throws IOException {
        // Not closed here; the caller's try block closes the underlying entry stream.
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory()) continue;
            String upper = name.toUpperCase(Locale.ROOT);
            // The jar manifest, signature files and module-info.class are skipped because the
            // files of many jars share one directory and would overwrite each other.
            if (upper.equals("META-INF/MANIFEST.MF") || upper.endsWith(".SF") || upper.endsWith(".RSA") || upper.endsWith(".DSA")
                    || name.endsWith("module-info.class")) continue;
            // As in unpack, entries resolving outside out are skipped.
            Path dst = out.resolve(name).normalize();
            if (!dst.startsWith(out)) continue;
            Files.createDirectories(dst.getParent());
            byte[] data = z.readAllBytes();
            if (name.startsWith("META-INF/services/") && Files.exists(dst)) {
                // several jars may register one service: keep every line
                LinkedHashSet<String> lines = new LinkedHashSet<>(Files.readAllLines(dst));
                // Lines already present keep their place and duplicates are dropped: a file
                // holding x, merged with a jar's x and y, becomes x, y, always ending in a
                // newline.
                lines.addAll(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\r?\n")));
                Files.write(dst, String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
            } else {
                Files.write(dst, data);
            }
        }
    }

    // ------------------------------------------------------------------------------------------ aapt2 syntax

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            // Macros are defined only in values* directories; a later definition of the same name
            // replaces an earlier one, with files visited in sorted path order and libraries in
            // aar list order.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String s = Files.readString(f);
            Matcher m = MACRO.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).strip());
        }
    }

    static String inlineMacros(String s, Map<String, String> macros) {
        // Up to five rounds, so macros whose values use other macros resolve: @macro/a with a =
        // @macro/b and b = @string/x becomes @macro/b in round one and @string/x in round two;
        // unknown names stay as written, and the loop ends early once no @macro/ remains.
        for (int round = 0; round < 5 && s.contains("@macro/"); round++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder b = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                // quoteReplacement keeps a $ or backslash in a value from being read as a group
                // reference.
                m.appendReplacement(b, Matcher.quoteReplacement(v != null ? v : m.group()));
            }
            m.appendTail(b);
            s = b.toString();
        }
        return s;
    }

    /**
     * An empty <id name="x"/> or <id name="x"></id>, rewritten to the <item type="id"> form.
     */
    static final Pattern ID_ITEM = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * One whole declare-styleable block, matched lazily so each block is handled on its own.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * An attr start tag, used only inside a styleable block.
     */
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    /**
     * A percentage dimen such as <dimen name="w">50%</dimen>, which becomes <item name="w"
     * type="dimen" format="fraction">50%</item>; a trailing p, as in 50%p, is kept.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

    /** Inside a declare-styleable, aapt v1 rejects a format on an android: attribute (it is defined by the framework). */
    static String dropAndroidAttrFormats(String styleable) {
        // Example: <attr name="android:text" format="string"/> loses its format, while <attr
        // name="text" format="string"/> is left as it is.
        Matcher m = ATTR_TAG.matcher(styleable);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String tag = m.group();
            if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
            m.appendReplacement(b, Matcher.quoteReplacement(tag));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** Rewrites the aapt2-only syntax of one unpacked res/ directory in place. */
    static void rewriteRes(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            String s = Files.readString(f), o = s;
            // Picks the rewrites: resource-definition ones for values* directories, the
            // id-reference one for layouts and other XML.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Macros are inlined in every XML file before their definitions are removed from the
            // values files.
            s = inlineMacros(s, macros);
            if (values) {
                s = MACRO.matcher(s).replaceAll("");
                s = ID_ITEM.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                Matcher m = STYLEABLE.matcher(s);
                StringBuilder b = new StringBuilder();
                while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(dropAndroidAttrFormats(m.group())));
                m.appendTail(b);
                s = b.toString();
                s = PERCENT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // Turns each quoted @id/ reference into @+id/, which declares the id where it is
                // used, so a reference to an id that no values file declares still resolves.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // A file is written back only when a rewrite changed it.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    // ------------------------------------------------------------------------------------------ library order

    /** Orders the libraries dependents first (as aapt's -S wants), from the dependency lists of their POMs. */
    static List<Lib> orderLibs(List<Lib> libs, List<Path> cp) throws Exception {
        Map<String, List<String>> graph = new HashMap<>();
        // The graph spans the whole main classpath plus every aar, so a dependency path through a
        // plain jar still orders the aars at both ends.
        List<Path> all = new ArrayList<>(cp);
        for (Lib l : libs) if (!all.contains(l.aar)) all.add(l.aar);
        Set<String> present = new HashSet<>();
        for (Path p : all) {
            Path rel = repo.relativize(p.toAbsolutePath().normalize());
            int n = rel.getNameCount();
            // Entries outside repo get no node, and visit never follows a dependency on them.
            if (n < 4 || rel.startsWith("..")) continue;
            String artifact = rel.getName(n - 3).toString(), version = rel.getName(n - 2).toString();
            String group = IntStream.range(0, n - 3).mapToObj(i -> rel.getName(i).toString()).collect(Collectors.joining("."));
            String key = group + "_" + artifact;
            present.add(key);
            // The POM is looked up beside the artifact as artifact-version.pom; without one the
            // node has no edges.
            Path pom = p.resolveSibling(artifact + "-" + version + ".pom");
            graph.put(key, pomDeps(pom, group));
        }
        Map<String, Lib> byKey = new LinkedHashMap<>();
        for (Lib l : libs) byKey.put(l.key, l);
        // depth-first post-order over the whole graph gives dependencies before dependents; reverse it
        List<String> post = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Example: if aar A depends on jar J, which depends on aar B, visiting A appends B, then
        // J, then A to post; reversed that is A, J, B, and keeping only aars gives A before B.
        for (Lib l : libs) visit(l.key, graph, present, seen, post);
        List<Lib> out = new ArrayList<>();
        // Reversing turns dependencies-first into dependents-first, and byKey drops the jars.
        for (int i = post.size() - 1; i >= 0; i--) { Lib l = byKey.get(post.get(i)); if (l != null) out.add(l); }
        return out;
    }

    static void visit(String k, Map<String, List<String>> g, Set<String> present, Set<String> seen, List<String> post) {
        // seen stops revisits, so a shared dependency is appended once and a cycle among the POMs
        // ends.
        if (!seen.add(k)) return;
        // Only dependencies present on the classpath are followed.
        for (String d : g.getOrDefault(k, List.of())) if (present.contains(d)) visit(d, g, present, seen, post);
        post.add(k);
    }

    static List<String> pomDeps(Path pom, String ownGroup) throws Exception {
        List<String> out = new ArrayList<>();
        // A missing POM gives no dependencies.
        if (!Files.exists(pom)) return out;
        Document d = parse(pom);
        NodeList deps = d.getDocumentElement().getElementsByTagName("dependency");
        for (int i = 0; i < deps.getLength(); i++) {
            Element e = (Element) deps.item(i);
            // A dependency element's grandparent is the element holding its dependencies list;
            // entries under dependencyManagement only pin versions and are skipped.
            Node parent = e.getParentNode().getParentNode();
            if (parent != null && "dependencyManagement".equals(parent.getNodeName())) continue;
            String scope = text(e, "scope");
            // Test and provided scopes leave the graph; a dependency with no scope stays.
            if ("test".equals(scope) || "provided".equals(scope)) continue;
            String g = text(e, "groupId"), a = text(e, "artifactId");
            if (g == null || a == null) continue;
            // Keys are group_artifact as in lib; the project's own group placeholder becomes the
            // group taken from the POM's path, and no other property is resolved.
            if (g.equals("${project.groupId}") || g.equals("${pom.groupId}")) g = ownGroup;
            out.add(g + "_" + a);
        }
        return out;
    }

    /**
     * Only direct children count, so a groupId nested inside exclusions is not taken.
     */
    static String text(Element e, String child) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && child.equals(n.getNodeName())) return n.getTextContent().strip();
        return null;
    }

    // ------------------------------------------------------------------------------------------ assets

    static void syncAssets(List<Path> dirs, Path out) throws IOException {
        // The first directory to supply a relative path keeps it; among libraries that is the one
        // earlier in dependents-first order.
        Map<String, Path> wanted = new TreeMap<>();
        for (Path d : dirs) {
            if (!Files.isDirectory(d)) continue;
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    wanted.putIfAbsent(d.relativize(f).toString(), f); // the app's assets come first and win
            }
        }
        Files.createDirectories(out);
        // Files in the output that no directory supplies any more are deleted.
        try (Stream<Path> s = Files.walk(out)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                if (!wanted.containsKey(out.relativize(p).toString())) Files.delete(p);
        }
        for (Map.Entry<String, Path> e : wanted.entrySet()) {
            Path dst = out.resolve(e.getKey());
            // Copied when size or mtime differs from the chosen source.
            if (!sameFile(e.getValue(), dst)) copyFile(e.getValue(), dst);
        }
    }

    // ------------------------------------------------------------------------------------------ manifest

    static String manifestPackage(Path manifest) throws Exception {
        if (!Files.exists(manifest)) return null;
        // getAttribute gives an empty string for a missing attribute, mapped to null here.
        String p = parse(manifest).getDocumentElement().getAttribute("package");
        return p.isEmpty() ? null : p;
    }

    /**
     * Top-level elements identified by android:name: a library entry is added only if the app
     * lacks the same tag with the same name.
     */
    static final Set<String> TOP_BY_NAME = Set.of("uses-permission", "uses-permission-sdk-23", "permission", "permission-group",
            "permission-tree", "uses-feature", "uses-library");

    /** Merges the libraries' manifest entries into the app's, as the Android Gradle plugin's merger would in the plain cases. */
    static void mergeManifest(Path appManifest, List<Lib> libs, Path out) throws Exception {
        if (!Files.exists(appManifest)) fail("missing " + base.relativize(appManifest));
        Document app = parse(appManifest);
        Element root = app.getDocumentElement();
        // The app manifest's package attribute replaces ${applicationId} in everything taken from
        // the libraries.
        String pkg = root.getAttribute("package");
        Element application = child(root, "application");
        // A manifest without <application> gets an empty one, so library components have a place
        // to go.
        if (application == null) { application = app.createElement("application"); root.appendChild(application); }
        for (Lib l : libs) {
            Path m = l.dir.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element lroot = parse(m).getDocumentElement();
            for (Element e : children(lroot)) {
                String tag = e.getTagName();
                // A library element marked tools:node remove or removeAll is left out of the
                // merge.
                if (isRemoved(e)) continue;
                if (TOP_BY_NAME.contains(tag)) {
                    // New entries go just before <application>, keeping the top-level entries
                    // ahead of it.
                    if (findByName(root, tag, e.getAttributeNS(ANDROID_NS, "name")) == null)
                        insertBefore(root, importClean(app, e, pkg), application);
                } else if (tag.equals("queries")) {
                    // queries blocks are copied with no duplicate check.
                    insertBefore(root, importClean(app, e, pkg), application);
                } else if (tag.equals("application")) {
                    NamedNodeMap attrs = e.getAttributes();
                    for (int i = 0; i < attrs.getLength(); i++) {
                        Attr at = (Attr) attrs.item(i);
                        // Only android: attributes the app's application element lacks are copied,
                        // so the app's values win and the first library to set one wins over later
                        // ones.
                        if (ANDROID_NS.equals(at.getNamespaceURI()) && !application.hasAttributeNS(ANDROID_NS, at.getLocalName()))
                            application.setAttributeNS(ANDROID_NS, "android:" + at.getLocalName(), at.getValue().replace("${applicationId}", pkg));
                    }
                    for (Element c : children(e)) {
                        if (isRemoved(c)) continue;
                        String name = c.getAttributeNS(ANDROID_NS, "name");
                        // Children without android:name are always appended; named ones are
                        // matched by tag and name among the app's application children.
                        Element have = name.isEmpty() ? null : findByName(application, c.getTagName(), name);
                        if (have == null) { application.appendChild(importClean(app, c, pkg)); continue; }
                        // same component in both: add the library's meta-data the app lacks (androidx.startup initializers)
                        for (Element md : children(c)) {
                            if (isRemoved(md)) continue;
                            String mdName = md.getAttributeNS(ANDROID_NS, "name");
                            // Only meta-data is merged into an existing component, matched by
                            // name; the library component's other children are ignored.
                            if (md.getTagName().equals("meta-data") && findByName(have, "meta-data", mdName) == null)
                                have.appendChild(importClean(app, md, pkg));
                        }
                    }
                }
            }
        }
        // Tools attributes are stripped only after the merge, since isRemoved reads them on the
        // library elements; this pass clears the app's own ones too.
        stripTools(root);
        String xml = serialize(app);
        // writeIfChanged leaves the file, and its mtime, alone when the merged text is the same.
        writeIfChanged(out, xml);
    }

    static boolean isRemoved(Element e) {
        String node = e.getAttributeNS(TOOLS_NS, "node");
        return node.equals("remove") || node.equals("removeAll");
    }

    static Element importClean(Document app, Element e, String pkg) {
        // A deep import copies the element and its whole subtree into the app document before
        // placeholders are replaced.
        Element c = (Element) app.importNode(e, true);
        replacePlaceholders(c, pkg);
        return c;
    }

    /**
     * Every attribute at every depth is scanned; text content is not.
     */
    static void replacePlaceholders(Element e, String pkg) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", pkg));
        }
        for (Element c : children(e)) replacePlaceholders(c, pkg);
    }

    static void stripTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks the live attribute map backwards, so removing one does not shift the indexes still
        // to visit.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // Removes attributes in the tools namespace and any xmlns declaration binding a prefix
            // to it.
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (a.getName().startsWith("xmlns:") && TOOLS_NS.equals(a.getValue())))
                e.removeAttributeNode(a);
        }
        for (Element c : children(e)) stripTools(c);
    }

    /**
     * Only direct children are searched; a child with no android:name matches the name "".
     */
    static Element findByName(Element parent, String tag, String name) {
        for (Element c : children(parent))
            if (c.getTagName().equals(tag) && c.getAttributeNS(ANDROID_NS, "name").equals(name)) return c;
        return null;
    }

    static void insertBefore(Element parent, Element node, Element ref) {
        // Falls back to appending when ref is null or not a direct child of parent.
        if (ref != null && ref.getParentNode() == parent) parent.insertBefore(node, ref); else parent.appendChild(node);
    }

    /**
     * The first direct child with the tag, or null.
     */
    static Element child(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        // Text, comment and other non-element nodes are skipped.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }

    // ------------------------------------------------------------------------------------------ extra framework package

    static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\sandroid:([A-Za-z_][A-Za-z0-9_]*)\\s*=");
    /**
     * name="android:x", as attributes in a styleable are named.
     */
    static final Pattern NAME_ANDROID_ATTR = Pattern.compile("name=\"android:([A-Za-z_][A-Za-z0-9_]*)\"");
    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:([a-z]+)/([A-Za-z_][A-Za-z0-9_.]*)");
    /**
     * ?android:x theme-attribute references; the lookahead rejects ?android:attr/x, which
     * ANDROID_REF already covers.
     */
    static final Pattern ANDROID_ATTR_REF = Pattern.compile("\\?android:([A-Za-z_][A-Za-z0-9_]*)(?![A-Za-z0-9_/])");
    /**
     * One spec line of aapt's resource dump, capturing id, type, name and flag bits.
     */
    static final Pattern DUMP_SPEC = Pattern.compile("spec resource 0x([0-9a-f]{8}) android:([a-z]+)/([^:]+): flags=0x([0-9a-f]+)");

    /**
     * Declares in a tiny package "android" every framework name that the resources use and that Debian's
     * framework-res.apk lacks, pinned to its id in android-all (Robolectric's framework resolves those ids at run time).
     */
    static Path frameworkExtra(List<Path> resDirs, Path manifest) throws Exception {
        Set<String> known = frameworkNames();
        TreeSet<String> used = new TreeSet<>();
        List<Path> files = new ArrayList<>();
        for (Path d : resDirs) files.addAll(xmlFiles(d));
        files.add(manifest);
        for (Path f : files) {
            String s = Files.readString(f);
            // Each pattern adds "type/name" strings comparable with frameworkNames:
            // android:gravity="..." and name="android:gravity" give attr/gravity,
            // @android:color/white gives color/white, ?android:colorAccent gives attr/colorAccent.
            for (Matcher m = XML_ANDROID_ATTR.matcher(s); m.find(); ) used.add("attr/" + m.group(1));
            for (Matcher m = NAME_ANDROID_ATTR.matcher(s); m.find(); ) used.add("attr/" + m.group(1));
            for (Matcher m = ANDROID_REF.matcher(s); m.find(); ) used.add(m.group(1) + "/" + m.group(2));
            for (Matcher m = ANDROID_ATTR_REF.matcher(s); m.find(); ) used.add("attr/" + m.group(1));
        }
        // What remains are names the system framework package does not declare publicly.
        used.removeAll(known);
        TreeMap<String, Integer> ids = new TreeMap<>();
        // A loader with a null parent sees only the android-all jar, so android.R comes from it
        // and not from this process's classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String u : used) {
                String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
                try {
                    // Loaded without initialization; dots become underscores as in R field names,
                    // so style/Theme.X reads the field Theme_X.
                    Class<?> c = Class.forName("android.R$" + type, false, cl);
                    ids.put(u, c.getField(name.replace('.', '_')).getInt(null));
                } catch (ReflectiveOperationException | LinkageError e) {
                    if (verbose) log("framework name not in android-all either: %s", u);
                }
            }
        }
        Path apk = buildDir.resolve("framework-extra.apk");
        // The fingerprint is the sorted name-to-id map; the apk is reused only when it matches and
        // the apk still exists.
        String fp = hash(ids.toString());
        if (fp.equals(state.getProperty("extra")) && Files.exists(apk)) return apk;
        log("extra framework package: %d names newer than framework-res.apk (%s)", ids.size(),
                ids.keySet().stream().limit(3).collect(Collectors.joining(", ")) + (ids.size() > 3 ? ", ..." : ""));
        Path dir = buildDir.resolve("framework-extra");
        // Rebuilt from nothing, so names no longer needed leave no declarations behind.
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        // The package is named android so the app's android: references resolve into it.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/')), name = e.getKey().substring(e.getKey().indexOf('/') + 1);
            String decl = switch (type) {
                case "attr" -> "<attr name=\"" + name + "\"/>";
                case "color" -> "<color name=\"" + name + "\">#ff000000</color>";
                case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                case "string" -> "<string name=\"" + name + "\"></string>";
                case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
                case "style" -> "<style name=\"" + name + "\" parent=\"\"/>";
                case "drawable" -> "<drawable name=\"" + name + "\">#00000000</drawable>";
                default -> null;
            };
            // Declarations exist for the types handled by the switch above; any other type is
            // logged and skipped.
            if (decl == null) { log("warning: cannot declare framework %s", e.getKey()); continue; }
            values.append("  ").append(decl).append('\n');
            // public.xml pins each name to the id read from android-all, written as eight hex
            // digits.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        // The apk built here is passed to the app's aapt call as an extra -I.
        exec(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        state.setProperty("extra", fp);
        // A rebuilt extra package forces aapt to run again.
        state.remove("aapt");
        return apk;
    }

    /** The public names of Debian's framework-res.apk ("type/name"), cached in target/build. */
    static Set<String> frameworkNames() throws Exception {
        Path cache = buildDir.resolve("framework-names.txt");
        // The cache stays valid while the framework apk's path, size and mtime match the stored
        // fingerprint.
        String fp = FRAMEWORK_RES + ":" + size(FRAMEWORK_RES) + ":" + mtime(FRAMEWORK_RES);
        if (Files.exists(cache) && fp.equals(state.getProperty("frameworkNames")))
            return new HashSet<>(Files.readAllLines(cache));
        String dump = exec(List.of("aapt", "dump", "resources", FRAMEWORK_RES.toString()));
        TreeSet<String> names = new TreeSet<>();
        for (Matcher m = DUMP_SPEC.matcher(dump); m.find(); )
            if ((Long.parseLong(m.group(4), 16) & 0x40000000L) != 0) names.add(m.group(2) + "/" + m.group(3));
        Files.write(cache, names);
        state.setProperty("frameworkNames", fp);
        return names;
    }

    // ------------------------------------------------------------------------------------------ aapt

    static void aapt(Path manifest, List<Path> resDirs, Path assets, Path extraApk) throws Exception {
        Path gen = target.resolve("generated-sources/aapt"), txt = target.resolve("aapt"), apk = target.resolve("resources.ap_");
        StringBuilder fp = new StringBuilder();
        // Library res dirs enter the fingerprint only by path: their contents change only with the
        // aars, and then run removes the aapt fingerprint.
        for (Path d : resDirs) fp.append(d).append('\n');
        // The app's res and the merged assets are stamped by every entry's path, size and mtime.
        for (Path d : List.of(base.resolve("src/main/res"), assets)) fp.append(treeStamp(d));
        // The manifest enters by its text, the extra package by the hash of its bytes.
        fp.append(Files.readString(manifest)).append(hash(Files.readAllBytes(extraApk)));
        String f = hash(fp.toString());
        Path rJava = gen.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
        // Skips only when the fingerprint matches and all three outputs still exist.
        if (f.equals(state.getProperty("aapt")) && Files.exists(apk) && Files.exists(rJava) && Files.exists(txt.resolve("R.txt"))) return;
        Files.createDirectories(gen);
        Files.createDirectories(txt);
        // -m places R.java under package directories inside -J; the extra package is included
        // ahead of the system framework package.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", extraApk.toString(), "-I", FRAMEWORK_RES.toString(),
                "--min-sdk-version", "21", "--target-sdk-version", "34"));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        // -A is passed only when the merged assets hold at least one file.
        if (hasFiles(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", txt.toString(), "-F", apk.toString()));
        long t = System.nanoTime();
        exec(cmd);
        log("aapt: %d res dirs -> target/resources.ap_ and %s (%d ms)", resDirs.size(), base.relativize(rJava), (System.nanoTime() - t) / 1_000_000);
        // Stored only after aapt succeeded, since a failing aapt exits through fail first.
        state.setProperty("aapt", f);
    }

    // ------------------------------------------------------------------------------------------ library R classes

    static final Pattern RTXT = Pattern.compile("^(int(?:\\[\\])?) (\\w+) (\\w+) (.*)$");

    /**
     * Writes one R class per library package (its own R.txt symbols, the app's values) and compiles them with the
     * app's R into target/classes (kept in target/build/r-classes, recompiled when the app's R.txt changes).
     */
    static void libraryRs(List<Lib> libs) throws Exception {
        Path appR = target.resolve("aapt/R.txt");
        TreeMap<String, List<Lib>> byPkg = new TreeMap<>();
        // Libraries sharing a manifest package are merged into one R; those with no package, no
        // R.txt or a package in NO_R_PACKAGES get none.
        for (Lib l : libs)
            if (l.pkg != null && !NO_R_PACKAGES.contains(l.pkg) && Files.exists(l.dir.resolve("R.txt")))
                byPkg.computeIfAbsent(l.pkg, k -> new ArrayList<>()).add(l);
        // Changes with the app's R.txt bytes, the package set, and the library keys in order.
        String fp = hash("with-app-R:" + hash(Files.readAllBytes(appR)) + byPkg.keySet() + libs);
        Path out = buildDir.resolve("r-classes");
        // Unchanged: only lays the compiled classes into target/classes again, since run may have
        // emptied that directory.
        if (fp.equals(state.getProperty("rlibs")) && Files.isDirectory(out)) {
            syncTree(out, target.resolve("classes"));
            return;
        }
        // type -> name -> "javaType value"
        Map<String, Map<String, String[]>> values = new HashMap<>();
        for (String line : Files.readAllLines(appR)) {
            Matcher m = RTXT.matcher(line);
            // Example: "int attr foo 0x7f010000" stores values[attr][foo] = {int, 0x7f010000};
            // "int[] styleable Bar { 0x7f010000 }" stores {int[], { 0x7f010000 }}.
            if (m.matches()) values.computeIfAbsent(m.group(2), k -> new HashMap<>()).put(m.group(3), new String[]{m.group(1), m.group(4)});
        }
        Path src = buildDir.resolve("r-src");
        deleteTree(src);
        deleteTree(out);
        List<File> files = new ArrayList<>();
        int skipped = 0;
        for (Map.Entry<String, List<Lib>> e : byPkg.entrySet()) {
            TreeMap<String, TreeMap<String, String[]>> sym = new TreeMap<>();
            for (Lib l : e.getValue())
                for (String line : Files.readAllLines(l.dir.resolve("R.txt"))) {
                    Matcher m = RTXT.matcher(line);
                    if (!m.matches()) continue;
                    // Each library symbol takes the app's value, so library and app R classes
                    // agree on ids; a symbol missing from the app's table is counted and left out.
                    String[] v = values.getOrDefault(m.group(2), Map.of()).get(m.group(3));
                    if (v == null) { skipped++; continue; }
                    // Sorted maps keep types and names in order, so the same input writes the same
                    // source, and a symbol shared by two libraries of one package appears once.
                    sym.computeIfAbsent(m.group(2), k -> new TreeMap<>()).put(m.group(3), v);
                }
            StringBuilder b = new StringBuilder("/* written by build/Prepare.java from the library's R.txt and the app's values */\n");
            b.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, TreeMap<String, String[]>> t : sym.entrySet()) {
                b.append("    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey()).append("() {}\n");
                for (Map.Entry<String, String[]> s : t.getValue().entrySet()) {
                    String[] v = s.getValue();
                    // An int[] value is written as it stands, a braced list that Java accepts as
                    // an array initializer.
                    b.append("        public static final ").append(v[0]).append(' ').append(s.getKey()).append(" = ")
                            .append(v[1].trim()).append(";\n");
                }
                b.append("    }\n");
            }
            b.append("}\n");
            Path f = src.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b.toString());
            files.add(f.toFile());
        }
        // the app's own R (aapt -J) is compiled here too: a 3 MB source would slow kapt and kotlinc on every build
        files.add(target.resolve("generated-sources/aapt/" + APP_PACKAGE.replace('.', '/') + "/R.java").toFile());
        Files.createDirectories(out);
        long t = System.nanoTime();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) fail("no system Java compiler: run Maven with a JDK");
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            StringWriter w = new StringWriter();
            // --release 8 fixes the class file target; -proc:none keeps annotation processors from
            // running over these sources.
            boolean ok = javac.getTask(w, fm, null, List.of("-d", out.toString(), "--release", "8", "-nowarn", "-Xlint:none", "-proc:none"), null,
                    fm.getJavaFileObjectsFromFiles(files)).call();
            // javac's diagnostics, collected in w, go into the failure message.
            if (!ok) fail("compiling the library R classes failed:\n" + w);
        }
        log("R classes: %s and %d library packages (%d symbols not in the merged table skipped), compiled in %d ms", APP_PACKAGE,
                byPkg.size(), skipped, (System.nanoTime() - t) / 1_000_000);
        // Runs after compiling just as on the cached path, laying new or changed R classes into
        // target/classes.
        syncTree(out, target.resolve("classes"));
        // Set only once compiling has succeeded.
        state.setProperty("rlibs", fp);
    }

    // ------------------------------------------------------------------------------------------ helpers

    static List<Path> readPathList(Path file) throws IOException {
        if (!Files.exists(file)) fail("missing " + file + " (written by maven-dependency-plugin)");
        List<Path> out = new ArrayList<>();
        // The file is one line of paths split by the platform path separator, ':' on Unix; blank
        // pieces are skipped and each path is stripped.
        for (String s : Files.readString(file).strip().split(Pattern.quote(File.pathSeparator)))
            if (!s.isBlank()) out.add(Paths.get(s.strip()));
        return out;
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorted for a repeatable order, which matters where later files override earlier
            // ones, as in collectMacros.
            return s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    /** Copies every file of from/ into to/ where it is missing or differs; returns the number copied. */
    static int syncTree(Path from, Path to) throws IOException {
        // A missing source tree copies nothing; files in to/ that from/ lacks are kept.
        if (!Files.isDirectory(from)) return 0;
        int n = 0;
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path dst = to.resolve(from.relativize(f).toString());
            if (sameFile(f, dst)) continue;
            copyFile(f, dst);
            n++;
        }
        return n;
    }

    static boolean sameFile(Path a, Path b) throws IOException {
        // Equal size and equal mtime to the millisecond count as the same file; contents are not
        // read.
        return Files.exists(b) && Files.size(a) == Files.size(b) && Files.getLastModifiedTime(a).toMillis() == Files.getLastModifiedTime(b).toMillis();
    }

    static void copyFile(Path from, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // COPY_ATTRIBUTES keeps the source mtime on the copy, which is what lets sameFile
        // recognise it later.
        Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }

    static String treeStamp(Path d) throws IOException {
        if (!Files.isDirectory(d)) return "-\n";
        StringBuilder b = new StringBuilder();
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted().collect(Collectors.toList()))
                b.append(d.relativize(p)).append(' ').append(Files.isRegularFile(p) ? Files.size(p) + " " + Files.getLastModifiedTime(p).toMillis() : "d").append('\n');
        }
        return b.toString();
    }

    static boolean hasFiles(Path d) throws IOException {
        if (!Files.isDirectory(d)) return false;
        // True when a regular file exists at any depth.
        try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order visits children before their parent, so each directory is empty
            // by the time it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static void writeIfChanged(Path f, String content) throws IOException {
        // An unchanged file, and so its mtime, is left alone; otherwise parent directories are
        // created and the text written.
        if (Files.exists(f) && Files.readString(f).equals(content)) return;
        Files.createDirectories(f.getParent());
        Files.writeString(f, content);
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets getAttributeNS and getNamespaceURI see android: and tools:
        // attributes.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static String serialize(Document d) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // Indent width of four spaces per level, set through a property of the JDK's built-in
        // transformer.
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(d), new StreamResult(w));
        // drop the blank lines that re-indenting an indented document leaves
        return w.toString().replaceAll("(?m)^[ \t]*\r?\n", "");
    }

    static String exec(List<String> cmd) throws Exception {
        // stderr is merged into stdout, so one stream carries all output.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps a process with much output from blocking on a
        // full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // A nonzero exit stops the build with the command line and its output.
        if (rc != 0) fail(String.join(" ", cmd) + "\nexited " + rc + ":\n" + out);
        return out;
    }

    /**
     * Escapes for the Java properties format: a backslash doubles and a colon gets a backslash, so
     * C:\x becomes C\:\\x.
     */
    static String esc(Path p) { return p.toString().replace("\\", "\\\\").replace(":", "\\:"); }

    /**
     * -1 when the size cannot be read, so a fingerprint can still be built and differs from any
     * real size.
     */
    static long size(Path p) { try { return Files.size(p); } catch (IOException e) { return -1; } }

    /**
     * -1 when the time cannot be read, as in size.
     */
    static long mtime(Path p) { try { return Files.getLastModifiedTime(p).toMillis(); } catch (IOException e) { return -1; } }

    /**
     * Hashes the UTF-8 bytes of s.
     */
    static String hash(String s) { return hash(s.getBytes(StandardCharsets.UTF_8)); }

    static String hash(byte[] b) {
        try {
            // Lowercase hex SHA-256, 64 characters; the fingerprints in state use it, except
            // frameworkNames, which stores path, size and mtime as plain text.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static void log(String fmt, Object... args) {
        // Goes to stdout with the [prepare] prefix.
        System.out.println("[prepare] " + String.format(fmt, args));
    }

    static void fail(String msg) {
        System.err.println("[prepare] ERROR: " + msg);
        // Exits with status 1 at once: callers never get control back, and finally blocks such as
        // main's state write do not run.
        System.exit(1);
    }
}
