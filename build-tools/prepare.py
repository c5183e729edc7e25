#!/usr/bin/env python3
"""Build step run by Maven in `initialize` (see pom.xml):
1. unpacks every AAR copied to target/aar: its classes (classes.jar, libs/*.jar) into target/classes
   (test-*.aar into target/test-classes), its res/ into target/aar-res/<name> with the fix-ups aapt1 needs;
2. gathers the sources to compile into target/src-main: src/main/java and stubs/libs, less the files
   listed in build-tools/excluded.txt;
3. runs Debian's aapt once for R (app and every library package) and the resources apk;
4. writes com/android/tools/test_config.properties for Robolectric.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# aapt1: the first -S wins, so consumers come before their dependencies
RES_ORDER = ["library", "material", "navigation-ui", "appcompat", "appcompat-resources", "play-services-basement",
             "fragment", "core", "cardview", "coordinatorlayout", "constraintlayout", "drawerlayout", "recyclerview",
             "viewpager2", "transition", "circleimageview", "glide", "work-runtime", "databinding-runtime"]


def aar_name(path):
    name = os.path.basename(path)[:-4]
    return re.sub(r"-\d[\w.\-]*$", "", name)


def unpack_aars():
    stamp = os.path.join(TARGET, "aar-res", ".done")
    if os.path.exists(stamp):
        return
    libs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        name = aar_name(aar)
        test = name.startswith("test-")
        out = os.path.join(TARGET, "test-classes" if test else "classes")
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with z.open(entry) as jar, zipfile.ZipFile(jar) as j:
                        for member in j.namelist():
                            if member.endswith("MANIFEST.MF") or member.endswith("/"):
                                continue
                            j.extract(member, out)
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if res and not test:
                dest = os.path.join(TARGET, "aar-res", name)
                for e in res:
                    z.extract(e, dest)
                package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
                libs.append((name, package))
                fix_res(os.path.join(dest, "res"))
    with open(os.path.join(TARGET, "aar-res", "packages.txt"), "w") as f:
        f.write("\n".join(f"{n} {p}" for n, p in libs))
    open(stamp, "w").close()


def fix_res(res):
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", fixed)
        fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", fixed)
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)


def gather_sources():
    out = os.path.join(TARGET, "src-main")
    shutil.rmtree(out, ignore_errors=True)
    excluded = set()
    listing = os.path.join(BASE, "build-tools", "excluded.txt")
    if os.path.exists(listing):
        with open(listing) as f:
            for line in f:
                line = line.strip()
                if line and not line.startswith("#"):
                    excluded.update(glob.glob(os.path.join(BASE, line), recursive=True))
    for root in (os.path.join(BASE, "src", "main", "java"), os.path.join(BASE, "stubs", "libs")):
        for path in glob.glob(os.path.join(root, "**", "*.*"), recursive=True):
            if path in excluded or not path.endswith((".kt", ".java")):
                continue
            dest = os.path.join(out, os.path.relpath(path, root))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(path, dest)
    return out


def app_res():
    """The app's res, with res/navigation compiled as res/xml (aapt1 doesn't know navigation)."""
    out = os.path.join(TARGET, "app-res")
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(os.path.join(BASE, "src", "main", "res"), out)
    nav = os.path.join(out, "navigation")
    if os.path.isdir(nav):
        os.makedirs(os.path.join(out, "xml"), exist_ok=True)
        for path in glob.glob(os.path.join(nav, "*.xml")):
            shutil.move(path, os.path.join(out, "xml", os.path.basename(path)))
        os.rmdir(nav)
    return out


def ids_res(dirs):
    """Every id that a layout or menu names, declared once, for layouts that use an id before defining it."""
    ids = set()
    for d in dirs:
        for path in glob.glob(os.path.join(d, "*", "*.xml")):
            with open(path, encoding="utf-8", errors="replace") as f:
                ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_.]+)"', f.read()))
    out = os.path.join(TARGET, "ids-res", "values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join(f'    <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")
    return os.path.dirname(out)


def run_aapt(src):
    with open(os.path.join(TARGET, "aar-res", "packages.txt")) as f:
        libs = [line.split() for line in f if line.strip()]
    order = {n: i for i, n in enumerate(RES_ORDER)}
    libs.sort(key=lambda l: order.get(l[0], len(RES_ORDER)))
    lib_dirs = [os.path.join(TARGET, "aar-res", n, "res") for n, _ in libs]
    app = app_res()
    packages = sorted({p for _, p in libs})
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"),
           "-S", app] + [a for d in lib_dirs for a in ("-S", d)] + ["-S", ids_res([app] + lib_dirs),
           "-I", FRAMEWORK, "--custom-package", "com.cynerix", "--extra-packages", ":".join(packages), "-J", src, "-F", apk]
    subprocess.run(cmd, check=True)
    # R.navigation: the graphs were compiled as xml; NavInflater only calls getXml(id)
    r_java = os.path.join(src, "com", "cynerix", "R.java")
    with open(r_java) as f:
        text = f.read()
    xml = re.search(r"public static final class xml \{(.*?)\n    \}", text, re.S)
    navs = [os.path.basename(p)[:-4] for p in glob.glob(os.path.join(BASE, "src", "main", "res", "navigation", "*.xml"))]
    if xml and navs:
        fields = "".join(f"        public static final int {n}=xml.{n};\n" for n in navs)
        text = text.replace("public static final class xml {", "public static final class navigation {\n" + fields +
                            "    }\n    public static final class xml {", 1)
        with open(r_java, "w") as f:
            f.write(text)
    return apk


def test_config(apk):
    out = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    assets = os.path.join(TARGET, "assets")
    os.makedirs(assets, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')}\n"
                f"android_resource_apk={apk}\nandroid_merged_assets={assets}\nandroid_custom_package=com.cynerix\n")


def main():
    unpack_aars()
    src = gather_sources()
    if os.path.exists(os.path.join(BASE, "src", "main", "AndroidManifest.xml")):
        test_config(run_aapt(src))


if __name__ == "__main__":
    main()
