// Build helper run by Maven (antrun, generate-sources) as: java tools/AarPrep.java --key value ...
// JDK-only single-file program (no Python needed on CI).
//
// 1. Unpacks classes.jar (+ libs/*.jar) of every AAR that maven-dependency-plugin extracted to
//    target/aar/main/<aar>/ into target/classes, and target/aar/test/<aar>/ into
//    target/test-classes, so kotlinc, kapt, javac and surefire all see AAR classes.
// 2. Packages the app's res + every AAR's res with Debian's aapt (Android 10 framework-res.apk)
//    into target/aapt/resources.ap_ and generates R.java for the app package and every library
//    package (--extra-packages) into target/generated-sources/aapt.
//    aapt 10 does not know framework attributes newer than API 29 (e.g. android:lStar, API 31,
//    used by androidx.core's ColorStateListItem styleable). Such references are removed from a
//    sanitized copy of the AAR res; afterwards the generated R.java styleable arrays are patched
//    to contain the real framework attribute id (read from android-all's android.R$attr) and the
//    matching index field (e.g. ColorStateListItem_android_lStar), so library code that reads
//    them keeps working at runtime.
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Prepares Android library archives (AARs) for a JVM build. main extracts the main-scope AARs,
 * then the test-scope AARs not already in main. It unpacks their jars into the classes and
 * test-classes directories and, unless --aapt false is given, packages resources with aapt. All
 * options live in the static opt map that main fills first, and req and every later step read from
 * it. Each stage writes a stamp or marker and skips its work when that still matches, and resource
 * packaging runs in order: read framework attribute names, sanitize AAR res copies, run aapt, then
 * patch the generated R.java styleables for attributes that were stripped.
 */
