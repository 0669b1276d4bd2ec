#!/usr/bin/env python3
"""Resource step of the Maven build (what the Android Gradle plugin would do), run in generate-sources.

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars: classes.jar and libs/*.jar go into
   target/classes (so they are on every class path), res/ is copied and made readable for aapt v1, assets/ merged.
   The classes of test-only AARs (target/test-aars) go into target/test-classes.
2. Pins every resource that the checked-in R.java files name and the resources define to the number they give
   (generated public.xml and ids.xml in a copy of src/main/res).
3. Runs Debian's aapt against framework-res.apk into target/resources.ap_, the APK Robolectric reads.
4. Writes one R.java per library package from the library's R.txt with the merged table's values.
5. Writes com/android/tools/test_config.properties for Robolectric.

Usage: android_resources.py <project dir> <target dir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.lorlato.karampoojaastrologers"
R_FILES = ["src/main/java/com/lorlato/karampoojaastrologers/R.java",
           "src/main/java/com/cyvalin/uikit/R.java",
           "src/main/java/com/cyvalin/uikit/prebuilt/call/R.java"]
FILE_TYPES = {"layout", "drawable", "mipmap", "menu", "xml", "font", "color", "anim", "animator",
              "interpolator", "raw", "transition"}

project, target = sys.argv[1], sys.argv[2]
aar_dir = os.path.join(target, "aars")
unpacked = os.path.join(target, "aar")
lib_res_root = os.path.join(target, "lib-res")
assets = os.path.join(target, "assets")
app_res = os.path.join(target, "app-res")
aapt_out = os.path.join(target, "aapt")
r_out = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")


def read(path):
    with open(path, encoding="utf-8") as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def extract_jars(aar, dest, into):
    """Unzips an AAR into dest and the classes of its jars into the folder into."""
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in filter(os.path.isfile, jars):
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                    continue
                z.extract(entry, into)


def unpack_test_aars(names):
    test_aars = os.path.join(target, "test-aars")
    for name in sorted(os.listdir(test_aars)) if os.path.isdir(test_aars) else []:
        if name.endswith(".aar") and name not in names:
            extract_jars(os.path.join(test_aars, name), os.path.join(target, "test-aar", name[:-4]),
                         os.path.join(target, "test-classes"))


def unpack_aars():
    """Unzips each AAR once; its jars go into target/classes."""
    names = sorted(n for n in os.listdir(aar_dir) if n.endswith(".aar"))
    stamp = os.path.join(classes, ".aars")
    if os.path.isfile(stamp) and read(stamp) == "\n".join(names) and os.path.isdir(lib_res_root):
        return names
    for d in (unpacked, lib_res_root, assets):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    for name in names:
        dest = os.path.join(unpacked, name[:-4])
        extract_jars(os.path.join(aar_dir, name), dest, classes)
        if os.path.isdir(os.path.join(dest, "assets")):
            shutil.copytree(os.path.join(dest, "assets"), assets, dirs_exist_ok=True)
    prepare_library_res(names)
    unpack_test_aars(names)
    write(stamp, "\n".join(names))
    return names


def prepare_library_res(names):
    """Copies each library's res/ and edits it into what aapt v1 accepts."""
    macros = {}
    for name in names:
        res = os.path.join(unpacked, name[:-4], "res")
        if not os.path.isdir(res):
            continue
        dest = os.path.join(lib_res_root, name[:-4])
        shutil.copytree(res, dest)
        for folder in os.listdir(dest):
            if re.search(r"-v(3[1-9]|[4-9]\d)\b", folder):
                shutil.rmtree(os.path.join(dest, folder))
        for folder in os.listdir(dest):
            if folder.startswith("values"):
                for f in os.listdir(os.path.join(dest, folder)):
                    text = read(os.path.join(dest, folder, f))
                    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for _ in range(2):
        for k, v in macros.items():
            macros[k] = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), v)
    for root, _, files in os.walk(lib_res_root):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(root, f)
            text = original = read(path)
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
            if os.path.basename(root).startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            if text != original:
                write(path, text)


def r_symbols(path):
    """(type, R name) -> value of a checked-in R.java (attrs stay unpinned: aapt v1 needs attr as type 1)."""
    symbols, kind = {}, None
    for line in read(path).splitlines():
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static (?:final )?int (\w+) = (-?\w+);", line)
        if m and kind != "styleable":
            symbols[(kind, m.group(1))] = int(m.group(2), 0)
    return symbols


