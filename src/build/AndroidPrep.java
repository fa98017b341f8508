import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin with the JDK's source launcher (java AndroidPrep.java ...),
 * in generate-sources, after maven-dependency-plugin:build-classpath listed the resolved AAR files.
 *
 * 1. Unpacks every AAR: classes.jar and libs/*.jar go into target/classes (main AARs) or
 *    target/test-classes (test-only AARs), where kotlinc, javac and surefire see them;
 *    res/, R.txt and AndroidManifest.xml go to a work dir.
 * 2. Copies each library's res/ (and the app's) rewriting what aapt v1 rejects: aapt2 &lt;macro&gt;s
 *    are inlined, &lt;id&gt; becomes &lt;item type="id"&gt;, a fraction in &lt;dimen&gt; becomes a typed item,
 *    duplicate or re-formatted android: attrs in a declare-styleable are cleaned up, forward
 *    "@id/x" references outside values become "@+id/x", res/navigation becomes res/xml.
 * 3. Framework resources that the API 29 framework-res.apk lacks (android:lStar,
 *    @android:color/system_neutral1_600, ...) are declared in a stub package named "android"
 *    (package id 0x01) at their real IDs, read from android.R in the android-all jar; aapt gets
 *    it as a second -I. Their values only matter to aapt: at run time Robolectric's framework has them.
 * 4. Runs aapt v1: R.java for the app package and a resource apk; then one R.java per library
 *    package with the symbols of that library's R.txt and the app's final IDs.
 * 5. Writes com/android/tools/test_config.properties for Robolectric.
 *
 * Arguments are key=value pairs, see the pom.
 */
