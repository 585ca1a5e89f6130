/*
 * Turns each layout XML file in the folder args[0] into a Java binding class written under the
 * folder args[1]. main picks a package for each layout by its name with packageOf and skips
 * layouts it maps to none. generate parses the layout, uses collect and typeOf to gather each
 * declared id with its view type, and names the class and fields with camel. The emitted class
 * finds each view by id once, in its constructor.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Generates a view-binding class per layout, like Android's view binding (run by the build). */
public class BindingGen {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String[] VIEW_PKG = {"View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView"};

    public static void main(String[] args) throws Exception {
        File out = new File(args[1]);
        // listFiles gives null when args[0] is not a readable folder, so the loop then runs over
        // an empty array and writes nothing.
        File[] layouts = new File(args[0]).listFiles();
        for (File f : layouts == null ? new File[0] : layouts) {
            // replace removes every ".xml" in the name, not only a trailing one.
            String name = f.getName().replace(".xml", "");
            String pkg = packageOf(name);
            if (pkg != null) {
                generate(f, name, pkg, out);
            }
        }
    }

    static String packageOf(String layout) {
        if (layout.startsWith("smart_info_")) return "com.smart.system.infostream.databinding";
        if (layout.startsWith("app_") || layout.startsWith("fi_") || layout.equals("search_box")) {
            return "com.smart.app.jijia.xin.funInfo.databinding";
        }
        // String.matches has to match the whole name, so only these four exact layout names count,
        // not names that merely contain them.
        if (layout.startsWith("smart_cps_") || layout.matches("product_detail|platform_search|mine_fragment|transition_act")) {
            return "cps.sdk.internal.core.databinding";
        }
        return null;
    }

    /**
     * Joins the underscore-separated parts, each with its first letter upper-cased, except the
     * first part when upper is false. For example, "smart_info_item" with true gives
     * "SmartInfoItem", and "news_title" with false gives "newsTitle". Empty parts from doubled
     * underscores are skipped.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("_")) {
            if (part.isEmpty()) continue;
            b.append(b.length() == 0 && !upper ? part.substring(0, 1).toLowerCase() : part.substring(0, 1).toUpperCase());
            b.append(part.substring(1));
        }
        return b.toString();
    }

    static String typeOf(Element e) {
        // A <view> tag takes its class from the class attribute. A dotted name is used as written,
        // and a bare name such as TextView becomes android.widget.TextView.
        String tag = e.getTagName().equals("view") ? e.getAttribute("class") : e.getTagName();
        if (tag.contains(".")) return tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        for (String v : VIEW_PKG) {
            if (v.equals(tag)) return "android.view." + tag;
        }
        return "android.widget." + tag;
    }

    static void collect(Element e, Map<String, String> ids) {
        // Needs the namespace-aware parser set up in generate. When the attribute is absent this
        // gives an empty string, which fails the prefix test.
        String id = e.getAttributeNS(ANDROID, "id");
        String tag = e.getTagName();
        // Only "@+id/" declarations count, not "@id/" references. Ids on include, fragment and
        // merge get no field, but their children are still walked.
        if (id.startsWith("@+id/") && !tag.equals("include") && !tag.equals("fragment") && !tag.equals("merge")) {
            // With the LinkedHashMap from generate, fields follow document order, and on a
            // duplicate id the first element found keeps its type.
            ids.putIfAbsent(id.substring(5), typeOf(e));
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) collect((Element) n, ids);
        }
    }

    static void generate(File f, String layout, String pkg, File out) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(f).getDocumentElement();
        // A merge root has no view of its own, so the binding's root is typed as plain View.
        boolean merge = root.getTagName().equals("merge");
        String rootType = merge ? "android.view.View" : typeOf(root);
        Map<String, String> ids = new LinkedHashMap<>();
        collect(root, ids);
        String cls = camel(layout, true) + "Binding";
        StringBuilder b = new StringBuilder("package " + pkg + ";\n\n");
        b.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        b.append("import com.smart.app.jijia.xin.funInfo.R;\n\n");
        b.append("public final class ").append(cls).append(" {\n");
        b.append("    private final ").append(rootType).append(" mRoot;\n");
        for (Map.Entry<String, String> id : ids.entrySet()) {
            b.append("    public final ").append(id.getValue()).append(' ').append(camel(id.getKey(), false)).append(";\n");
        }
        b.append("\n    private ").append(cls).append("(View root) {\n");
        b.append("        mRoot = (").append(rootType).append(") root;\n");
        for (Map.Entry<String, String> id : ids.entrySet()) {
            b.append("        ").append(camel(id.getKey(), false)).append(" = root.findViewById(R.id.").append(id.getKey()).append(");\n");
        }
        b.append("    }\n\n    public ").append(rootType).append(" getRoot() {\n        return mRoot;\n    }\n\n");
        b.append("    public static ").append(cls).append(" bind(View root) {\n        return new ").append(cls).append("(root);\n    }\n\n");
        if (merge) {
            b.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n");
            // A merge layout is inflated into parent, and the parent is then bound, because the
            // merged children now live there.
            b.append("        inflater.inflate(R.layout.").append(layout).append(", parent);\n        return bind(parent);\n    }\n");
        } else {
            b.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n");
            b.append("        return inflate(inflater, null, false);\n    }\n\n");
            b.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {\n");
            // Inflates with attach false and adds the view afterwards only when attach is true, so
            // parent may be null only when attach is false.
            b.append("        View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n");
            b.append("        if (attach) {\n            parent.addView(root);\n        }\n        return bind(root);\n    }\n");
        }
        b.append("}\n");
        File dir = new File(out, pkg.replace('.', '/'));
        dir.mkdirs();
        // Files.writeString replaces any earlier file of the same name.
        Files.writeString(new File(dir, cls + ".java").toPath(), b.toString());
    }
}