def defined_resources(res_dirs):
    """(type, R name) -> resource name, for everything the given res folders define."""
    found = {}
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            path = os.path.join(res, folder)
            for f in os.listdir(path):
                if kind in FILE_TYPES:
                    name = f.split(".")[0]
                    found[(kind, name)] = name
                if not f.endswith(".xml"):
                    continue
                text = read(os.path.join(path, f))
                if kind == "values":
                    for m in re.finditer(r'<(\w+)([^>]*?)\bname="([^"]+)"', text):
                        tag, attrs, name = m.groups()
                        t = re.search(r'type="(\w+)"', attrs)
                        rtype = t.group(1) if tag == "item" and t else {
                            "string-array": "array", "integer-array": "array", "declare-styleable": None,
                            "enum": None, "flag": None, "eat-comment": None, "public": None}.get(tag, tag)
                        if rtype and rtype != "item" and not name.startswith("android:"):
                            found[(rtype, re.sub(r"[.\-]", "_", name))] = name
                for m in re.finditer(r'"@\+id/(\w+)"', text):
                    found[("id", m.group(1))] = m.group(1)
    return found


def pin_app_resources(lib_dirs):
    """Copies src/main/res and adds public.xml and ids.xml that pin the R.java numbers."""
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(project, "src", "main", "res"), app_res)
    app_defined = defined_resources([app_res])
    defined = defined_resources(lib_dirs)
    defined.update(app_defined)
    pins, used = {}, set()
    for r_file in R_FILES:
        for (kind, rname), value in r_symbols(os.path.join(project, r_file)).items():
            key = (kind, rname)
            if kind == "attr" or (kind == "id" and key not in app_defined):
                continue
            if key not in defined or key in pins or value in used:
                continue
            pins[key] = value
            used.add(value)
    ids = "".join(f'    <item type="id" name="{n}"/>\n' for (k, n) in sorted(pins) if k == "id")
    public = "".join(f'    <public type="{k}" name="{defined[(k, n)]}" id="0x{v:08x}"/>\n'
                     for (k, n), v in sorted(pins.items()))
    write(os.path.join(app_res, "values", "ids_pinned.xml"), f"<resources>\n{ids}</resources>\n")
    write(os.path.join(app_res, "values", "public.xml"), f"<resources>\n{public}</resources>\n")


def run_aapt(lib_dirs):
    shutil.rmtree(aapt_out, ignore_errors=True)
    os.makedirs(aapt_out)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(project, "src", "main", "AndroidManifest.xml"), "-S", app_res]
    for d in lib_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", aapt_out, "--output-text-symbols", aapt_out,
            "-F", os.path.join(target, "resources.ap_")]
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed")


def parse_r_txt(path):
    """R.txt lines -> {(type, name): (java type, value text)}."""
    symbols = {}
    for line in read(path).splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def library_r_classes(names):
    merged = parse_r_txt(os.path.join(aapt_out, "R.txt"))
    if ("styleable", "ColorStateListItem_lStar") in merged:
        merged.setdefault(("styleable", "ColorStateListItem_android_lStar"),
                          merged[("styleable", "ColorStateListItem_lStar")])
    packages = {}
    for name in names:
        dest = os.path.join(unpacked, name[:-4])
        r_txt = os.path.join(dest, "R.txt")
        manifest = os.path.join(dest, "AndroidManifest.xml")
        if not os.path.isfile(r_txt) or not os.path.isfile(manifest):
            continue
        package = re.search(r'package="([^"]+)"', read(manifest)).group(1)
        symbols = packages.setdefault(package, set())
        symbols.update(parse_r_txt(r_txt))
        if ("styleable", "ColorStateListItem_lStar") in symbols:
            symbols.add(("styleable", "ColorStateListItem_android_lStar"))
    shutil.rmtree(r_out, ignore_errors=True)
    for package, symbols in packages.items():
        by_type = {}
        for key in sorted(symbols):
            if key in merged:
                by_type.setdefault(key[0], []).append((key[1],) + merged[key])
        body = ""
        for kind, rows in sorted(by_type.items()):
            fields = "".join(
                f"        public static final {jtype} {n} = {'new int[]' + v if jtype == 'int[]' else v};\n"
                for n, jtype, v in rows)
            body += f"    public static final class {kind} {{\n{fields}    }}\n"
        write(os.path.join(r_out, *package.split("."), "R.java"),
              f"package {package};\n\npublic final class R {{\n{body}}}\n")


def robolectric_config():
    write(os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties"),
          f"android_merged_manifest={os.path.join(project, 'src', 'main', 'AndroidManifest.xml')}\n"
          f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n"
          f"android_custom_package={APP_PACKAGE}\n")


aar_names = unpack_aars()
library_dirs = [os.path.join(lib_res_root, d) for d in sorted(os.listdir(lib_res_root))]
pin_app_resources(library_dirs)
run_aapt(library_dirs)
library_r_classes(aar_names)
robolectric_config()