public class AndroidPrep {
  static Map<String, String> params = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String s : args) {
      int i = s.indexOf('=');
      params.put(s.substring(0, i), s.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(params.get("work"));
    Path classes = Paths.get(params.get("classes"));
    Path testClasses = Paths.get(params.get("testClasses"));
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);

    // 1. unpack AARs
    List<Path> mainAars = readPathList(Paths.get(params.get("aarMain")));
    List<Path> testAars = readPathList(Paths.get(params.get("aarTest")));
    deleteTree(work.resolve("unpacked"));
    deleteTree(work.resolve("res"));
    List<Path> libDirs = new ArrayList<>();
    for (Path aar : mainAars) libDirs.add(unpackAar(aar, work.resolve("unpacked/main"), classes));
    for (Path aar : testAars) unpackAar(aar, work.resolve("unpacked/test"), testClasses);

    // 2. sanitize library resources, collecting every framework resource they name
    String aapt = params.getOrDefault("aapt", "aapt");
    String framework = params.get("framework");
    Set<String> used = new TreeSet<>(); // "type/name"
    List<String> resDirs = new ArrayList<>();
    Map<String, List<Path>> libSymbols = new TreeMap<>(); // library package -> its R.txt files
    for (Path lib : libDirs) collectMacros(lib.resolve("res"));
    for (Path lib : libDirs) {
      Path res = lib.resolve("res");
      String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
      Path rtxt = lib.resolve("R.txt");
      if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0)
        libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rtxt);
      if (!Files.isDirectory(res) || isEmptyTree(res)) continue;
      Path out = work.resolve("res").resolve(lib.getFileName()).resolve("res");
      sanitizeRes(res, out, used);
      resDirs.add(out.toString());
    }
    // the app's own res/ goes through the same rewrite (first -S: it overrides the libraries)
    Path appRes = work.resolve("res/app/res");
    sanitizeRes(Paths.get(params.get("appRes")), appRes, used);
    Files.createDirectories(appRes);

    // 3. stub for framework resources newer than API 29
    Set<String> fw = frameworkResources(aapt, framework);
    used.removeAll(fw);
    List<String> includes = new ArrayList<>(List.of(framework));
    if (!used.isEmpty()) {
      Map<String, Integer> ids = publicIds(Paths.get(params.get("androidAll")), used);
      includes.add(buildFrameworkExtra(aapt, work.resolve("framework-extra"), ids).toString());
      System.out.println("[android-prep] stubbed " + ids.size() + " framework resources newer than API 29: " + ids.keySet());
    }

    // 4. aapt
    String appPkg = params.get("package");
    libSymbols.remove(appPkg);
    Path gen = Paths.get(params.get("gen"));
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = work.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", params.get("manifest"), "-S", appRes.toString()));
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    if (params.containsKey("assets") && Files.isDirectory(Paths.get(params.get("assets")))) { cmd.add("-A"); cmd.add(params.get("assets")); }
    for (String i : includes) { cmd.add("-I"); cmd.add(i); }
    cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd, work.resolve("aapt.log"));

    // 4b. one R class per library package, holding only the symbols of its own R.txt with the app's
    //     final IDs (aapt's --extra-packages would write a full copy of the app's R for every package)
    Map<String, String> finalIds = readSymbols(work.resolve("R.txt"));
    List<String> dropped = new ArrayList<>();
    for (Map.Entry<String, List<Path>> e : libSymbols.entrySet()) writeLibraryR(gen, e.getKey(), e.getValue(), finalIds, dropped);
    if (!dropped.isEmpty()) // e.g. symbols of an older appcompat that a library was built against
      System.out.println("[android-prep] " + dropped.size() + " symbols named in library R.txt files are not among the merged resources and were left out, e.g. " + dropped.subList(0, Math.min(3, dropped.size())));

    // 5. Robolectric config (read from the test class path)
    Path cfg = Paths.get(params.get("testConfig"));
    Files.createDirectories(cfg.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", Paths.get(params.get("manifest")).toAbsolutePath().toString());
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    p.setProperty("android_custom_package", appPkg);
    try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "generated by AndroidPrep"); }
    System.out.printf("[android-prep] %d main AARs, %d test AARs, %d res dirs, %d R packages, %d ms%n",
        mainAars.size(), testAars.size(), resDirs.size(), libSymbols.size() + 1, System.currentTimeMillis() - t0);
  }

  // --- R classes --------------------------------------------------------------------------------
  /** R.txt lines "int type name value" / "int[] styleable name { ... }" keyed by "type name". */
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String l : Files.readAllLines(rtxt)) {
      String[] p = l.trim().split(" ", 4);
      if (p.length == 4) m.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    return m;
  }

  static void writeLibraryR(Path gen, String pkg, List<Path> rtxts, Map<String, String> finalIds, List<String> dropped) throws IOException {
    Map<String, Map<String, String>> byType = new TreeMap<>(); // type -> (java decl -> value)
    for (Path rtxt : rtxts) {
      for (String key : readSymbols(rtxt).keySet()) {
        String value = finalIds.get(key);
        String[] k = key.split(" ");
        if (value == null) { dropped.add(pkg + ".R." + k[1] + "." + k[2]); continue; }
        byType.computeIfAbsent(k[1], t -> new TreeMap<>()).put("public static final " + k[0] + " " + k[2], value);
      }
    }
    StringBuilder sb = new StringBuilder("/* generated by AndroidPrep from R.txt: do not edit */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
      for (Map.Entry<String, String> f : t.getValue().entrySet())
        sb.append("    ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
  }

  // --- AARs -------------------------------------------------------------------------------------
  /** The file maven-dependency-plugin:build-classpath wrote: AAR paths in the local repository. */
  static List<Path> readPathList(Path file) throws IOException {
    if (!Files.exists(file)) return List.of();
    String text = Files.readString(file).trim();
    if (text.isEmpty()) return List.of();
    // kept in Maven's order (nearest dependencies first): with aapt v1 the first -S wins a conflict
    return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  static Path unpackAar(Path aar, Path outRoot, Path classesOut) throws IOException {
    // <local repo>/group/path/artifactId/version/artifactId-version.aar -> artifactId-version (+ suffix if taken)
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path out = outRoot.resolve(name);
    for (int i = 2; Files.exists(out); i++) out = outRoot.resolve(name + "-" + i);
    Files.createDirectories(out);
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = z.getInputStream(e)) { unjar(in, classesOut); }
        } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/") || n.startsWith("assets/")) {
          Path f = safe(out, n);
          Files.createDirectories(f.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
    }
    return out;
  }

  static void unjar(InputStream in, Path outDir) throws IOException {
    ZipInputStream zin = new ZipInputStream(in);
    ZipEntry e;
    while ((e = zin.getNextEntry()) != null) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
          || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)")) continue;
      Path f = safe(outDir, n);
      Files.createDirectories(f.getParent());
      if (n.endsWith(".class")) Files.write(f, jetify(zin.readAllBytes()));
      else Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  // The served swipelayout AAR predates AndroidX: as Jetifier does, its references to the support library are
  // rewritten to the AndroidX classes (in the class file's constant pool).
  static final String[][] SUPPORT_TO_ANDROIDX = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/v4/view/GravityCompat", "androidx/core/view/GravityCompat"},
    {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
    {"android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper"},
    {"android/support/v4/widget/CursorAdapter", "androidx/cursoradapter/widget/CursorAdapter"},
    {"android/support/v4/widget/SimpleCursorAdapter", "androidx/cursoradapter/widget/SimpleCursorAdapter"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};

  static byte[] jetify(byte[] b) throws IOException {
    String latin = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    if (Arrays.stream(SUPPORT_TO_ANDROIDX).noneMatch(m -> latin.contains(m[0]))) return b;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(in.readInt());
    out.writeInt(in.readInt());
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      if (tag == 1) {
        String v = in.readUTF();
        for (String[] m : SUPPORT_TO_ANDROIDX) v = v.replace(m[0], m[1]);
        out.writeUTF(v);
        continue;
      }
      int size = switch (tag) {
        case 7, 8, 16, 19, 20 -> 2;
        case 15 -> 3;
        case 3, 4, 9, 10, 11, 12, 17, 18 -> 4;
        case 5, 6 -> 8;
        default -> throw new IOException("constant pool tag " + tag);
      };
      byte[] v = new byte[size];
      in.readFully(v);
      out.write(v);
      if (tag == 5 || tag == 6) i++;
    }
    in.transferTo(out);
    out.flush();
    return bytes.toByteArray();
  }

  static Path safe(Path root, String entry) {
    Path f = root.resolve(entry).normalize();
    if (!f.startsWith(root.normalize())) throw new IllegalStateException("bad zip entry " + entry);
    return f;
  }

  static boolean isEmptyTree(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { return s.noneMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  // --- resources --------------------------------------------------------------------------------
  static DocumentBuilder builder() throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder();
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
    return l;
  }

  static List<Path> xmlFiles(Path res) throws IOException {
    if (!Files.isDirectory(res)) return List.of();
    try (Stream<Path> s = Files.walk(res)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
  }

  static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

  /** aapt2 &lt;macro&gt; (material 1.6+): name -> raw value; aapt v1 has no macros, so they are inlined. */
  static Map<String, String> macros = new HashMap<>();
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void collectMacros(Path res) throws Exception {
    for (Path f : xmlFiles(res)) {
      if (!isValues(f) || !f.toString().endsWith(".xml") || !Files.readString(f).contains("<macro")) continue;
      for (Element e : children(builder().parse(f.toFile()).getDocumentElement()))
        if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
    }
  }

  static String inlineMacros(String text, int depth) {
    if (depth > 10) throw new IllegalStateException("macro loop in " + text);
    Matcher m = MACRO_REF.matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String v = macros.get(m.group(1));
      if (v == null) throw new IllegalStateException("unknown macro " + m.group());
      v = inlineMacros(v, depth + 1).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
      m.appendReplacement(sb, Matcher.quoteReplacement(v));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static void sanitizeRes(Path res, Path out, Set<String> used) throws Exception {
    for (Path f : xmlFiles(res)) {
      String rel = res.relativize(f).toString();
      // aapt v1 has no res/navigation type: graphs become res/xml (R.xml.x instead of R.navigation.x)
      if (rel.startsWith("navigation")) rel = "xml" + rel.substring("navigation".length());
      Path dst = out.resolve(rel);
      Files.createDirectories(dst.getParent());
      if (!f.toString().endsWith(".xml")) { Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING); continue; }
      String text = Files.readString(f);
      String orig = text;
      if (text.contains("@macro/")) text = inlineMacros(text, 0);
      text = text.replace("\"@navigation/", "\"@xml/");
      if (!isValues(f)) text = text.replaceAll("\"@id/", "\"@+id/"); // aapt v1 wants ids declared before use
      collectFrameworkRefs(text, used);
      if (isValues(f)) {
        Document d = builder().parse(new org.xml.sax.InputSource(new StringReader(text)));
        if (fixValues(d) || !text.equals(orig)) { write(d, dst); continue; }
      } else if (!text.equals(orig)) { Files.writeString(dst, text); continue; }
      Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static final Pattern REF = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)");
  static final Pattern ATTR_REF = Pattern.compile("\\?android:(?:attr/)?([A-Za-z0-9_]+)");
  static final Pattern ATTR_NAME = Pattern.compile("(?<![A-Za-z0-9_:])android:([A-Za-z0-9_]+)\\s*=");
  static final Pattern VALUES_ATTR = Pattern.compile("name\\s*=\\s*\"android:([A-Za-z0-9_]+)\"");

  /** Adds "type/name" for every framework resource the XML text names. */
  static void collectFrameworkRefs(String text, Set<String> used) {
    Matcher m = REF.matcher(text);
    while (m.find()) used.add(m.group(1) + "/" + m.group(2));
    m = ATTR_REF.matcher(text);
    while (m.find()) used.add("attr/" + m.group(1));
    m = ATTR_NAME.matcher(text);
    while (m.find()) used.add("attr/" + m.group(1));
    m = VALUES_ATTR.matcher(text);
    while (m.find()) used.add("attr/" + m.group(1));
  }

  /** Rewrites what aapt v1 rejects in a values file; returns whether the document changed. */
  static boolean fixValues(Document d) {
    boolean changed = false;
    Element root = d.getDocumentElement();
    for (Element e : children(root)) {
      String tag = e.getTagName();
      if (tag.equals("macro")) { // inlined where used
        root.removeChild(e);
        changed = true;
      } else if (tag.equals("id")) { // aapt2 shorthand; aapt v1 only knows <item type="id">
        Element item = d.createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", e.getAttribute("name"));
        root.replaceChild(item, e);
        changed = true;
      } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
        // aapt2 takes fractions in <dimen>; aapt v1 wants them as a typed item
        Element item = d.createElement("item");
        item.setAttribute("type", "dimen");
        item.setAttribute("format", "fraction");
        item.setAttribute("name", e.getAttribute("name"));
        item.setTextContent(e.getTextContent().trim());
        root.replaceChild(item, e);
        changed = true;
      } else if (tag.equals("declare-styleable")) {
        Set<String> seen = new HashSet<>();
        for (Element at : children(e)) {
          if (!at.getTagName().equals("attr")) continue;
          String name = at.getAttribute("name");
          if (!seen.add(name)) { e.removeChild(at); changed = true; continue; } // aapt v1: "already defined"
          if (name.startsWith("android:") && (at.hasAttribute("format") || at.getFirstChild() != null)) {
            at.removeAttribute("format"); // re-declaring a framework attr's format is an error in aapt v1
            while (at.getFirstChild() != null) at.removeChild(at.getFirstChild());
            changed = true;
          }
        }
      }
    }
    return changed;
  }

  static void write(Document d, Path dst) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    try (OutputStream o = Files.newOutputStream(dst)) { t.transform(new DOMSource(d), new StreamResult(o)); }
  }

  // --- framework stub ---------------------------------------------------------------------------
  /** "type/name" of every resource in framework-res.apk. */
  static Set<String> frameworkResources(String aapt, String framework) throws Exception {
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    Set<String> s = new HashSet<>();
    Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      String l;
      while ((l = r.readLine()) != null) {
        Matcher m = pat.matcher(l);
        if (m.find()) s.add(m.group(1) + "/" + m.group(2));
      }
    }
    if (p.waitFor() != 0 || s.isEmpty()) throw new IllegalStateException("aapt dump resources " + framework + " failed");
    return s;
  }

  /** Public IDs from android.R$type in the android-all jar that Robolectric runs. */
  static Map<String, Integer> publicIds(Path androidAll, Set<String> wanted) throws Exception {
    Map<String, Integer> ids = new TreeMap<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (String tn : wanted) {
        String type = tn.substring(0, tn.indexOf('/')), name = tn.substring(tn.indexOf('/') + 1);
        Integer id = null;
        try {
          Field f = cl.loadClass("android.R$" + type).getField(name.replace('.', '_'));
          id = f.getInt(null);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
          // not public in this android-all either
        }
        if (id == null) System.out.println("[android-prep] warning: @android:" + tn + " is neither in the API 29 framework-res.apk nor public in android-all");
        else ids.put(tn, id);
      }
    }
    return ids;
  }

  /** A resource package named "android" (id 0x01) that declares just these resources at their real IDs. */
  static Path buildFrameworkExtra(String aapt, Path dir, Map<String, Integer> ids) throws Exception {
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    StringBuilder sb = new StringBuilder("<resources>\n");
    for (Map.Entry<String, Integer> e : ids.entrySet()) {
      String type = e.getKey().substring(0, e.getKey().indexOf('/')), name = e.getKey().substring(type.length() + 1);
      switch (type) {
        case "attr": sb.append("  <attr name=\"").append(name).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n"); break;
        case "color": sb.append("  <color name=\"").append(name).append("\">#FF000000</color>\n"); break;
        case "dimen": sb.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
        case "integer": sb.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
        case "bool": sb.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
        case "string": sb.append("  <string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
        case "style": sb.append("  <style name=\"").append(name).append("\"/>\n"); break;
        case "id": sb.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
        case "drawable": sb.append("  <drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
        default: throw new IllegalStateException("no stub for @android:" + e.getKey());
      }
      sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
    }
    sb.append("</resources>\n");
    Files.writeString(dir.resolve("res/values/public.xml"), sb.toString());
    Path apk = dir.resolve("framework-extra.apk");
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()), dir.resolve("aapt.log"));
    return apk;
  }

  static void run(List<String> cmd, Path log) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
    int rc = p.waitFor();
    // aapt warns on each lookup that lands in the stub's sparse ID range: drop those lines (kept in the log file).
    List<String> lines = Files.readAllLines(log).stream()
        .filter(l -> !l.isBlank() && !l.contains("beyond type entryCount") && !l.contains("entry count inconsistent")
            && !l.contains("is larger than entry count") && !l.contains("Package not found for resource #01"))
        .collect(Collectors.toList());
    lines.forEach(l -> System.out.println("[aapt] " + l));
    if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "), see " + log + ": " + String.join(" ", cmd));
  }
}
