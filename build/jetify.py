"""Renames the pre-AndroidX support library's classes to AndroidX's in an unpacked AAR (its
classes.jar, libs/*.jar and res XML), as Jetifier does for an AndroidX app.
Usage: jetify.py AAR_DIR..."""
import glob, os, struct, sys, zipfile

# Most specific first; only the classes these libraries use.
MAP = [("android/support/annotation/", "androidx/annotation/"),
       ("android/support/v4/util/", "androidx/collection/"),
       ("android/support/v4/", "androidx/core/"),
       ("android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat"),
       ("android/support/v7/widget/TintTypedArray", "androidx/appcompat/widget/TintTypedArray"),
       ("android/support/v7/widget/", "androidx/recyclerview/widget/")]
SLASH = [(a.encode(), b.encode()) for a, b in MAP]
DOT = [(a.replace("/", ".").encode(), b.replace("/", ".").encode()) for a, b in MAP]
# Constant pool entry sizes after the tag byte, but for Utf8 (1), which is rewritten.
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rename(text, pairs):
    for old, new in pairs:
        text = text.replace(old, new)
    return text


def remap_class(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, k = bytearray(data[:10]), 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = rename(data[i + 3:i + 3 + n], SLASH)
            out += b"\x01" + struct.pack(">H", len(text)) + text
            i += 3 + n
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
            k += tag in (5, 6)  # long and double take two slots
        k += 1
    return bytes(out + data[i:])


def jetify_jar(path):
    with zipfile.ZipFile(path) as jar:
        entries = [(info, jar.read(info)) for info in jar.infolist()]
    # AndroidX keeps a few classes under the old names (android.support.v4.os.ResultReceiver...).
    if any(i.filename.startswith("android/support/") for i, _ in entries) or \
            not any(b"android/support/" in data for _, data in entries):
        return False
    with zipfile.ZipFile(path, "w", zipfile.ZIP_DEFLATED) as jar:
        for info, data in entries:
            jar.writestr(info, remap_class(data) if info.filename.endswith(".class") else data)
    return True


def jetify_xml(path):
    with open(path, "rb") as f:
        data = f.read()
    if b"android.support." in data:
        with open(path, "wb") as f:
            f.write(rename(data, DOT))


for aar in sys.argv[1:]:
    jars = glob.glob(os.path.join(aar, "classes.jar")) + glob.glob(os.path.join(aar, "libs", "*.jar"))
    if any([jetify_jar(jar) for jar in jars]):
        for xml in glob.glob(os.path.join(aar, "res", "*", "*.xml")):
            jetify_xml(xml)