public class AarPrep {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * Keyed by argument name without its leading dashes, e.g. --build-dir target stores
   * build-dir=target.
   */
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    // Arguments are consumed as key/value pairs: a trailing key with no value is dropped, and a
    // repeated key keeps its last value.
    for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    Path build = Paths.get(req("build-dir"));
    Path aarRoot = build.resolve("aar");
    // Test extraction skips names already extracted for main, so each AAR lands in one tree only
    // and test-classes receives only test-only AARs.
    Set<String> main = extractAars(build.resolve("aar-files/main"), aarRoot.resolve("main"), Set.of());
    extractAars(build.resolve("aar-files/all"), aarRoot.resolve("test"), main);
    unpackClasses(aarRoot.resolve("main"), build.resolve("classes"), true);
    unpackClasses(aarRoot.resolve("test"), build.resolve("test-classes"), false);
    // Packaging is skipped only when --aapt is exactly the string false.
    if (!"false".equals(opt.getOrDefault("aapt", "true"))) packageResources(build, aarRoot);
  }

  /**
   * The single check for required options: fails naming the missing flag instead of returning
   * null.
   */
  static String req(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  /**
   * Sorted so the class stamp text and the numbered res copies come out in the same order on every
   * run; a missing root gives an empty list.
   */
  static List<Path> aarDirs(Path root) throws IOException {
    if (!Files.isDirectory(root)) return List.of();
    try (Stream<Path> s = Files.list(root)) {
      return s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
    }
  }

  // ---------------------------------------------------------------- AAR extraction
  /** target/aar-files/X/g.a-v.aar -> target/aar/X/g.a-v/{classes.jar,libs/,res/,AndroidManifest.xml,R.txt} */
  static Set<String> extractAars(Path files, Path dest, Set<String> skip) throws IOException {
    // wanted gets every non-skipped name, including up-to-date ones, so the caller and the cleanup
    // below see the full current set even when nothing is re-extracted.
    Set<String> wanted = new HashSet<>();
    if (!Files.isDirectory(files)) return wanted;
    List<Path> aars;
    try (Stream<Path> s = Files.list(files)) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path aar : aars) {
      // The directory name is the file name minus .aar, e.g. g.a-v.aar becomes g.a-v, and this is
      // also the key compared against skip.
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      if (skip.contains(name)) continue;
      wanted.add(name);
      Path dir = dest.resolve(name);
      Path done = dir.resolve(".extracted");
      // Skipped when the marker is at least as new as the archive; a replaced archive with a newer
      // mtime forces re-extraction.
      if (Files.exists(done) && Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
      // Old contents go first so entries dropped from a newer archive do not linger.
      deleteTree(dir);
      Files.createDirectories(dir);
      try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
          String n = e.getName();
          // Names containing .. are skipped so no entry is written outside the AAR directory.
          if (e.isDirectory() || n.contains("..")) continue;
          if (!(n.equals("classes.jar") || n.equals("AndroidManifest.xml") || n.equals("R.txt")
              || (n.startsWith("libs/") && n.endsWith(".jar")) || n.startsWith("res/"))) continue;
          Path out = dir.resolve(n);
          Files.createDirectories(out.getParent());
          Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      // The marker is written only after all entries, so an interrupted extraction has no marker
      // and is redone next run.
      Files.writeString(done, "");
    }
    // Later steps list these directories, so leftover ones would otherwise still be unpacked and
    // packaged.
    if (Files.isDirectory(dest)) for (Path d : aarDirs(dest))   // AARs no longer among the dependencies
      if (!wanted.contains(d.getFileName().toString())) deleteTree(d);
    return wanted;
  }

  // ---------------------------------------------------------------- classes
  static void unpackClasses(Path aarRoot, Path dest, boolean prune) throws IOException {
    List<Path> aars = aarDirs(aarRoot);
    if (aars.isEmpty()) return;
    // The stamp is only the newline-joined AAR directory names, so it changes when the set of AARs
    // changes, not when an AAR is re-extracted under the same name.
    String stampText = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
    Path stamp = dest.resolve(".aar-classes-stamp");
    Path listFile = dest.resolve(".aar-classes-files");
    if (Files.exists(stamp) && Files.exists(listFile) && Files.readString(stamp).equals(stampText)) {
      // kapt must not see this module's previously compiled classes (Dagger would then skip
      // generating *_Factory/*_MembersInjector that "already exist", and maven-compiler-plugin's
      // incremental cleanup deletes them): keep only what came from the AARs.
      if (prune) pruneExcept(dest, new HashSet<>(Files.readAllLines(listFile)));
      return;
    }
    // On a stamp mismatch the whole output directory is wiped, including anything previously
    // compiled into it, and rebuilt from the jars.
    deleteTree(dest);
    Files.createDirectories(dest);
    // A TreeSet lists each relative entry once, sorted; if two jars hold the same entry, the later
    // jar's bytes win through REPLACE_EXISTING.
    Set<String> files = new TreeSet<>();
    for (Path aar : aars) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
      Path libs = aar.resolve("libs");
      if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
      for (Path jar : jars) unzip(jar, dest, files);
    }
    // The list is written before the stamp; pruneExcept later keeps exactly these paths.
    Files.write(listFile, files);
    Files.writeString(stamp, stampText);
    System.out.println("[AarPrep] unpacked " + files.size() + " entries from " + aars.size() + " AARs into " + dest);
  }

  /**
   * Deletes each regular file whose relative path is not in keep, sparing the .aar-classes-
   * bookkeeping files; emptied directories stay. E.g. a listed com/x/A.class is kept, an unlisted
   * com/app/Main.class is removed.
   */
  static void pruneExcept(Path dest, Set<String> keep) throws IOException {
    int n = 0;
    try (Stream<Path> s = Files.walk(dest)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // Separators become / so paths compare equal to zip entry names on Windows too.
        String rel = dest.relativize(p).toString().replace(File.separatorChar, '/');
        if (rel.startsWith(".aar-classes-") || keep.contains(rel)) continue;
        Files.delete(p);
        n++;
      }
    }
    if (n > 0) System.out.println("[AarPrep] removed " + n + " previously compiled files from " + dest);
  }

  /**
   * Writes each jar entry under its entry name, records the name and returns how many were
   * written; directories, the jar manifest, module-info and versioned META-INF entries are
   * skipped.
   */
  static int unzip(Path jar, Path dest, Set<String> files) throws IOException {
    int n = 0;
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String name = e.getName();
        if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
            || name.startsWith("META-INF/versions/") || name.contains("..")) continue;
        Path out = dest.resolve(name);
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        files.add(name);
        n++;
      }
    }
    return n;
  }

  // ---------------------------------------------------------------- resources
  static void packageResources(Path build, Path aarRoot) throws Exception {
    Path manifest = Paths.get(req("manifest"));
    Path appRes = Paths.get(req("res"));
    Path framework = Paths.get(req("framework"));
    // aapt-bin defaults to plain aapt, resolved from the PATH by ProcessBuilder.
    String aapt = opt.getOrDefault("aapt-bin", "aapt");
    Path work = build.resolve("aapt");
    Path gen = build.resolve("generated-sources/aapt");
    Path apk = work.resolve("resources.ap_");

    // Main AARs come before test AARs; this order sets the numeric prefix of each sanitized res
    // copy and the -S order.
    List<Path> aars = new ArrayList<>(aarDirs(aarRoot.resolve("main")));
    aars.addAll(aarDirs(aarRoot.resolve("test")));

    // up-to-date check: inputs = app res/manifest + the list of AARs
    StringBuilder key = new StringBuilder();
    // The key holds the AAR names plus the app res fingerprint and manifest mtime; content changes
    // inside an AAR whose name stays the same do not alter it.
    for (Path p : aars) key.append(p.getFileName()).append('\n');
    key.append(lastModifiedTree(appRes)).append(' ').append(Files.getLastModifiedTime(manifest).toMillis());
    Path stamp = work.resolve(".stamp");
    // Skipped only when stamp, .ap_ and generated source dir all exist and the key matches
    // exactly.
    if (Files.exists(stamp) && Files.exists(apk) && Files.isDirectory(gen) && Files.readString(stamp).equals(key.toString())) {
      System.out.println("[AarPrep] resources up to date");
      return;
    }
    // Both outputs are wiped so R.java files for packages no longer present disappear.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work);
    Files.createDirectories(gen);

    Set<String> frameworkAttrs = frameworkAttrs(aapt, framework, work);
    Map<String, Set<String>> removedStyleableAttrs = new TreeMap<>(); // styleable -> android attrs removed
    List<String> report = new ArrayList<>();

    List<Path> resDirs = new ArrayList<>();
    Set<String> packages = new TreeSet<>();
    String appPackage = manifestPackage(manifest);
    int idx = 0;
    for (Path aar : aars) {
      // pkg is null when the AAR has no manifest or its manifest has no package attribute.
      String pkg = Files.exists(aar.resolve("AndroidManifest.xml")) ? manifestPackage(aar.resolve("AndroidManifest.xml")) : null;
      Path rtxt = aar.resolve("R.txt");
      boolean hasR = Files.exists(rtxt) && Files.size(rtxt) > 0;
      Path res = aar.resolve("res");
      boolean hasRes = Files.isDirectory(res) && hasFiles(res);
      // A library gets an R class only if it has a package different from the app's and ships
      // either a non-empty R.txt or a res dir with files.
      if (pkg != null && (hasR || hasRes) && !pkg.equals(appPackage)) packages.add(pkg);
      if (!hasRes) continue;
      // Copies get a zero-padded running index plus AAR name, e.g. 000-g.a-v, then 001-...; idx
      // advances only for AARs with resources.
      Path copy = work.resolve("res").resolve(String.format("%03d-%s", idx++, aar.getFileName()));
      sanitizeRes(res, copy, frameworkAttrs, removedStyleableAttrs, report, aar.getFileName().toString());
      resDirs.add(copy);
    }
    Files.write(work.resolve("sanitize-report.txt"), report);
    for (String r : report) System.out.println("[AarPrep] " + r);

    // Manifest attributes newer than the API 29 framework (e.g. dataExtractionRules) are left out for aapt.
    Matcher ma = Pattern.compile("\\s+android:([A-Za-z]+)=\"[^\"]*\"").matcher(Files.readString(manifest));
    // Each whitespace-led android:NAME="..." attribute is kept verbatim when the framework knows
    // NAME and replaced by an empty string otherwise; quoteReplacement stops $ or \ in values
    // being read as group references.
    StringBuilder sanitized = new StringBuilder();
    while (ma.find()) ma.appendReplacement(sanitized, frameworkAttrs.contains(ma.group(1)) ? Matcher.quoteReplacement(ma.group()) : "");
    ma.appendTail(sanitized);
    Path aaptManifest = work.resolve("AndroidManifest.xml");
    Files.writeString(aaptManifest, sanitized.toString());
    // The app res goes first, then the sanitized AAR copies in main-then-test order; -m makes aapt
    // create package directories under gen.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", aaptManifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString()));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // Library packages are colon-joined, e.g. a.b:c.d, and aapt writes an R.java for each.
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    // The exact command and, after the run, the combined output are saved in the work dir; the
    // output is also printed when aapt fails.
    Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    // stderr is merged into stdout and read to the end before waitFor, so the process cannot stall
    // on a full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(work.resolve("aapt-output.txt"), out);
    if (rc != 0) {
      System.err.println(out);
      throw new RuntimeException("aapt failed (rc=" + rc + "), see " + work.resolve("aapt-output.txt"));
    }
    // The app keeps its checked-in R class (its ids are pinned by res/values/public.xml).
    Files.deleteIfExists(gen.resolve(appPackage.replace('.', '/')).resolve("R.java"));
    // Runs only when some declare-styleable attr was stripped, and then patches every remaining
    // R.java.
    if (!removedStyleableAttrs.isEmpty()) patchR(gen, removedStyleableAttrs);
    Files.write(work.resolve("packages.txt"), packages);
    // The stamp is written last, so a failed aapt run leaves none and is retried.
    Files.writeString(stamp, key.toString());
    // The +1 counts the app package alongside the libraries.
    System.out.println("[AarPrep] aapt: " + resDirs.size() + " AAR res dirs, R classes for " + (packages.size() + 1)
        + " packages -> " + apk);
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /**
   * Fingerprint = newest mtime in millis * 31 + entry count, so adding or deleting a file changes
   * it even when no mtime moves; e.g. max 1000 with 5 entries gives 31005. A missing dir gives 0.
   */
  static long lastModifiedTree(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return 0;
    long max = 0, count = 0;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : s.collect(Collectors.toList())) {
        max = Math.max(max, Files.getLastModifiedTime(p).toMillis());
        count++;
      }
    }
    return max * 31 + count;
  }

  /**
   * Reverse path order removes children before their parent directories; a missing path is a
   * no-op.
   */
  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  /**
   * A regex over the raw text returns the first package="..." match, not an XML lookup; null when
   * none is found.
   */
  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  /** Public + private attr names of the framework-res.apk that aapt links against. */
  static Set<String> frameworkAttrs(String aapt, Path framework, Path work) throws Exception {
    // A missing framework file or an aapt binary that cannot start fails with an install hint.
    if (!Files.exists(framework))
      throw new RuntimeException(framework + " missing: apt-get install -y aapt android-framework-res");
    Process p;
    try {
      p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new RuntimeException("cannot run '" + aapt + "': apt-get install -y aapt android-framework-res", e);
    }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> attrs = new HashSet<>();
    // Names come from dump lines of the form spec resource 0x... android:attr/NAME:.
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_.]+):").matcher(out);
    while (m.find()) attrs.add(m.group(1));
    // The exit code is not checked, so fewer than 1000 names is what marks a failed dump; the full
    // output goes into the message.
    if (attrs.size() < 1000) throw new RuntimeException("could not read framework attrs from " + framework + ":\n" + out);
    return attrs;
  }

  // ---------------------------------------------------------------- sanitizing
  static void sanitizeRes(Path res, Path copy, Set<String> fw, Map<String, Set<String>> removed,
      List<String> report, String aarName) throws Exception {
    // Mirrors res into copy file by file. Non-XML files are copied raw. An XML file is parsed,
    // edited and re-serialized only when it names an android: attr unknown to fw or is a values
    // file with <id tags.
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path dest = copy.resolve(res.relativize(f).toString());
        Files.createDirectories(dest.getParent());
        if (!f.toString().endsWith(".xml")) { Files.copy(f, dest); continue; }
        String text = Files.readString(f);
        // Matched by prefix, so values-v21 and similar qualified dirs count as values dirs.
        boolean valuesDir = f.getParent().getFileName().toString().startsWith("values");
        // A cheap text pre-filter; convertIdTags does the exact element match.
        boolean idTags = valuesDir && text.contains("<id ");
        if (!idTags && !needsSanitizing(text, fw)) { Files.copy(f, dest); continue; }
        Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(f.toFile());
        // namespace-unaware parse: names keep their "android:" prefix
        boolean changed = sanitizeNode(doc.getDocumentElement(), fw, removed, report,
            aarName + "/" + res.relativize(f), null);
        if (idTags) {
          int n = convertIdTags(doc);
          if (n > 0) report.add("converted " + n + " <id name=..> tag(s) to <item type=\"id\"> in " + aarName + "/" + res.relativize(f));
          changed |= n > 0;
        }
        // Parsed files that needed no edit are still byte-copied, keeping their original
        // formatting.
        if (!changed) { Files.copy(f, dest); continue; }
        Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(dest.toFile()));
      }
    }
  }

  /** aapt2-only {@code <id name="x"/>} -> aapt1 {@code <item type="id" name="x"/>}. */
  static int convertIdTags(Document doc) {
    // getElementsByTagName is live, so ids is snapshotted first. Each id is replaced in place by
    // an item carrying all its attributes and children, and the count is returned.
    Element root = doc.getDocumentElement();
    NodeList ids = root.getElementsByTagName("id");
    List<Element> list = new ArrayList<>();
    for (int i = 0; i < ids.getLength(); i++) list.add((Element) ids.item(i));
    for (Element id : list) {
      Element item = doc.createElement("item");
      item.setAttribute("type", "id");
      NamedNodeMap a = id.getAttributes();
      // Copied after type=id, so a type attribute already on the id overwrites it.
      for (int i = 0; i < a.getLength(); i++) item.setAttribute(a.item(i).getNodeName(), a.item(i).getNodeValue());
      while (id.getFirstChild() != null) item.appendChild(id.getFirstChild());
      id.getParentNode().replaceChild(item, id);
    }
    return list.size();
  }

  /**
   * Matches android:NAME anywhere in raw text, values and comments included, so needsSanitizing
   * can say true for a file the DOM pass then leaves unchanged.
   */
  static final Pattern ANDROID_NAME = Pattern.compile("android:([A-Za-z0-9_]+)");

  /**
   * True at the first android:NAME occurrence missing from fw, e.g. android:lStar when fw has no
   * lStar.
   */
  static boolean needsSanitizing(String text, Set<String> fw) {
    Matcher m = ANDROID_NAME.matcher(text);
    while (m.find()) if (!fw.contains(m.group(1))) return true;
    return false;
  }

  static boolean unknownAndroid(String name, Set<String> fw) {
    // substring(8) drops the eight-character android: prefix; null or unprefixed names never count
    // as unknown.
    return name != null && name.startsWith("android:") && !fw.contains(name.substring(8));
  }

  /**
   * Recursive. styleable is the nearest enclosing declare-styleable name (null above any), passed
   * down so stripped attr entries are recorded under it. Returns true if anything in the subtree
   * was removed.
   */
  static boolean sanitizeNode(Element el, Set<String> fw, Map<String, Set<String>> removed,
      List<String> report, String file, String styleable) {
    boolean changed = false;
    // attributes such as android:lStar="0.5" on any element (color state lists, layouts, ...)
    NamedNodeMap attrs = el.getAttributes();
    // Iterates backwards so removing from the live attribute map does not shift entries not yet
    // visited.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      String n = attrs.item(i).getNodeName();
      if (unknownAndroid(n, fw)) {
        report.add("removed attribute " + n + " from <" + el.getTagName() + "> in " + file);
        el.removeAttribute(n);
        changed = true;
      }
    }
    String tag = el.getTagName();
    String childStyleable = tag.equals("declare-styleable") ? el.getAttribute("name") : styleable;
    NodeList kids = el.getChildNodes();
    // Backwards for the same reason: removeChild shifts later entries of the live child list.
    for (int i = kids.getLength() - 1; i >= 0; i--) {
      if (!(kids.item(i) instanceof Element)) continue;
      Element k = (Element) kids.item(i);
      String name = k.getAttribute("name");
      // Only attr inside a styleable is recorded for R patching; removed children are not
      // descended into.
      if (k.getTagName().equals("attr") && childStyleable != null && unknownAndroid(name, fw)) {
        removed.computeIfAbsent(childStyleable, x -> new TreeSet<>()).add(name.substring(8));
        report.add("removed <attr name=\"" + name + "\"/> from styleable " + childStyleable + " in " + file
            + " (R.java patched)");
        el.removeChild(k);
        changed = true;
      } else if (k.getTagName().equals("item") && unknownAndroid(name, fw)) {
        report.add("removed <item name=\"" + name + "\"> from " + tag + " " + el.getAttribute("name") + " in " + file);
        el.removeChild(k);
        changed = true;
      } else {
        changed |= sanitizeNode(k, fw, removed, report, file, childStyleable);
      }
    }
    return changed;
  }

  // ---------------------------------------------------------------- R.java patching
  static void patchR(Path gen, Map<String, Set<String>> removed) throws Exception {
    // android.R$attr is loaded from the android-all jar with a null parent and without
    // initialization, and each stripped attr's static int is read; a name not declared there makes
    // getField throw.
    Path androidAll = Paths.get(req("android-all"));
    Map<String, Integer> ids = new HashMap<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      Class<?> attr = Class.forName("android.R$attr", false, cl);
      for (Set<String> s : removed.values())
        for (String a : s) ids.put(a, attr.getField(a).getInt(null));
    }
    List<Path> rFiles;
    try (Stream<Path> s = Files.walk(gen)) {
      // Every R.java under gen is patched, so each package's copy of a shared styleable gets the
      // same insertion; files without that styleable are returned unchanged.
      rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
    }
    for (Path r : rFiles) {
      String src = Files.readString(r);
      for (Map.Entry<String, Set<String>> e : removed.entrySet())
        for (String a : e.getValue()) src = addStyleableAttr(src, e.getKey(), a, ids.get(a));
      Files.writeString(r, src);
    }
  }

  static String addStyleableAttr(String src, String styleable, String attr, int id) {
    // Inserts id into the styleable's int array and shifts the later index fields, then adds an
    // index field for the new attr. E.g. {0x01010001, 0x7f010001} with id 0x01010005 gives pos 1,
    // the array gains a middle value, and a field at 1 becomes 2.
    Matcher m = Pattern.compile("(public static (?:final )?int\\[\\] " + Pattern.quote(styleable) + " = \\{)([^}]*)(\\};)")
        .matcher(src);
    // The source is returned untouched when this file has no such array.
    if (!m.find()) return src;
    List<Integer> vals = new ArrayList<>();
    // Integer.decode reads the 0x literals; blank pieces from an empty array or a trailing comma
    // are skipped.
    for (String v : m.group(2).split(",")) if (!v.isBlank()) vals.add(Integer.decode(v.trim()));
    int pos = 0;
    while (pos < vals.size() && Integer.compareUnsigned(vals.get(pos), id) < 0) pos++;
    vals.add(pos, id);
    // The array is rewritten as 8-digit hex values on one indented line.
    String arr = vals.stream().map(v -> String.format("0x%08x", v)).collect(Collectors.joining(", "));
    src = src.substring(0, m.start(2)) + "\n            " + arr + "\n        " + src.substring(m.end(2));
    // shift index fields of this styleable that come at/after the inserted position
    Matcher f = Pattern.compile("(public static (?:final )?int " + Pattern.quote(styleable) + "_([A-Za-z0-9_]+) = )(\\d+);")
        .matcher(src);
    StringBuilder sb = new StringBuilder();
    String lastDecl = null;
    // Every index field of the form styleable_X = N with N >= pos is bumped by one; lastDecl keeps
    // a matched declaration so the new field can copy its final modifier.
    while (f.find()) {
      int v = Integer.parseInt(f.group(3));
      f.appendReplacement(sb, Matcher.quoteReplacement(f.group(1) + (v >= pos ? v + 1 : v) + ";"));
      lastDecl = f.group(1);
    }
    f.appendTail(sb);
    src = sb.toString();
    // The new field is final only if the existing index fields are; with none found it is
    // non-final.
    String mod = lastDecl != null && lastDecl.contains("final") ? "public static final int " : "public static int ";
    String field = "        /** android:" + attr + " (API > 29; added by AarPrep, id from android-all) */\n        "
        + mod + styleable + "_android_" + attr + " = " + pos + ";\n";
    // The field goes just after the opening brace of the nested styleable class, whether or not
    // that class is declared final.
    int at = src.indexOf("public static final class styleable {");
    if (at < 0) at = src.indexOf("public static class styleable {");
    int brace = src.indexOf('{', at) + 1;
    return src.substring(0, brace) + "\n" + field + src.substring(brace);
  }
}
